package com.google.android.gms;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.draleza.sdk.module.SzModulesManage;
import com.draleza.sdk.utility.SzLogger;

/**
 * Shows the body of an FCM notification payload as a status-bar notification; a data payload is
 * only logged.
 */
public class SzFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            SzLogger.info("Message data payload: " + remoteMessage.getData(), true);
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            SzLogger.info("Message Notification Body: " + remoteMessage.getNotification().getBody(), true);
        }

        // Only the notification payload is displayed. A data-only message produces no visible
        // notification.
        if (remoteMessage.getNotification() != null) {
            displayNotification(this, remoteMessage.getNotification().getBody());
        }
    }

    /**
     * Called when Firebase issues a new token; the push component sends it on for the user.
     */
    @Override
    public void onNewToken(String token) {
        SzModulesManage.getAbsGooglePushComponent().tokenUpdate(token);
    }

    /**
     * Display a notification in the notification bar

     * @param context   {@link Context}
     * @param message   notification message to show
     */
    private void displayNotification(Context context, String message) {

        // The package must declare a launcher activity, because the result is used without a null
        // check.
        Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Reuses an existing activity instance instead of stacking a new one on top of the task.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The long milliseconds value is truncated to int, so the result may be negative. It only
        // serves as the request code.
        int requestID = (int) System.currentTimeMillis();

        PendingIntent contentIntent = PendingIntent.getActivity(context, requestID,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The large icon is the app icon as a bitmap (see drawableToBitmap).
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context)
                        .setLargeIcon(drawableToBitmap(getAppIcon(context)))
                        .setSmallIcon(R.drawable.drawable_clean)
                        .setContentTitle(getApplicationName(context))
                        .setContentText(message)
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setAutoCancel(true)
                        .setContentIntent(contentIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Id 0 is fixed, so each new message replaces the previously shown notification rather
        // than adding another.
        notificationManager.notify(0, builder.build());
    }

    /**
     * Gets the (human-readable) name of the application from the Manifest.
     * @param context {@link Context}
     * @return The name of the application
     */
    private String getApplicationName(Context context) {
        // The empty string is returned when the package lookup fails.
        String applicationName = "";
        try {
            final PackageManager packageManager = context.getPackageManager();

            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), 0);

            applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (final PackageManager.NameNotFoundException e) {
            SzLogger.error(Log.getStackTraceString(e), true);
        }
        return applicationName;
    }

    /**
     * Gets the app icon as defined in the manifest.
     * @param context {@link Context}
     * @return The drawable showing the app's icon.
     */
    private Drawable getAppIcon(Context context) {
        // Null is returned when the package lookup fails.
        Drawable icon = null;

        try {
            /* getting app icon */
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
            icon = info.loadIcon(pm);

        } catch (PackageManager.NameNotFoundException e) {
            SzLogger.error(Log.getStackTraceString(e), true);
        }
        return icon;
    }

    /**
     * Converts a Drawable to a Bitmap
     * @param drawable {@link Drawable}
     * @return The bitmap of the Drawable
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable gives its own bitmap; any other drawable (an adaptive or vector icon)
        // is drawn into a new one. No icon gives no bitmap.
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            Bitmap bitmapOrg = bd.getBitmap();
            return bitmapOrg;
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1),
                Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
