/*
 * Base for services that need the network tool and a way to hand callback results back to the main
 * thread. Success and error calls are posted to a main-looper handler and skipped when the
 * callback is null.
 */
package com.draleza.sdk.module;

import android.os.Handler;
import android.os.Looper;

import com.draleza.sdk.api.SzCallBack;
import com.draleza.sdk.request.SzNetTool;
import com.draleza.sdk.request.SzResponse;

public abstract class SzBaseService {

    protected SzNetTool netTool;

    /**
     * Static, so each new service instance replaces the shared handler; every one is bound to the
     * main looper.
     */
    protected static Handler mHandler;

    public SzBaseService(){

        // init runs inside the constructor, before any subclass field initializers.
        init();
    }


    protected void init(){
        netTool = SzNetTool.getInstance();
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void callSuccessInMainThread(final SzCallBack call, final SzResponse response){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(call != null){
                    call.onSuccess(response);
                }
            }
        });
    }

    public void callErrorInMainThread(final SzCallBack call, final SzResponse response){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(call != null){
                    call.onError(response);
                }
            }
        });
    }


    public void runOnMainThread(Runnable... r){
        for (Runnable item : r){
            mHandler.post(item);
        }
    }

}
