/*
 * Runs a repeating timer that keeps a server-based timestamp current and drives periodic module
 * work. Every 10 seconds the task adds 10 to the local timestamp and pushes it to listeners. Every
 * 300 seconds it resends logs, has SZSDK check orders on the UI thread, syncs operation state, and
 * fetches the server time, which replaces the local value. Adding, removing and notifying
 * listeners all run through the main-thread handler, so the listener list is only touched on that
 * thread.
 */
package com.draleza.sdk.lifecycle;

import android.app.Activity;
import android.util.Log;

import com.draleza.sdk.SZSDK;
import com.draleza.sdk.api.SzCallBack;
import com.draleza.sdk.api.SzSdkConfigDm;
import com.draleza.sdk.module.SzBaseService;
import com.draleza.sdk.module.SzModulesManage;
import com.draleza.sdk.module.dataanalytics.SzAbsDataAnalyticsComponent;
import com.draleza.sdk.module.operation.SzAbsOperationComponent;
import com.draleza.sdk.request.SzRequest;
import com.draleza.sdk.request.SzResponse;
import com.draleza.sdk.request.SzUrl;
import com.draleza.sdk.utility.SzLogger;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONException;

public class SzTimeZoneSync extends SzBaseService {

    private static volatile SzTimeZoneSync szTimeZoneSync;
    private SzTimeZoneSync() {

    }

    public static SzTimeZoneSync getInstance() {
        if (szTimeZoneSync == null) {
            synchronized (SzTimeZoneSync.class) {
                if (szTimeZoneSync == null) {
                    szTimeZoneSync = new SzTimeZoneSync();
                }
            }
        }
        return szTimeZoneSync;
    }

    private Timer timer;
    private TimerTask task;
    /**
     * Zero means no server time has arrived yet. It is written by the main thread on success and
     * by the timer thread on each tick, hence volatile.
     */
    private volatile long timeStamp = 0;

    private static int HEART_BEAT_SECONDS = 300;
    private static int DELAY_SECONDS = 10;

    /**
     * Starts at the heartbeat value, so the first tick, which runs at once, already does the
     * heartbeat: 300 + 10 = 310 >= 300. After that the count is reset to 0 and takes 30 ticks of
     * 10 seconds to reach 300 again.
     */
    private int seconds = HEART_BEAT_SECONDS;
    private boolean isRunning;

    private ArrayList<TimeZoneSyncSucLis> timeZoneSyncLises = new ArrayList<>();

    public void addTimeZoneSyncSucLis(final TimeZoneSyncSucLis timeZoneSyncLis){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                timeZoneSyncLises.add(timeZoneSyncLis);
                // A newly added listener gets the current time at once if it is known, but the
                // broadcast goes to every registered listener, not only the new one.
                if (timeStamp != 0){
                    sendAllTimeZoneSyncLis(timeStamp);
                }
            }
        });

    }

    public void removeTimeZoneSyncSucLis(final TimeZoneSyncSucLis timeZoneSyncLis){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                timeZoneSyncLises.remove(timeZoneSyncLis);
            }
        });
    }

    public interface TimeZoneSyncSucLis{
        void onSuc(long timeStamp);
    }

    private void sendAllTimeZoneSyncLis(final long timeStamp){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (TimeZoneSyncSucLis lis : timeZoneSyncLises){
                    lis.onSuc(timeStamp);
                }
            }
        });
    }

    public void startAsyncTimeZone(final Activity activity) {

        try {
            // Timer and task are created lazily and nulled by stopAsyncTimeZone, since a cancelled
            // Timer cannot be scheduled again.
            if (timer == null) {
                timer = new Timer();
            }

            if (task == null) {
                // The task keeps the activity passed when it was created; later calls made while
                // the task exists do not change it.
                task = new TimerTask() {
                    @Override
                    public void run() {
                        seconds += DELAY_SECONDS;
                        if (timeStamp != 0){
                            timeStamp += DELAY_SECONDS;
                            sendAllTimeZoneSyncLis(timeStamp);
                        }

                        if (seconds >= HEART_BEAT_SECONDS) {

                            reSendLog();

                            checkGoogleBill(activity);

                            asyncFunctionState();

                            // Reset before the request, so the next heartbeat is counted from now
                            // whether or not the server answers.
                            seconds = 0;
                            updateTimeZone(new SzCallBack() {
                                @Override
                                public void onSuccess(SzResponse response) {
                                    // Runs on the main thread. On error the local timestamp keeps
                                    // advancing from its last value, or stays 0 if none has
                                    // arrived.
                                    timeStamp = (Long) response.dataMod;
                                }

                                @Override
                                public void onError(SzResponse response) {

                                }
                            });
                        }
                    }
                };
            }
            // isRunning stops a second start from scheduling the same task again, which Timer
            // rejects.
            if (!isRunning) {
                isRunning = true;
                timer.schedule(task, 0, DELAY_SECONDS * 1000);
            }
        }catch (Exception e){
            SzLogger.error(Log.getStackTraceString(e),true);
        }

    }

    public void stopAsyncTimeZone(){
        if (task != null){
            task.cancel();
            task = null;
        }

        if (timer != null){
            timer.cancel();
            timer = null;
        }

        // timeStamp is kept, so listeners added after a stop still get the last known value.
        isRunning = false;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    /**
     * Posts the app id to the system-time endpoint and, on success, puts the systemTime field into
     * dataMod as a long. Both outcomes reach callBack through the main-thread handler.
     */
    public void updateTimeZone(final SzCallBack callBack) {
        TreeMap<String,Object> requestParams = new TreeMap<String, Object>(){
            {
                put("appId", SzSdkConfigDm.getAppId());
            }
        };

        netTool.doPost(new SzRequest(SzUrl.USER_SYSTEMTIME, requestParams), new SzCallBack() {
            @Override
            public void onSuccess(SzResponse obj) {
                long systemTime = 0;
                try {

                    // If parsing fails, dataMod is not set and the error is reported instead.
                    systemTime = obj.responseJson.getLong("systemTime");
                    obj.dataMod = systemTime;
                } catch (JSONException e) {
                    e.printStackTrace();
                    callErrorInMainThread(callBack, obj);
                    return;
                }
                callSuccessInMainThread(callBack, obj);
            }

            @Override
            public void onError(SzResponse r) {
                callErrorInMainThread(callBack, r);
            }
        });

    }

    private void reSendLog(){
        SzAbsDataAnalyticsComponent analyticsComponent = SzModulesManage.getAbsDataAnalyticsComponent();
        if (analyticsComponent != null){
            analyticsComponent.reSendLog();
        }
    }

    private void checkGoogleBill(final Activity activity){
        // The timer thread is not the UI thread, so the order check is handed to the activity's UI
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SZSDK.checkOrder(activity);
            }
        });

    }

    private void asyncFunctionState(){
        SzAbsOperationComponent operationComponent = SzModulesManage.getAbsOperationComponent();
        if (operationComponent != null){
            operationComponent.resetNotification();

            operationComponent.syncControlState();
        }

    }

}
