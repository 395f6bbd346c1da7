/*
 * Schedules a local notification. addPush builds an intent for SzAlarmReceiver carrying the
 * broadcast's title, force flag and id. It then asks AlarmManager to deliver that intent a given
 * number of seconds from now, waking the device if needed.
 */
package com.draleza.sdk.operation.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.draleza.sdk.SzApplication;
import com.draleza.sdk.operation.push.object.SzBroadcast;
import com.draleza.sdk.utility.SzLogger;

import java.util.Calendar;

/**
 * 对于新增的广播，注册一个定时程序，到时间后立马显示出来
 * 通过一个BroadcastRecevice来接收广播，然后显示到通知栏上去
 */
public class SzLocPushDm {
    public static void addPush(SzBroadcast broadcast) {
        SzLogger.debug("加入广播:" + broadcast.getTitle() + "  " + broadcast.getSendTime(), true);
        Intent intent = new Intent(SzApplication.getInstance(), SzAlarmReceiver.class);
        intent.setAction(SzAlarmReceiver.ACTION_ALARM_RECEIVER);
        intent.putExtra(SzAlarmReceiver.KEY_ALARM_RECEIVER_TITLE, broadcast.getTitle());
        intent.putExtra(SzAlarmReceiver.KEY_ALARM_RECEIVER_FORCE, broadcast.isShowForce());
        intent.putExtra(SzAlarmReceiver.KEY_ALARM_RECEIVER_ID, broadcast.getId());
        // The broadcast id doubles as the request code. Alarms for the same id therefore share one
        // PendingIntent, and a later alarm replaces the earlier one, extras included.
        PendingIntent sender = PendingIntent.getBroadcast(SzApplication.getInstance(),
                broadcast.getId(), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Calendar calendar = Calendar.getInstance();
        // The Calendar only does arithmetic on the elapsed-since-boot clock, which matches the
        // ELAPSED_REALTIME_WAKEUP alarms below. Example: 5,000,000 ms since boot and a
        // getSeconds() of 30 give 5,030,000.
        calendar.setTimeInMillis(SystemClock.elapsedRealtime());
        calendar.add(Calendar.SECOND, broadcast.getSeconds());

        // Schedule the alarm!
        AlarmManager am = (AlarmManager) SzApplication.getInstance().getSystemService(Context.ALARM_SERVICE);


        // Android 6.0 and later use setExactAndAllowWhileIdle. Versions 4.4 to 5.x use setExact,
        // because from 4.4 on plain set may be deferred and batched. Earlier releases deliver set
        // at the given time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 6.0 以上，Doze 模式下，也可以唤醒手机
            am.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    calendar.getTimeInMillis(),
                    sender);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    calendar.getTimeInMillis(),
                    sender);
        } else {
            am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    calendar.getTimeInMillis(),
                    sender);
        }

    }

}
