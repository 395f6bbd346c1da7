// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): plain classes with the
// members the SDK calls. Sign-in and share finish through an activity result, as on a device.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answers /me and /me/friends from the account of the token, on the main thread, as the Graph
 * API's callbacks arrive.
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
                boolean signedIn = accessToken != null && accessToken == AccessToken.getCurrentAccessToken();
                String error = signedIn ? null : "{\"error\":{\"message\":\"An active access token is required\"}}";
                try {
                    JSONObject account = signedIn ? accessToken.getAccount() : null;
                    if (meCallback != null) {
                        JSONObject me = null;
                        if (account != null) {
                            me = new JSONObject();
                            for (String field : parameters.getString("fields", "id,name").split(",")) {
                                if (account.has(field)) {
                                    me.put(field, account.get(field));
                                }
                            }
                        }
                        meCallback.onCompleted(me, new GraphResponse(me == null ? error : me.toString(), error));
                    } else {
                        JSONArray friends = account == null ? null : account.optJSONArray("friends");
                        if (account != null && friends == null) {
                            friends = new JSONArray();
                        }
                        friendsCallback.onCompleted(friends, new GraphResponse(friends == null ? error : friends.toString(), error));
                    }
                } catch (Exception e) {
                    throw new FacebookException(e.toString());
                }
            }
        });
    }
}
