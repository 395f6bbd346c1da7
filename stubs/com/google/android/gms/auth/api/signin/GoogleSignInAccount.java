// Stand-in for Google Play services (a sign-in service, not rebuilt here): plain classes with the
// members the SDK calls. Play services count as present; sign-in finishes through an activity result.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import org.json.JSONObject;

/** The account the user chose, with the ID token issued for it. */
public class GoogleSignInAccount {

    private final JSONObject account;
    private final String idToken;

    GoogleSignInAccount(JSONObject account, String idToken) {
        this.account = account;
        this.idToken = idToken;
    }

    public String getId() {
        return account.optString("id");
    }

    public String getDisplayName() {
        return account.optString("name");
    }

    public String getEmail() {
        return account.optString("email");
    }

    public Uri getPhotoUrl() {
        return null;
    }

    public String getIdToken() {
        return idToken;
    }
}
