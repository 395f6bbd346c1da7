/*
 * Adds Facebook sharing and Facebook friend-list retrieval to the SDK's social component, and
 * reports every outcome through SzCallBackManage. Both share and getFriendsList first run
 * pullFbAuth. That method reuses the current access token when it has a non-empty token string,
 * and otherwise starts an authorization flow through SzFbUserAuthorHelp. Its boolean result
 * decides whether the share or friends helper runs or a failure response is sent. The helpers kept
 * in the two fields get their activity results through onActivityResult, so the host must forward
 * results here while a flow is pending.
 */
package com.draleza.sdk.social;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.draleza.sdk.SZSDK;
import com.draleza.sdk.module.SzModulesManage;
import com.draleza.sdk.SzApplication;
import com.draleza.sdk.callback.SzCallBackManage;
import com.draleza.sdk.facebook.SzFbUserAuthorHelp;
import com.draleza.sdk.module.social.SzAbsSocialComponent;
import com.draleza.sdk.request.SzError;
import com.draleza.sdk.request.SzResponse;
import com.draleza.sdk.social.fb.SzFbShareHelp;
import com.draleza.sdk.utility.SzDevice;
import com.draleza.sdk.utility.SzResourceManage;
import com.draleza.sdk.utility.SzTip;
import com.draleza.sdk.utility.SzUtility;

/**
 * 第三方组件管理，
 * FB的第三方初始化后，立刻登出，以清理登录状态
 */

public class SzSocialComponent extends SzAbsSocialComponent {
    /**
     * Holds a helper only while an authorization flow is pending; the sign-in callback clears it,
     * so onActivityResult stops feeding it after the flow ends.
     */
    private SzFbUserAuthorHelp fbUserAuthorHelp;    //FB账号登陆
    /**
     * Assigned on the first share or friends request and never cleared, so every later activity
     * result is passed to it.
     */
    private SzFbShareHelp fbShareHelp;              //FB社交分享
    private SzTip mSzTip;

    /**
     * logOut clears the current access token, so the first pullFbAuth after construction finds no
     * token and always goes through the authorization flow.
     */
    private SzSocialComponent() {
        FacebookSdk.sdkInitialize(SzApplication.getInstance());
        LoginManager.getInstance().logOut();
        mSzTip = new SzTip();
    }

    /**
     * Builds a new component on every call, which re-initializes the SDK and logs out again each
     * time.
     */
    private static SzSocialComponent getInstance() {
        return new SzSocialComponent();
    }

    @Override
    public void share(final Activity activity, final String url) {
        // Fails fast without network: it shows a toast, reports Error_NO_NET and never starts
        // authorization.
        if (!SzDevice.checkNetworkConnection()) {
            mSzTip.showFailToast(SzResourceManage.findStringByLanguage("no_net_103"));
            SzResponse szResponse = new SzResponse(SzError.Error_NO_NET, "无网络", false, null);
            SzCallBackManage.callShareFail(szResponse);
            return;
        }
        pullFbAuth(activity, new OnAuthListener() {
            @Override
            public void onResult(boolean result) {
                // A false result means no usable token was obtained, so sharing is not attempted
                // and Error_FB_LOGIN_FAIL is reported with the current timestamp cast to int.
                if (!result) {
                    mSzTip.showSucToast(SzResourceManage.findStringByLanguage("share_login_240"));
                    SzResponse response = new SzResponse();
                    response.code = SzError.Error_FB_LOGIN_FAIL;
                    response.msg = "FB 授权失败";
                    response.timestamp = (int) SzUtility.getTimestamp();
                    SzCallBackManage.callShareFail(response);
                } else {
                    shareToFb(activity, url);
                }
            }
        });
    }

    private void shareToFb(Activity activity, String url) {
        // Kept in the field so that onActivityResult can forward the share dialog's result to this
        // helper.
        fbShareHelp = SzFbShareHelp.getInstance();
        fbShareHelp.share(activity, url, new SzFbShareHelp.ShareResult() {
            @Override
            public void onResult(boolean isSuc) {
                // Maps the helper's flag to REQUEST_SUCCESS or Error_SOCIAL_SHARE_FAIL, with a
                // matching toast.
                if (isSuc) {
                    mSzTip.showSucToast(SzResourceManage.findStringByLanguage("share_suc_239"));
                    SzResponse szResponse = new SzResponse(SzError.REQUEST_SUCCESS, "分享成功", false, null);
                    SzCallBackManage.callShareSuccessful(szResponse);
                } else {
                    mSzTip.showSucToast(SzResourceManage.findStringByLanguage("share_fail_241"));
                    SzResponse szResponse = new SzResponse(SzError.Error_SOCIAL_SHARE_FAIL, "分享失败", false, null);
                    SzCallBackManage.callShareFail(szResponse);
                }
            }
        });
    }


    @Override
    public void getFriendsList(final Activity activity, final SZSDK.SzFriendsType type) {
        // Only FACEBOOK is supported; any other value, including null, falls to the else branch
        // and gets Error_FRIENDS_TYPE.
        if (type == SZSDK.SzFriendsType.FACEBOOK) {
            pullFbAuth(activity, new OnAuthListener() {
                @Override
                public void onResult(boolean result) {
                    if (!result) {
                        SzResponse response = new SzResponse();
                        response.code = SzError.Error_FB_LOGIN_FAIL;
                        response.msg = "FB 授权失败";
                        response.timestamp = (int) SzUtility.getTimestamp();
                        SzCallBackManage.callFriendsFail(response);
                    } else {
                        pullFbFriendsList(activity);
                    }
                }
            });
        } else {
            SzResponse response = new SzResponse();
            response.code = SzError.Error_FRIENDS_TYPE;
            response.msg = "平台类型入参出错";
            response.timestamp = (int) SzUtility.getTimestamp();
            SzCallBackManage.callFriendsFail(response);
        }
    }

    private void pullFbFriendsList(Activity activity) {
        fbShareHelp = SzFbShareHelp.getInstance();
        //获取FB好友列表
        fbShareHelp.getFriendsList(activity, new SzFbShareHelp.GetFriendsResult() {
            @Override
            public void onResult(int code, String data) {
                SzResponse response = new SzResponse();
                response.code = code;
                response.msg = data;
                response.timestamp = (int) SzUtility.getTimestamp();
                SzCallBackManage.callFriendsSuccessful(response);
            }
        });

    }

    private void pullFbAuth(final Activity activity, final OnAuthListener listener) {
        // Re-initializes the SDK with the activity on every authorization check.
        FacebookSdk.sdkInitialize(activity);
        // An existing non-empty token makes the listener run synchronously, with no UI shown.
        if (AccessToken.getCurrentAccessToken() != null && !SzUtility.checkNull(AccessToken.getCurrentAccessToken().getToken())) {
            listener.onResult(true);
        } else {
            fbUserAuthorHelp = SzFbUserAuthorHelp.getInstance();
            fbUserAuthorHelp.pullFbAuthor(activity, false, new SzFbUserAuthorHelp.SignInResult() {
                @Override
                public void onResult(String token, String accountId, String userName) {
                    // Cleared before the listener runs, so that onActivityResult no longer
                    // forwards results to a finished flow.
                    fbUserAuthorHelp = null;
                    if (listener != null) {
                        // Only the token decides the result: a null or empty token gives false,
                        // and accountId and userName are ignored.
                        if (!SzUtility.checkNull(token)) {
                            listener.onResult(true);
                        } else {
                            listener.onResult(false);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share helper gets every result while it exists, whether or not a share is in
        // progress.
        if (fbShareHelp != null) {
            fbShareHelp.onActivityResult(requestCode, resultCode, data);
        }

        // The user module already hands every result to this same helper, so it is fed here only
        // without that module; a second delivery would sign in twice.
        if (fbUserAuthorHelp != null && SzModulesManage.getAbsUserComponent() == null)
            fbUserAuthorHelp.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Carries the result of pullFbAuth: true means a usable Facebook token is available.
     */
    private interface OnAuthListener {
        void onResult(boolean result);
    }


}
