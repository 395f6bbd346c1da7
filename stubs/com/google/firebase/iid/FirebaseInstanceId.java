// Stand-in for Firebase Cloud Messaging (a push service, not rebuilt here): plain classes with the
// members the SDK calls.
package com.google.firebase.iid;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * The push token of this app instance. Firebase issues one on first use; when the instance id
 * is deleted, it issues a new one and tells the app, on the main thread.
 */
public class FirebaseInstanceId {

    public interface OnTokenRefreshListener {
        void onTokenRefresh(String token);
    }

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String token;
    private OnTokenRefreshListener listener;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }

    public synchronized void setOnTokenRefreshListener(OnTokenRefreshListener listener) {
        this.listener = listener;
    }

    public synchronized void deleteInstanceId() {
        token = UUID.randomUUID().toString();
        final OnTokenRefreshListener refreshed = listener;
        final String newToken = token;
        if (refreshed != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    refreshed.onTokenRefresh(newToken);
                }
            });
        }
    }
}
