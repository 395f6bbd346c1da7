// Stand-in for Firebase Cloud Messaging (a push service, not rebuilt here): plain classes with the
// members the SDK calls.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The service that Firebase hands each message to that reaches this device, and each new token. */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
