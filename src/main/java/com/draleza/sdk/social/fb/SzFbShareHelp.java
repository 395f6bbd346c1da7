/*
 * Wraps Facebook link sharing and friends-list fetching behind one lazily created shared instance.
 * share builds a ShareDialog and hooks its outcome into the callbackManager inherited from
 * SzFbBaseHelp, then reports through ShareResult: success gives true, and cancel or error gives
 * false. An error also logs the user out of Facebook. getFriendsList sends an asynchronous Graph
 * request for the current access token's friends and hands a status code plus JSON text to
 * GetFriendsResult.
 */
package com.draleza.sdk.social.fb;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.draleza.sdk.facebook.SzFbBaseHelp;
import com.draleza.sdk.request.SzError;
import com.draleza.sdk.utility.SzLogger;

import org.json.JSONArray;

/**
 * @注解 FB分享助手
 */
public class SzFbShareHelp extends SzFbBaseHelp {

    /**
     * volatile makes a thread that passes the unlocked null check in getInstance see a fully
     * constructed object, not a partly initialised one.
     */
    private static volatile SzFbShareHelp instance;

    private SzFbShareHelp() {
        super();
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating an instance.
     */
    public static SzFbShareHelp getInstance() {
        if (instance == null) {
            synchronized (SzFbShareHelp.class) {
                if (instance == null) {
                    instance = new SzFbShareHelp();
                }
            }
        }
        return instance;
    }

    public void share(Activity activity, String url, final ShareResult shareCallBack) {

        FacebookSdk.sdkInitialize(activity);
        ShareDialog shareDialog = new ShareDialog(activity);
        // The outcome reaches this callback through the inherited callbackManager, not as a return
        // value from show, so the caller learns the result only through shareCallBack.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                if (shareCallBack != null) {
                    shareCallBack.onResult(true);
                }
            }

            @Override
            public void onCancel() {
                if (shareCallBack != null) {
                    shareCallBack.onResult(false);
                }
            }

            @Override
            public void onError(FacebookException e) {
                // Only the error path ends the Facebook session before reporting false; a cancel
                // leaves the login in place.
                LoginManager.getInstance().logOut();
                if (shareCallBack != null) {
                    shareCallBack.onResult(false);
                }
            }
        });

        // When the dialog cannot show link content, only a log entry is written and shareCallBack
        // is never invoked.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(url))
                    .build();
            shareDialog.show(linkContent, ShareDialog.Mode.WEB);
        } else {
            SzLogger.error("ShareDialog.canShow==false", true);
        }
    }

    public void getFriendsList(Activity activity, final GetFriendsResult callBack) {
        FacebookSdk.sdkInitialize(activity);
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name");
        GraphRequest request = GraphRequest.newMyFriendsRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONArrayCallback() {
                    @Override
                    public void onCompleted(
                            JSONArray array,
                            GraphResponse response) {
                        // A non-null array always wins. With an error and no array the result is
                        // the raw response with Error_FRIENDS_PULL. With neither an error nor an
                        // array it is "[]" with REQUEST_SUCCESS.
                        String result = "[]";
                        int code = SzError.REQUEST_SUCCESS;
                        if (response.getError() != null) {
                            code = SzError.Error_FRIENDS_PULL;
                            result = response.getRawResponse();
                        }
                        if (array != null) {
                            result = array.toString();
                            code = SzError.REQUEST_SUCCESS;
                        }
                        if (callBack != null) {
                            callBack.onResult(code, result);
                        }
                    }
                });
        request.setParameters(parameters);
        request.executeAsync();
    }

    public interface GetFriendsResult {
        void onResult(int code, String result);
    }

    public interface ShareResult {
        void onResult(boolean state);
    }
}
