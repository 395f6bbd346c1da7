/*
 * Turns a scheduled alarm into a status-bar notification. SzLocPushDm sets alarms whose intents
 * carry a title, a force flag and a broadcast id. When one fires, onReceive checks that the id
 * still exists in SzBroadcastDbManage, then shows the title unless the force flag is off and the
 * app is in the foreground. The notification uses the app's name as its title and its launcher
 * icon as the large icon, and it opens the launch activity when tapped.
 */
package com.draleza.sdk.operation.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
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

import com.draleza.sdk.SzApplication;
import com.draleza.sdk.operation.R;
import com.draleza.sdk.operation.push.db.SzBroadcastDbManage;
import com.draleza.sdk.utility.SzLogger;

import java.util.List;

/**
 * 定时接收广播的BroadcastReceiver,
 * 当时间到了以后收到广播的提示，显示在状态栏上
 */
public class SzAlarmReceiver extends BroadcastReceiver {
    public static final String ACTION_ALARM_RECEIVER = "sz_sdk_alarm_receiver_act";
    public static final String KEY_ALARM_RECEIVER_TITLE = "sz_sdk_alarm_receiver_title";
    public static final String KEY_ALARM_RECEIVER_FORCE = "sz_sdk_alarm_receiver_force";
    public static final String KEY_ALARM_RECEIVER_ID = "sz_sdk_alarm_receiver_id";


    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with any other action are ignored.
        if (intent.getAction().equals(ACTION_ALARM_RECEIVER)) {//定时程序启动
            SzLogger.debug("SzAlarmReceiver:" + intent.getStringExtra(KEY_ALARM_RECEIVER_TITLE));
            // SzApplication.getInstance is the Context that the database code and SzLocPushDm use,
            // so it is set from this receiver's context before the lookup below.
            SzApplication.setInstance(context.getApplicationContext());
            // With no id extra the value is -9, which still goes through the existence check like
            // any other id.
            int broadcastId = intent.getIntExtra(KEY_ALARM_RECEIVER_ID, -9);
            // An alarm whose broadcast has since been removed from the database fires but shows
            // nothing.
            if (!SzBroadcastDbManage.broadcastExist(broadcastId)) {
                return;
            }
            // A missing force extra counts as true. Example: force false with the app in the
            // foreground shows nothing. Force false in the background, or force true at any time,
            // shows the notification.
            boolean forceShow = intent.getBooleanExtra(KEY_ALARM_RECEIVER_FORCE, true);
            if (forceShow || !isForeground(context)) //强制显示或者只有在后台的时候才显示
                displayNotification(context, intent.getStringExtra(KEY_ALARM_RECEIVER_TITLE));
        }
    }

    private void displayNotification(Context context, String message) {
        Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // SINGLE_TOP with CLEAR_TOP reuses an existing launch activity and clears the activities
        // above it instead of stacking a new one.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The current time in milliseconds, cut to an int, gives each notification its own request
        // code.
        int requestID = (int) System.currentTimeMillis();
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                requestID, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);


        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setLargeIcon(drawableToBitmap(getAppIcon(context)))
                .setSmallIcon(R.drawable.drawable_clean)
                .setContentTitle(getApplicationName(context))
                .setContentText(message)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 means each new notification replaces the one shown before it.
        mNotificationManager.notify(0, builder.build());

    }

    /**
     * 根据包名获取应用的名称
     *
     * @param context
     * @return
     */
    private String getApplicationName(Context context) {
        // Stays empty when the package lookup fails, which leaves the notification title blank.
        String applicationName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            SzLogger.error(Log.getStackTraceString(e), true);
        }
        return applicationName;

    }

    /**
     * 根据包名获取app的图标
     *
     * @param context
     * @return
     */
    private Drawable getAppIcon(Context context) {
        // Stays null when the lookup fails, and drawableToBitmap then gives no large icon.
        Drawable drawable = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            drawable = applicationInfo.loadIcon(packageManager);
        } catch (PackageManager.NameNotFoundException e) {
            SzLogger.error(Log.getStackTraceString(e), true);
        }
        return drawable;

    }

    /**
     * 把一个drawable转换称bitmap
     *
     * @param drawable
     * @return
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable gives its own bitmap; any other drawable (an adaptive or vector icon)
        // is drawn into a new one. No icon gives no bitmap.
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            return bd.getBitmap();
        }
        // Intrinsic size is -1 for drawables with no size of their own, and createBitmap needs
        // positive sizes, so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1),
                Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Without bounds the drawable would draw into an empty area and leave the bitmap blank.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 判断 Android 程序是否运行在前台
     *
     * @param context
     * @return
     */
    private static boolean isForeground(Context context) {
        // Returns a list of application processes that are running on the device
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
        String packageName = context.getPackageName();

        // Only a process whose name equals the package name counts, so a foreground process with
        // any other name does not.
        for (ActivityManager.RunningAppProcessInfo appProcess : tasks) {
            if (ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND == appProcess.importance &&
                    packageName.equals(appProcess.processName)) {
                return true;
            }
        }
        return false;
    }

}
