// Stand-in for Google Play services (a sign-in service, not rebuilt here): plain classes with the
// members the SDK calls. Play services count as present; sign-in finishes through an activity result.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInResult {

    private final GoogleSignInAccount account;

    GoogleSignInResult(GoogleSignInAccount account) {
        this.account = account;
    }

    public boolean isSuccess() {
        return account != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }
}
