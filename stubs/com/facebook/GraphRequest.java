// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): plain classes with the
// members the SDK calls. Sign-in and share finish through an activity result, as on a device.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answers /me and /me/friends from the account of the token that the sign-in issued, on the main
 * thread, as the Graph API's callbacks arrive.
 */
public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback meCallback;
    private final GraphJSONArrayCallback friendsCallback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback meCallback, GraphJSONArrayCallback friendsCallback) {
        this.accessToken = accessToken;
        this.meCallback = meCallback;
        this.friendsCallback = friendsCallback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback, null);
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, null, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Any token that the sign-in issued is answered; a local logOut does not revoke it.
                JSONObject account = accessToken == null ? null : accessToken.getAccount();
                String error = account != null ? null : "{\"error\":{\"message\":\"An active access token is required\"}}";
                String fields = parameters.getString("fields", "id,name");
                try {
                    if (meCallback != null) {
                        JSONObject me = account == null ? null : pick(account, fields);
                        meCallback.onCompleted(me, new GraphResponse(me == null ? error : me.toString(), error));
                    } else {
                        JSONArray friends = null;
                        if (account != null) {
                            friends = new JSONArray();
                            JSONArray all = account.optJSONArray("friends");
                            for (int i = 0; all != null && i < all.length(); i++) {
                                friends.put(pick(all.getJSONObject(i), fields));
                            }
                        }
                        friendsCallback.onCompleted(friends, new GraphResponse(friends == null ? error : friends.toString(), error));
                    }
                } catch (Exception e) {
                    throw new FacebookException(e.toString());
                }
            }
        });
    }

    /** The requested fields of a Graph object, as the Graph API answers only those. */
    private static JSONObject pick(JSONObject from, String fields) throws Exception {
        JSONObject picked = new JSONObject();
        for (String field : fields.split(",")) {
            if (from.has(field)) {
                picked.put(field, from.get(field));
            }
        }
        return picked;
    }
}
