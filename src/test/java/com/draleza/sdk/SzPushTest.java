/*
 * Exercises local notifications scheduled through the Unity bridge, and Firebase push handling,
 * under Robolectric with shadow alarms set to auto-schedule, so that advancing the main looper's
 * clock delivers any alarm that falls due. Tests call send to schedule work and then pass to move
 * time forward, and shown reads back what the notification manager has posted. The cases cover
 * replacing a notification by reusing its id, cancelling one, holding back a non-forced one while
 * the game is in front, keeping the due time when a heartbeat resets the alarms, uploading the
 * push token, and turning a push message into a notification.
 */
package com.draleza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.draleza.sdk.lifecycle.SzTimeZoneSync;
import com.draleza.sdk.module.SzModulesManage;
import com.draleza.sdk.unity.SzSDKUnityBridge;
import com.draleza.sdk.user.R;
import com.draleza.sdk.user.module.game4us.SzUserInfo;
import com.google.android.gms.SzFirebaseMessagingService;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

public class SzPushTest extends SdkTestBase {

    /** The text of the notification shown, or null. */
    private String shown() {
        NotificationManager manager = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        // Returns null when nothing has been posted; when several are posted, only the first entry
        // of the shadow's list is read.
        return all.isEmpty() ? null : shadowOf(all.get(0)).getContentText().toString();
    }

    /** Gives the app an icon that is no bitmap, as an adaptive launcher icon is. */
    private void shapeIcon() {
        // Writes straight into the shadow package info, so any later lookup of the application
        // icon resolves to this drawable resource.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
                .applicationInfo.icon = R.drawable.bg_et_shape;
    }

    /** Lets time pass on the device; alarms due meanwhile go off. */
    private static void pass(int seconds) throws InterruptedException {
        // idleFor runs main-looper tasks that fall due within the span, and with auto-schedule on,
        // it also fires alarms due in that span; the sleep and the second idle then give work that
        // those alarms hand off time to post its result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        Thread.sleep(200);
        idle();
    }

    private void send(int id, int seconds, String tip, boolean force) throws InterruptedException {
        SzSDKUnityBridge.sendNotification(game, id, seconds, tip, force);
        idle();
    }

    @Test
    public void notificationsShowAtTheirTimeUnlessCancelled() throws Exception {
        initSdk();
        shapeIcon();
        // Without auto-schedule the shadow alarm manager records alarms but never fires them as
        // the clock advances, so nothing would ever be shown.
        ShadowAlarmManager.setAutoSchedule(true);
        send(0, 60, "Energy is full", true);
        // Sent again before its time, an id shows its new text.
        send(1, 90, "Crops are growing", true);
        // Id 1 was first due at 90 s; this call replaces it, so nothing for id 1 is expected
        // before the 120 s mark, and then only the new text.
        send(1, 120, "Your crops are ready", true);
        send(2, 180, "Cancelled one", true);
        // Id 2 is cancelled before any time passes, so its 180 s alarm must never produce a
        // notification.
        SzSDKUnityBridge.cancelNotification(game, 2);
        idle();

        // At 61 s only id 0, due at 60 s, has come up.
        pass(61);
        assertEquals("Energy is full", shown());
        // At 121 s the replaced id 1, due at 120 s, has come up.
        pass(60);
        assertEquals("Your crops are ready", shown());
        // At 181 s the cancelled id 2 would have been due at 180 s; the text is unchanged, so the
        // cancel held.
        pass(60);
        assertEquals("Your crops are ready", shown());
    }

    @Test
    public void aNotificationNotForcedIsNotShownWhileTheGameIsInFront() throws Exception {
        initSdk();
        ShadowAlarmManager.setAutoSchedule(true);
        // With force false and the game activity still in the foreground, the notification must
        // stay hidden even after its 30 s alarm fires.
        send(3, 30, "Come back", false);
        pass(31);
        assertNull(shown());
    }

    @Test
    public void aDelayLongerThanAHeartbeatIsStillShown() throws Exception {
        initSdk();
        // The server time must be synced, and so non-zero, before it is moved forward by hand
        // below.
        waitFor(() -> SzTimeZoneSync.getInstance().getTimeStamp() != 0);
        ShadowAlarmManager.setAutoSchedule(true);
        send(4, 600, "The tournament starts", true);

        // Five minutes later the sync timer's heartbeat sets the stored alarms again.
        pass(300);
        // Reflection advances the stored server time by the same 300 s that the device clock has
        // just moved, which is what the heartbeat would see.
        Field serverTime = SzTimeZoneSync.class.getDeclaredField("timeStamp");
        serverTime.setAccessible(true);
        serverTime.setLong(SzTimeZoneSync.getInstance(), SzTimeZoneSync.getInstance().getTimeStamp() + 300);
        // Sets the stored alarms again. The asserts that follow expect the original due time to
        // hold: nothing at 300 s, then the notification by 300 + 301 = 601 s, just past the 600 s
        // it was set for.
        SzModulesManage.getAbsOperationComponent().resetNotification();
        // The sleeps around idle give any work that resetNotification started time to finish
        // before the check.
        Thread.sleep(300);
        idle();
        Thread.sleep(300);
        assertNull(shown());

        pass(301);
        assertEquals("The tournament starts", shown());
    }

    @Test
    public void thePushTokenReachesTheServerForTheLoggedInUser() throws Exception {
        initSdk();
        guestLogin();
        String guid = SzUserInfo.readCurrentUserInfoFromDisk().getGuid();
        // The test server keys uploaded tokens by guid, so this checks that login sent the current
        // token for this user.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), server.fcmTokens.getString(guid));

        // A refresh through the messaging service must upload the new token; the wait on the
        // game/updateFCM path keeps the next check from racing that request.
        Robolectric.buildService(SzFirebaseMessagingService.class).create().get().onNewToken("refreshed-token");
        waitFor(() -> server.paths.contains("game/updateFCM"));
        assertEquals("refreshed-token", server.fcmTokens.getString(guid));
    }

    @Test
    public void aPushMessageBecomesANotification() throws Exception {
        initSdk();
        shapeIcon();
        SzFirebaseMessagingService service = Robolectric.buildService(SzFirebaseMessagingService.class).create().get();
        Bundle message = new Bundle();
        // The "gcm.notification.body" key is where RemoteMessage takes the notification body from;
        // the "event" entry travels as data.
        message.putString("event", "gems");
        message.putString("gcm.notification.body", "Double gems today");
        service.onMessageReceived(new RemoteMessage(message));
        // No idle runs between onMessageReceived and this check, so the notification is expected
        // to be posted within that call.
        assertEquals("Double gems today", shown());
    }
}
