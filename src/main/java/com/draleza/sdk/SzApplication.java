/*
 * Keeps one shared Context, which SZSDK.init sets from the Activity's Application; getInstance
 * returns null until then.
 */
package com.draleza.sdk;

import android.content.Context;

public class SzApplication {

    /**
     * Volatile, so a Context set on one thread is seen by readers on other threads.
     */
    private volatile static Context mSelfInstance;
    private SzApplication() {
    }

    public static Context getInstance(){
        return mSelfInstance;
    }
    public static void setInstance(Context instance){
        if(mSelfInstance != instance){
            mSelfInstance =instance;
        }

    }

}
