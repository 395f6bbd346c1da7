package com.google.android.gms;

import android.content.Context;

import com.draleza.sdk.module.push.SzAbsGooglePushComponent;
import com.google.firebase.iid.FirebaseInstanceId;

/**
 * Push component over Firebase: answers the push token and hands each new token to its listener.
 */
public class SzGooglePushComponent extends SzAbsGooglePushComponent {

    private static final SzGooglePushComponent INSTANCE = new SzGooglePushComponent();

    private OnTokenRefreshLis mTokenRefreshLis;

    private static SzGooglePushComponent getInstance() {
        return INSTANCE;
    }

    /** Firebase hands each new token to SzFirebaseMessagingService.onNewToken; nothing to set up. */
    @Override
    public void init(Context context) {
    }

    @Override
    public String getToken() {
        return FirebaseInstanceId.getInstance().getToken();
    }

    @Override
    public void tokenUpdate(String token) {
        if (mTokenRefreshLis != null) {
            mTokenRefreshLis.onRefresh(token);
        }
    }

    @Override
    public void setOnTokenRefreshLis(OnTokenRefreshLis lis) {
        mTokenRefreshLis = lis;
    }
}
