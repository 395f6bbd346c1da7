/*
 * Base activity for the SDK's screens: on create it points SzApplication at this activity's
 * Application, creates a SzTip and registers a LifeBroadCastReceiver for one action string.
 * Calling finishAllActivity from any subclass sends that broadcast through the Application, and
 * every SzAbsAct whose receiver is still registered finishes itself without transition animation.
 * onDestroy unregisters the receiver and closes any wait progress. Subclasses supply initView and
 * loadData; this class does not call them itself.
 */
package com.draleza.sdk.user.act;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.draleza.sdk.SzApplication;
import com.draleza.sdk.utility.SzDevice;
import com.draleza.sdk.utility.SzTip;

import java.lang.ref.WeakReference;

public abstract class SzAbsAct extends Activity{
    private LifeBroadCastReceiver lifeBroadCastReceiver;
    protected SzTip szTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        szTip = new SzTip();
        reInit(this);
        lifeBroadCastReceiver = new LifeBroadCastReceiver(this);
        registerReceiver(lifeBroadCastReceiver, new IntentFilter(LifeBroadCastReceiver.ACT_LIFE_ACTION));
    }



    /**
     * Makes SzApplication hold this Application before finishAllActivity or other code calls
     * SzApplication.getInstance().
     */
    private void reInit(Activity activity){
        Application application = activity.getApplication();
        SzApplication.setInstance(application);
    }

    protected abstract void initView();

    protected abstract void loadData();

    /**
     * Reconciles the requested orientation with SzDevice.isLandScape(): a sensor-landscape request
     * on a portrait device becomes sensor-portrait and vice versa; any other request becomes
     * sensor-landscape or sensor-portrait according to the device.
     */
    private void updateScreenOrg(){
        int curOrg = this.getRequestedOrientation();
        if(curOrg == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE/*横屏*/){
            if(!SzDevice.isLandScape()){
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }else if(curOrg ==ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT /*竖屏*/){
            if(SzDevice.isLandScape()){
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }else{
            if(SzDevice.isLandScape()){
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }else{
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so each instance registers and unregisters its own
        // receiver once.
        unregisterReceiver(lifeBroadCastReceiver);
        szTip.disWaitProgress();
    }

    protected void finishAllActivity(){
        Intent intent = new Intent();
        intent.setAction(LifeBroadCastReceiver.ACT_LIFE_ACTION);
        SzApplication.getInstance().sendBroadcast(intent);
    }

    public static class LifeBroadCastReceiver extends BroadcastReceiver{
        public static final String ACT_LIFE_ACTION = "com.draleza.sdk.lifebroadcastreceiver";
        /**
         * Weak reference so a pending broadcast does not keep a destroyed activity reachable; a
         * cleared reference makes onReceive do nothing.
         */
        private WeakReference<SzAbsAct> reference;

        public LifeBroadCastReceiver(SzAbsAct act){
            reference = new WeakReference<SzAbsAct>(act);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equalsIgnoreCase(ACT_LIFE_ACTION)
                    && reference != null && reference.get()!= null){
                SzAbsAct act = reference.get();
                act.finish();
                act.overridePendingTransition(0, 0);
            }
        }
    }


}
