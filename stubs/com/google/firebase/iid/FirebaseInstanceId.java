// Stand-in for Firebase Cloud Messaging (a push service, not rebuilt here): plain classes with the
// members the SDK calls.
package com.google.firebase.iid;

import java.util.UUID;

/**
 * The push token of this app instance. Firebase issues one on first use; a new one reaches the
 * app's messaging service through onNewToken.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
