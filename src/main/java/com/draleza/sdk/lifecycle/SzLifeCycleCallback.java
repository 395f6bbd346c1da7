/*
 * Detects when the whole app moves between foreground and background by counting activity starts
 * against stops in one counter. A start that lifts the count to 1 refreshes the session id, starts
 * the server-time heartbeat when a pay, analytics or operation module is loaded, and resends
 * pending logs. A stop that drops the count to 0 records the background time and resends logs. If
 * the configured game activity is destroyed while the count is 0, the heartbeat is stopped.
 */
package com.draleza.sdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.draleza.sdk.SzApplication;
import com.draleza.sdk.api.SzSdkConfigDm;
import com.draleza.sdk.module.SzModulesManage;
import com.draleza.sdk.module.dataanalytics.SzAbsDataAnalyticsComponent;
import com.draleza.sdk.module.operation.SzAbsOperationComponent;
import com.draleza.sdk.module.pay.SzAbsPayComponent;
import com.draleza.sdk.utility.SzLogger;

public class SzLifeCycleCallback implements Application.ActivityLifecycleCallbacks {

    /**
     * Starts at 1, not 0: SZSDK.init registers this callback from the game activity, which has
     * already started. The foreground branch runs only when the count has dropped to 0 and a
     * start brings it back to 1.
     */
    private int actCountInStack = 1;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        SzLogger.debug("Created: " + activity.toString());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Incremented before activityStarted, so a return from 0 is seen there as exactly 1.
        actCountInStack++;
        activityStarted(activity);

        // The application context is refreshed on every start, not only on the switch to
        // foreground.
        SzApplication.setInstance(
                activity.getApplicationContext());

    }

    /**
     * Public and reads the shared counter, so calling it outside onActivityStarted acts on
     * whatever count is current.
     */
    public void activityStarted(Activity activity) {
        if (actCountInStack == 1){
            SzLogger.debug("游戏 进入前台");

            SzBackground.getInstance().setSessionIdBeForeground();

            if (checkTimeZoneSync()){
                SzTimeZoneSync.getInstance().startAsyncTimeZone(activity);
            }

            reSendLog();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        SzLogger.debug("Resumed: " + activity.toString());
        SzLogger.debug("actCountInStack: " + actCountInStack);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        SzLogger.debug("Paused: " + activity.toString());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        SzLogger.debug("Stop: " + activity.toString());
        // Decrement first, so the stop of the last visible activity reads 0 in
        // isRunningBackground.
        actCountInStack--;

        if (isRunningBackground()){
            SzLogger.debug("游戏 进入后台");

            // Stores the time that setSessionIdBeForeground later measures the gap from.
            SzBackground.getInstance().setSessionIdBeBackground();

            reSendLog();
        }

        SzLogger.debug("actCountInStack: " + actCountInStack);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        SzLogger.debug("Destroy: " + activity.toString());

        //如果 在所有 Activity销毁之前 已经isRunningBackground 游戏 就是退出状态 需要作进一步处理

        if (isRunningBackground()){
            // Class names are compared ignoring case against the name from SzSdkConfigDm. Other
            // activities destroyed in background leave the heartbeat running.
            if (isGameActivity(activity)){
                SzLogger.debug("游戏 退出");

                if (checkTimeZoneSync()){
                    SzTimeZoneSync.getInstance().stopAsyncTimeZone();
                }

            }
        }

    }

    private boolean isGameActivity(Activity activity){
        return activity.getClass().getName()
                .equalsIgnoreCase(SzSdkConfigDm.getGameActivityName());
    }

    public boolean isRunningBackground(){
        return actCountInStack == 0;
    }

    /**
       只有集成了相应模块 才会进行TimeZoneSync
     */
    private boolean checkTimeZoneSync(){
        boolean isSync;

        // Each getter that fails to load its module logs an error and retries on its next call, so
        // this check can log on every switch to foreground.
        SzAbsDataAnalyticsComponent dataAnalyticsComponent = SzModulesManage.getAbsDataAnalyticsComponent();
        SzAbsPayComponent payComponent = SzModulesManage.getAbsPayComponent();
        SzAbsOperationComponent operationComponent = SzModulesManage.getAbsOperationComponent();

        if (dataAnalyticsComponent != null || payComponent != null || operationComponent != null){
            isSync =  true;
            SzLogger.info("checkTimeZoneSync:true");
        } else {
            isSync = false;
            SzLogger.info("checkTimeZoneSync false");
        }

        return isSync;
    }

    private void reSendLog() {
        // Only the analytics module resends logs; without it this does nothing.
        SzAbsDataAnalyticsComponent dataAnalyticsComponent = SzModulesManage.getAbsDataAnalyticsComponent();
        if (dataAnalyticsComponent != null){
            dataAnalyticsComponent.reSendLog();
        }

    }
}
