// Stand-in for Google Play services (a sign-in service, not rebuilt here): plain classes with the
// members the SDK calls. Play services count as present; sign-in finishes through an activity result.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import org.json.JSONObject;

import java.util.UUID;

/**
 * The sign-in screen's result carries the account the user chose (EXTRA_ACCOUNT: a JSON object
 * with id, name and email); a cancel carries none. With no intent there is no result (null).
 */
public class GoogleSignInApi {

    public static final String SIGN_IN_ACTION = "com.google.android.gms.auth.SIGN_IN";
    public static final String EXTRA_ACCOUNT = "com.google.android.gms.auth.account";

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(SIGN_IN_ACTION);
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<>(new Status());
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return null;
        }
        String account = data.getStringExtra(EXTRA_ACCOUNT);
        try {
            return new GoogleSignInResult(account == null ? null
                    : new GoogleSignInAccount(new JSONObject(account), UUID.randomUUID().toString()));
        } catch (Exception e) {
            return new GoogleSignInResult(null);
        }
    }
}
