/*
 * Tests the operation features through the Unity bridge: the announcement screen that initSdk
 * captures, the server's function switches read through getFunctionState, and gift codes whose
 * results reach Unity as _redeemGiftCallBack messages. announcementScreen turns the captured
 * intent into a running SzBackgroundAct. lastGift waits for a given number of callbacks before it
 * reads the latest message.
 */
package com.draleza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.draleza.sdk.module.SzModulesManage;
import com.draleza.sdk.unity.SzSDKUnityBridge;
import com.draleza.sdk.user.R;
import com.draleza.sdk.user.act.SzBackgroundAct;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class SzOperationTest extends SdkTestBase {

    private static String title(SzBackgroundAct act) {
        return ((TextView) act.findViewById(R.id.tv_fragment_announce_title)).getText().toString();
    }

    private SzBackgroundAct announcementScreen() {
        // Builds the screen from the intent that initSdk captured, so a test that calls initSdk
        // again gets that call's screen.
        SzBackgroundAct act = Robolectric.buildActivity(SzBackgroundAct.class, announcements).setup().get();
        idle();
        return act;
    }

    @Test
    public void initShowsTheDueAnnouncementsInTurnAndAShowOnceOneOnlyOnce() throws Exception {
        initSdk();
        SzBackgroundAct act = announcementScreen();
        assertEquals("New version", title(act));
        // Next opens the announcement's link with a view intent and moves on to the following
        // announcement.
        act.findViewById(R.id.btn_fragment_announce_next).performClick();
        Intent opened = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://game.test/news/1", opened.getDataString());
        assertEquals("Daily event", title(act));
        act.findViewById(R.id.img_fragment_announce_closedBtn).performClick();
        assertTrue(act.isFinishing());

        // A second init must show only Daily event: New version is shown once, and it was already
        // seen above.
        initSdk();
        act = announcementScreen();
        assertEquals("Daily event", title(act));
        act.findViewById(R.id.img_fragment_announce_closedBtn).performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void aFunctionSwitchIsOnForItsChannelAndServerAndDefaultElsewhere() throws Exception {
        initSdk();
        // The sync timer's heartbeat fetches the switches.
        SzModulesManage.getAbsOperationComponent().syncControlState();
        // The fetch runs asynchronously, so the test first waits for the s1 switch to read true
        // and only then checks the others.
        waitFor(() -> SzSDKUnityBridge.getFunctionState(game, "daily_bonus", "s1"));
        assertFalse(SzSDKUnityBridge.getFunctionState(game, "daily_bonus", "s9"));
        // A server code must be a whole element of the list, not a part of one.
        assertFalse(SzSDKUnityBridge.getFunctionState(game, "daily_bonus", "s"));
        assertFalse(SzSDKUnityBridge.getFunctionState(game, "chat", "s3"));
        assertTrue(SzSDKUnityBridge.getFunctionState(game, "chat", "s1"));
        assertFalse(SzSDKUnityBridge.getFunctionState(game, "unknown_switch", "s1"));
        // A switch without a server list is stored too, and answers its default.
        assertTrue(SzSDKUnityBridge.getFunctionState(game, "events", "s1"));
    }

    private JSONObject lastGift(int count) throws Exception {
        // Waits for exactly count callbacks, so the message read belongs to this redeem and not to
        // an earlier one.
        waitFor(() -> callbacks("_redeemGiftCallBack") == count);
        return lastMessage("_redeemGiftCallBack");
    }

    @Test
    public void aGiftCodeIsAcceptedOnceAndAnUnknownOneRefused() throws Exception {
        initSdk();
        guestLogin();
        SzSDKUnityBridge.redeemGift(game, "role-1", "s1", "WELCOME100");
        JSONObject first = lastGift(1);
        assertEquals(1, first.getInt("code"));
        // Unity gets the SDK's own result, not the server's reply.
        assertTrue(first.has("timestamp"));
        assertFalse(first.has("data"));

        // Redeeming the same code a second time, and then an unknown code, must each give its own
        // error code, read from the second and third callbacks.
        SzSDKUnityBridge.redeemGift(game, "role-1", "s1", "WELCOME100");
        assertEquals(2005002, lastGift(2).getInt("code"));

        SzSDKUnityBridge.redeemGift(game, "role-1", "s1", "NOSUCHCODE");
        assertEquals(2005001, lastGift(3).getInt("code"));
    }
}
