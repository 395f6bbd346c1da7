/*
 * Runs a Facebook login for the public_profile, email and user_friends read permissions and
 * reports the outcome through SignInResult. pullFbAuthor initializes the SDK, forces web-only
 * login, registers a callback on the inherited callbackManager and starts the login. On success,
 * onSuccess issues an asynchronous Graph me request and passes the access token, id and name to
 * the caller. Cancel, error and a null login result each report three nulls.
 */
package com.draleza.sdk.facebook;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.json.JSONObject;

public class SzFbUserAuthorHelp extends SzFbBaseHelp {
    /**
     * Volatile, so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile SzFbUserAuthorHelp instance;

    public interface SignInResult {
        public void onResult(String accessToken, String uid, String nickName);
    }


    private SzFbUserAuthorHelp() {
        super();
    }

    public static SzFbUserAuthorHelp getInstance() {

        if (instance == null) {
            synchronized (SzFbUserAuthorHelp.class) {
                if (instance == null) {
                    instance = new SzFbUserAuthorHelp();
                }
            }
        }

        return instance;
    }


    public void pullFbAuthor(Activity activity, boolean forceLogin, final SignInResult signInCallBack) {
        FacebookSdk.sdkInitialize(activity);
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
        // The callback is bound to the inherited callbackManager, so login results reach it only
        // through that manager.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                SzFbUserAuthorHelp.this.onSuccess(loginResult, signInCallBack);
            }

            @Override
            public void onCancel() {
                if (signInCallBack != null) {
                    signInCallBack.onResult(null, null, null);
                }
            }

            @Override
            public void onError(FacebookException e) {
                if (signInCallBack != null) {
                    signInCallBack.onResult(null, null, null);
                }
            }
        });

        // Logging out first clears the current session, so the login flow runs again instead of
        // reusing it.
        if (forceLogin) {
            LoginManager.getInstance().logOut();
        }

        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email", "user_friends"));
    }


    public void onSuccess(final LoginResult result, final SignInResult signInCallBack) {
        if (result != null) {
            GraphRequest request = GraphRequest.newMeRequest(result.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(JSONObject object, GraphResponse response) {
                    String nickName = null;
                    String uid = null;
                    // If the Graph call fails, object is null and the token is still reported with
                    // a null uid and nick name. optString returns an empty string for a missing
                    // key, so a response without name gives an empty string, not null.
                    if (object != null) {
                        nickName = object.optString("name");
                        uid = object.optString("id");
                    }
                    if (signInCallBack != null) {
                        signInCallBack.onResult(result.getAccessToken().getToken(), uid, nickName);
                    }
                }
            });
            Bundle parameters = new Bundle();
            parameters.putString("fields", "id,name,email");
            request.setParameters(parameters);
            request.executeAsync();
        } else {
            if (signInCallBack != null) {
                signInCallBack.onResult(null, null, null);
            }
        }
    }
}
