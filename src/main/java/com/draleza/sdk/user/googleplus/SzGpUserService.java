/*
 * Google sign-in account service built on the base login and bind requests. getAuthTokenInfo
 * checks that the device has a Google account, runs a sign-in through SzGpUserAuthorHelp and packs
 * the ID token and account id into an SzUserInfo. login and bind read that result, write the
 * account id and token into the caller's SzServiceParams, and then call the base class's server
 * requests. Their success callbacks parse the server's data object and save the updated user
 * record to disk.
 */
package com.draleza.sdk.user.googleplus;

import android.content.Intent;
import android.util.Log;

import com.draleza.sdk.api.SzCallBack;
import com.draleza.sdk.module.SzGoogleService;
import com.draleza.sdk.request.SzError;
import com.draleza.sdk.request.SzResponse;
import com.draleza.sdk.user.module.abs.SzServiceParams;
import com.draleza.sdk.user.module.abs.googleplus.SzAbsGpUserService;
import com.draleza.sdk.user.module.game4us.SzUserInfo;
import com.draleza.sdk.utility.SzLogger;
import com.draleza.sdk.utility.SzUtility;

import org.json.JSONException;
import org.json.JSONObject;

public class SzGpUserService extends SzAbsGpUserService {
    /**
     * One helper per service instance carries the sign-in flow across pullGpAuthor,
     * onActivityResult and release, so all three calls must reach this same object.
     */
    private SzGpUserAuthorHelp mAuthorHelp = new SzGpUserAuthorHelp();

    private SzGpUserService() {
    }

    /**
     * Nothing in this file calls it: SzUserModulesManage looks it up by reflection using the class
     * name and the method name as strings, so renaming or moving it makes the Google module report
     * as not integrated. Each call builds a new instance, and reuse comes from the field cached
     * there.
     */
    private static SzGpUserService getInstance() {
        return new SzGpUserService();
    }

    @Override
    public void getAuthTokenInfo(final SzServiceParams params, final SzCallBack callBack) {
        // Sign-in starts only after the device account check succeeds; a failed check answers with
        // Error_GP_LOGIN_FAIL and never touches the helper.
        checkPayAccount(params.activity, new SzGoogleService.AccountCheckListener() {
            @Override
            public void onComplete(boolean isSuccess) {
                final SzResponse szResponse = new SzResponse();
                szResponse.timestamp = (int) SzUtility.getTimestamp();
                if (isSuccess) {
                    mAuthorHelp.pullGpAuthor(params.activity, new SzGpUserAuthorHelp.SignInResult() {
                        @Override
                        public void onResult(int errorCode, String idToken, String authUuid, String authName) {
                            // Signing out right after every result, success or failure, means no
                            // sign-in session is held; only the returned token and ids are kept.
                            mAuthorHelp.signOut();
                            // Both the ID token and the account id are required; if either fails
                            // checkNull, the helper's own errorCode is passed on instead of an SDK
                            // code.
                            if (SzUtility.checkNull(idToken) || SzUtility.checkNull(authUuid)) {
                                szResponse.code = errorCode;
                                szResponse.msg = "取消Google授权登录或者链接Googl服务框架失败";
                                callBack.onError(szResponse);
                            } else {
                                szResponse.code = SzError.REQUEST_SUCCESS;
                                szResponse.msg = "Google用户授权成功";

                                SzUserInfo userInfo = new SzUserInfo(authUuid, idToken, authName, ACCOUNT_TYPE_GP);
                                szResponse.dataMod = userInfo;

                                callBack.onSuccess(szResponse);
                            }
                        }
                    });
                } else {
                    szResponse.code = SzError.Error_GP_LOGIN_FAIL;
                    szResponse.msg = "手机未登录Google账号";
                    callBack.onError(szResponse);
                }
            }
        });
    }

    @Override
    public void login(final SzServiceParams params, final SzCallBack callBack) {
        final SzUserInfo userInfo = new SzUserInfo();
        // Shared by both login paths: it expects a data object with guid and sessionId, fills them
        // into userInfo, marks it as logged in, records the bound account types and saves it to
        // disk before reporting success.
        SzCallBack loginGameCallBack = new SzCallBack() {
            @Override
            public void onSuccess(SzResponse response) {
                try {
                    JSONObject dataJson = response.responseJson.getJSONObject("data");
                    userInfo.setGuid(dataJson.getString("guid"));
                    userInfo.setSessionId(dataJson.getString("sessionId"));

                    userInfo.setLoginNow(true);
                    userInfo.addBindedAccountTypeList(dataJson);
                    userInfo.writeToDisk();

                    response.dataMod = userInfo;
                    callSuccessInMainThread(callBack, response);
                } catch (JSONException e) {
                    SzLogger.error(Log.getStackTraceString(e), true);
                    // A missing data, guid or sessionId key lands here, so the server's response
                    // is reported as an error and nothing is written to disk.
                    callErrorInMainThread(callBack, response);
                }
            }

            @Override
            public void onError(final SzResponse response) {
                callErrorInMainThread(callBack, response);
            }
        };
        // Without a caller-supplied token a fresh Google sign-in runs first; with one, the
        // caller's name, id, token and type are copied into userInfo as given.
        if (SzUtility.checkNull(params.accessToken)) {
            getAuthTokenInfo(params, new SzCallBack() {
                @Override
                public void onSuccess(SzResponse response) {
                    SzUserInfo returnInfo = (SzUserInfo) response.dataMod;
                    userInfo.setUserName(returnInfo.getUserName());
                    userInfo.setAccountId(returnInfo.getAccountId());
                    userInfo.setAccessToken(returnInfo.getAccessToken());
                    userInfo.setAccountType(returnInfo.getAccountType());
                    // These writes change the caller's params object, because the base login
                    // builds its request from accountType, accountId and accessToken.
                    params.accountType = ACCOUNT_TYPE_GP;
                    params.accountId = returnInfo.getAccountId();
                    params.accessToken = returnInfo.getAccessToken();

                    // 判断引入登陆时，相同账号
                    SzUserInfo orgUserInfo = SzUserInfo.readCurrentUserInfoFromDisk();
                    // In switch mode, signing in as the account already stored on disk is rejected
                    // with Error_LOGIN_ALREADY before any server call; ids are compared ignoring
                    // case, so a stored abc matches a returned ABC.
                    if (params.isSwitchMode &&
                            orgUserInfo != null
                            && orgUserInfo.getAccountId() != null
                            && orgUserInfo.getAccountId().equalsIgnoreCase(returnInfo.getAccountId())) {
                        response.code = SzError.Error_LOGIN_ALREADY;
                        response.msg = "您正在使用该账号";
                        callErrorInMainThread(callBack, response);
                    } else {
                        // The qualified super reaches the base request; a plain login call here
                        // would re-enter this override.
                        SzGpUserService.super.login(params, loginGameCallBack);
                    }
                }

                @Override
                public void onError(SzResponse response) {
                    callErrorInMainThread(callBack, response);
                }
            });
        } else {
            userInfo.setUserName(params.userName);
            userInfo.setAccountId(params.accountId);
            userInfo.setAccessToken(params.accessToken);
            userInfo.setAccountType(params.accountType);
            super.login(params, loginGameCallBack);
        }
    }

    @Override
    public void bind(final SzServiceParams params, final SzCallBack callBack) {
        // Unlike login, bind always runs a new Google sign-in and ignores any token already in
        // params.
        getAuthTokenInfo(params, new SzCallBack() {
            @Override
            public void onSuccess(SzResponse response) {
                final SzUserInfo returnInfo = (SzUserInfo) response.dataMod;
                params.accountType = ACCOUNT_TYPE_GP;
                params.accountId = returnInfo.getAccountId();
                params.accessToken = returnInfo.getAccessToken();
                SzGpUserService.super.bind(params, new SzCallBack() {
                    @Override
                    public void onSuccess(SzResponse response) {
                        try {
                            JSONObject dataJson = response.responseJson.getJSONObject("data");
                            // The bind result is merged into the record already on disk rather
                            // than a new one, so fields not overwritten below keep their stored
                            // values while the account type switches to ACCOUNT_TYPE_GP.
                            SzUserInfo userInfo = SzUserInfo.readCurrentUserInfoFromDisk();
                            userInfo.addBindedAccountTypeList(dataJson);

                            userInfo.setAccountType(ACCOUNT_TYPE_GP);
                            userInfo.setAccountId(returnInfo.getAccountId());
                            userInfo.setAccessToken(returnInfo.getAccessToken());
                            userInfo.setUserName(returnInfo.getUserName());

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

    @Override
    public void release() {
        mAuthorHelp.release();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mAuthorHelp.onActivityResult(requestCode, resultCode, data);
    }
}
