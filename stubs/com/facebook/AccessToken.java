// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): plain classes with the
// members the SDK calls. Sign-in and share finish through an activity result, as on a device.
package com.facebook;

import org.json.JSONObject;

/**
 * The token of the signed-in account, with the account the user chose.
 */
public class AccessToken {

    private static AccessToken current;

    private final String token;
    private final JSONObject account;

    public AccessToken(String token, JSONObject account) {
        this.token = token;
        this.account = account;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getToken() {
        return token;
    }

    JSONObject getAccount() {
        return account;
    }
}
