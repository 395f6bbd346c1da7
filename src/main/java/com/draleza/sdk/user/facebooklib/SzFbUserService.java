/*
 * Signs a player in and binds accounts through Facebook on top of SzAbsFbUserService.
 * getAuthTokenInfo runs the Facebook authorization in authorHelp and turns its token, account id
 * and user name into an SzUserInfo. login and bind both use that result (login skips it when
 * params already carry an access token), copy the account into SzServiceParams and then call the
 * superclass login or bind. The server reply's "data" object is merged into an SzUserInfo, written
 * to disk and reported with callSuccessInMainThread or callErrorInMainThread. The host activity
 * must pass its results to onActivityResult so that a pending authorization can finish.
 */
package com.draleza.sdk.user.facebooklib;

import android.content.Intent;
import android.util.Log;

import com.draleza.sdk.api.SzCallBack;
import com.draleza.sdk.facebook.SzFbUserAuthorHelp;
import com.draleza.sdk.request.SzError;
import com.draleza.sdk.request.SzResponse;
import com.draleza.sdk.user.module.abs.SzServiceParams;
import com.draleza.sdk.user.module.abs.facebook.SzAbsFbUserService;
import com.draleza.sdk.user.module.game4us.SzUserInfo;
import com.draleza.sdk.utility.SzLogger;
import com.draleza.sdk.utility.SzUtility;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * facebook 用户功能
 */
public class SzFbUserService extends SzAbsFbUserService {

    /**
     * Set once in the constructor from SzFbUserAuthorHelp.getInstance; it starts the authorization
     * and also receives the activity results for it.
     */
    private SzFbUserAuthorHelp authorHelp;

    private SzFbUserService() {
        authorHelp = SzFbUserAuthorHelp.getInstance();
    }

    /**
     * Builds a new service on every call, while authorHelp comes from SzFbUserAuthorHelp's own
     * getInstance.
     */
    private static SzFbUserService getInstance() {
        return new SzFbUserService();
    }

    @Override
    public void getAuthTokenInfo(SzServiceParams params, final SzCallBack callBack) {
        // The result comes back through SignInResult.onResult, and callBack is called directly
        // from there, not through the main-thread helpers that login and bind use.
        authorHelp.pullFbAuthor(params.activity, true, new SzFbUserAuthorHelp.SignInResult() {
            @Override
            public void onResult(String token, String accountId, String userName) {
                SzResponse response = new SzResponse();
                response.timestamp = (int) SzUtility.getTimestamp();
                // A missing token or a missing account id counts as failure; an empty user name
                // still counts as success.
                if (SzUtility.checkNull(token) || SzUtility.checkNull(accountId)) {
                    response.code = SzError.Error_FB_LOGIN_FAIL;
                    response.msg = "Facebook用户授权失败";
                    callBack.onError(response);
                } else {
                    response.code = SzError.REQUEST_SUCCESS;
                    response.msg = "Facebook用户授权成功";
                    // login and bind cast dataMod back to SzUserInfo, so success must always carry
                    // one; the account type is fixed to ACCOUNT_TYPE_FB.
                    response.dataMod = new SzUserInfo(accountId, token, userName, ACCOUNT_TYPE_FB);
                    callBack.onSuccess(response);
                }
            }
        });
    }

    @Override
    public void login(final SzServiceParams params, final SzCallBack callBack) {
        // Shared by both branches below: each fills the account fields before super.login runs, so
        // loginGameCallBack only adds guid, sessionId and the bound-account list.
        final SzUserInfo userInfo = new SzUserInfo();
        // Handles the server reply from super.login: "data" must hold "guid" and "sessionId", and
        // any missing key throws JSONException, which is logged and sent on as an error with the
        // same response.
        final SzCallBack loginGameCallBack = new SzCallBack() {
            @Override
            public void onSuccess(SzResponse response) {
                try {
                    JSONObject data = response.responseJson.getJSONObject("data");
                    String guid = data.getString("guid");
                    userInfo.setGuid(guid);
                    String sessionId = data.getString("sessionId");
                    userInfo.setSessionId(sessionId);
                    userInfo.setLoginNow(true);
                    userInfo.addBindedAccountTypeList(data);
                    // Saved only after every field is set, so later readCurrentUserInfoFromDisk
                    // calls (for example in bind) see the logged-in account.
                    userInfo.writeToDisk();
                    response.dataMod = userInfo;
                    callSuccessInMainThread(callBack, response);
                } catch (JSONException e) {
                    SzLogger.error(Log.getStackTraceString(e), true);
                    callErrorInMainThread(callBack, response);
                }
            }

            @Override
            public void onError(SzResponse response) {
                callErrorInMainThread(callBack, response);
            }
        };

        // Without an access token the Facebook authorization runs first; with one, the caller's
        // name, id, token and type are used as given.
        if (SzUtility.checkNull(params.accessToken)) {
            getAuthTokenInfo(params, new SzCallBack() {
                @Override
                public void onSuccess(SzResponse response) {
                    SzUserInfo info = (SzUserInfo) response.dataMod;
                    userInfo.setUserName(info.getUserName());
                    userInfo.setAccountId(info.getAccountId());
                    userInfo.setAccessToken(info.getAccessToken());
                    userInfo.setAccountType(info.getAccountType());
                    // params is changed in place so that super.login sends the Facebook account
                    // the authorization just returned.
                    params.accountType = ACCOUNT_TYPE_FB;
                    params.accountId = info.getAccountId();
                    params.accessToken = info.getAccessToken();
                    SzUserInfo currentUserInfo = SzUserInfo.readCurrentUserInfoFromDisk();
                    // In switch mode, choosing the account that is already signed in fails with
                    // Error_LOGIN_ALREADY; the test ignores case, so a stored id "AB12" matches a
                    // new id "ab12".
                    if (params.isSwitchMode && currentUserInfo != null && currentUserInfo.getAccountId() != null
                            && currentUserInfo.getAccountId().equalsIgnoreCase(info.getAccountId())) {
                        response.code = SzError.Error_LOGIN_ALREADY;
                        response.msg = "您正在使用该账号";
                        callErrorInMainThread(callBack, response);
                    } else {
                        // The qualified super is needed inside the anonymous callback to reach the
                        // superclass login rather than this override.
                        SzFbUserService.super.login(params, loginGameCallBack);
                    }
                }

                @Override
                public void onError(SzResponse response) {
                    callErrorInMainThread(callBack, response);
                }
            });
        } else {
            // Here the account type comes from params unchanged; it is not forced to
            // ACCOUNT_TYPE_FB as in the branch above.
            userInfo.setUserName(params.userName);
            userInfo.setAccountId(params.accountId);
            userInfo.setAccessToken(params.accessToken);
            userInfo.setAccountType(params.accountType);
            super.login(params, loginGameCallBack);
        }
    }

    @Override
    public void bind(final SzServiceParams params, final SzCallBack callBack) {
        // bind always runs the authorization again and ignores any access token already in params.
        getAuthTokenInfo(params, new SzCallBack() {

            @Override
            public void onSuccess(SzResponse response) {
                final SzUserInfo info = (SzUserInfo) response.dataMod;
                params.accountType = ACCOUNT_TYPE_FB;
                params.accountId = info.getAccountId();
                params.accessToken = info.getAccessToken();
                SzFbUserService.super.bind(params, new SzCallBack() {
                    @Override
                    public void onSuccess(SzResponse response) {
                        try {
                            JSONObject data = response.responseJson.getJSONObject("data");
                            // Binding updates the stored current user instead of creating a new
                            // one, so a current user must already be on disk; the catch below
                            // covers only JSONException.
                            SzUserInfo userInfo = SzUserInfo.readCurrentUserInfoFromDisk();
                            userInfo.addBindedAccountTypeList(data);
                            // After a bind, the stored record's type, id, token and name become
                            // those of the Facebook account.
                            userInfo.setAccountType(ACCOUNT_TYPE_FB);
                            userInfo.setAccountId(info.getAccountId());
                            userInfo.setAccessToken(info.getAccessToken());
                            userInfo.setUserName(info.getUserName());
                            userInfo.writeToDisk();
                            response.dataMod = userInfo;
                            callSuccessInMainThread(callBack, response);
                        } catch (JSONException e) {
                            SzLogger.error(Log.getStackTraceString(e), true);
                            callErrorInMainThread(callBack, response);
                        }
                    }

                    @Override
                    public void onError(SzResponse response) {
                        callErrorInMainThread(callBack, response);
                    }
                });
            }

            @Override
            public void onError(SzResponse response) {
                callErrorInMainThread(callBack, response);
            }
        });
    }

    /**
     * Adds nothing to the superclass release.
     */
    @Override
    public void release() {
        super.release();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the result to authorHelp so that a flow started by pullFbAuthor can deliver its
        // SignInResult.
        authorHelp.onActivityResult(requestCode, resultCode, data);
    }
}
