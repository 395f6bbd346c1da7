/*
 * Registration, token fetch and password reset post form maps to fixed SzUrl endpoints through the
 * inherited netTool. Register, login and bind then pass the obtained accountId and accessToken on
 * to the base class's login or bind. After a successful login or bind, guid, sessionId and
 * bindList are read from the response's data object, the merged SzUserInfo is saved with
 * writeToDisk, and it is returned in the response's dataMod. Failures at each stage end in
 * callErrorInMainThread, except the two parse outcomes of getAuthTokenInfo, which reach its own
 * callback directly.
 */
package com.draleza.sdk.user.module.game4us;

import android.util.Log;

import com.draleza.sdk.api.SzCallBack;
import com.draleza.sdk.api.SzSdkConfigDm;
import com.draleza.sdk.request.SzRequest;
import com.draleza.sdk.request.SzResponse;
import com.draleza.sdk.request.SzUrl;
import com.draleza.sdk.user.module.SzBaseUserService;
import com.draleza.sdk.user.module.abs.SzServiceParams;
import com.draleza.sdk.utility.SzLogger;
import com.draleza.sdk.utility.SzUtility;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service for the game's own username and password accounts. Every account it registers, logs in
 * or binds is tagged ACCOUNT_TYPE_GU.
 */
public class SzGuUserService extends SzBaseUserService {
    /**
     * 通用注册逻辑
     */
    public void registerAndLoginGame(final String account, final String pwd, final SzCallBack callBack) {

        // Double-brace map: an anonymous TreeMap subclass filled in its initializer, so the keys
        // reach SzRequest in sorted order.
        TreeMap<String, Object> requestParams = new TreeMap<String, Object>() {{
            put("cpId", SzSdkConfigDm.getCpId());
            put("appId", SzSdkConfigDm.getAppId());

            put("userName", account);
            put("password", pwd);

            // Registration always sends userType 1, whereas getAuthTokenInfo sends whatever the
            // caller put in params.userType.
            put("userType", 1);
            put("channelCode", SzSdkConfigDm.getUserChannelCode());
        }};

        SzRequest request = new SzRequest(SzUrl.USER_REGISTER, requestParams);

        netTool.doPost(request, new SzCallBack() {
            @Override
            public void onSuccess(SzResponse obj) {
                // A null here means the reply lacked the expected user fields, and the raw
                // response is passed on as the error.
                final SzUserInfo info = SzUserInfo.createByJson(obj.responseJson);
                if (info == null) {
                    callErrorInMainThread(callBack, obj);
                } else {
                    info.setAccountType(ACCOUNT_TYPE_GU);
                    SzServiceParams params = new SzServiceParams();
                    params.accountType = ACCOUNT_TYPE_GU;
                    params.accountId = info.getAccountId();
                    params.accessToken = info.getAccessToken();

                    // Calls SzBaseUserService.login directly, so this class's login override and
                    // its token check are not re-entered; the token just issued by registration is
                    // used as is.
                    SzGuUserService.super.login(params, new SzCallBack() {
                        @Override
                        public void onSuccess(SzResponse obj) {
                            JSONObject data;
                            try {
                                // A missing data, guid or sessionId throws JSONException, which
                                // the catch turns into an error for the caller.
                                data = obj.responseJson.getJSONObject("data");
                                String guid = data.getString("guid");
                                String sessionId = data.getString("sessionId");

                                info.setGuid(guid);
                                info.setSessionId(sessionId);
                                // The logged-in flag is set before writeToDisk so that the saved
                                // copy carries it.
                                info.setLoginNow(true);
                                // bindList must also be present in data; otherwise the catch
                                // reports an error even though guid and sessionId were already
                                // read.
                                info.addBindedAccountTypeList(data);

                                info.writeToDisk();
                                obj.dataMod = info;
                                callSuccessInMainThread(callBack, obj);
                            } catch (JSONException e) {
                                SzLogger.error(Log.getStackTraceString(e), true);
                                callErrorInMainThread(callBack, obj);
                            }
                        }

                        @Override
                        public void onError(SzResponse r) {
                            callErrorInMainThread(callBack, r);
                        }
                    });
                }
            }

            @Override
            public void onError(SzResponse r) {
                callErrorInMainThread(callBack, r);
            }
        });
    }

    /**
     * 获取游戏平台相关的授权信息
     */
    public void getAuthTokenInfo(final SzServiceParams params, final SzCallBack callBack) {
        TreeMap<String, Object> requestParams = new TreeMap<String, Object>() {{
            put("cpId", SzSdkConfigDm.getCpId());
            put("appId", SzSdkConfigDm.getAppId());

            put("userName", params.userName);
            put("password", params.password);

            // Unlike registration, userType comes from params; if the caller never set it, the int
            // field's default of 0 is sent.
            put("userType", params.userType);
            put("channelCode", SzSdkConfigDm.getUserChannelCode());
        }};

        // The USER_LOGIN reply is read only for userId, userName and accessToken; guid and
        // sessionId are obtained later through the base class login.
        SzRequest request = new SzRequest(SzUrl.USER_LOGIN, requestParams);
        netTool.doPost(request, new SzCallBack() {
            @Override
            public void onSuccess(SzResponse obj) {
                SzUserInfo info = SzUserInfo.createByJson(obj.responseJson);
                if (info == null) {
                    // Both parse outcomes call callBack directly, not through the main-thread
                    // helpers, so it runs on the thread that delivered this reply; login and bind
                    // route their own results back through those helpers.
                    callBack.onError(obj);
                } else {
                    info.setAccountType(ACCOUNT_TYPE_GU);
                    obj.dataMod = info;
                    callBack.onSuccess(obj);
                }
            }

            @Override
            public void onError(SzResponse r) {
                callErrorInMainThread(callBack, r);
            }
        });
    }


    @Override
    public void login(final SzServiceParams params, final SzCallBack callBack) {
        // One SzUserInfo is shared by both branches: each branch fills the account fields, then
        // gameLoginCallBack adds guid, sessionId and the bind list and saves it.
        final SzUserInfo userInfo = new SzUserInfo();
        final SzCallBack gameLoginCallBack = new SzCallBack() {

            @Override
            public void onSuccess(SzResponse obj) {
                JSONObject data;
                try {
                    data = obj.responseJson.getJSONObject("data");
                    String guid = data.getString("guid");
                    String sessionId = data.getString("sessionId");
                    userInfo.setGuid(guid);
                    userInfo.setSessionId(sessionId);
                    userInfo.setLoginNow(true);
                    userInfo.addBindedAccountTypeList(data);

                    userInfo.writeToDisk();
                    obj.dataMod = userInfo;
                    callSuccessInMainThread(callBack, obj);
                } catch (JSONException e) {
                    SzLogger.error(Log.getStackTraceString(e), true);
                    callErrorInMainThread(callBack, obj);
                }
            }

            @Override
            public void onError(SzResponse r) {
                callErrorInMainThread(callBack, r);
            }
        };

        /**
         * 目前没有旧账号信息的下,走这个登录流程
         */
        if (SzUtility.checkNull(params.accessToken)) {
            // Taken when params has no accessToken, for example a fresh login with only userName,
            // password and userType. The credentials are exchanged for a token first, and only
            // then is the base login called.
            getAuthTokenInfo(params, new SzCallBack() {

                @Override
                public void onSuccess(SzResponse obj) {
                    SzUserInfo info = (SzUserInfo) obj.dataMod;
                    userInfo.setUserName(info.getUserName());
                    userInfo.setAccountId(info.getAccountId());
                    userInfo.setAccessToken(info.getAccessToken());
                    userInfo.setAccountType(info.getAccountType());
                    // params is changed in place, so after this call the caller's object holds
                    // ACCOUNT_TYPE_GU and the fetched account id and token.
                    params.accountType = ACCOUNT_TYPE_GU;
                    params.accountId = info.getAccountId();
                    params.accessToken = info.getAccessToken();
                    SzGuUserService.super.login(params, gameLoginCallBack);
                }

                @Override
                public void onError(SzResponse r) {
                    callErrorInMainThread(callBack, r);
                }
            });
        } else {
            /**
             * 通过持久化后的本地数据直接登录游戏
             */
            userInfo.setUserName(params.userName);
            // Stored-session branch: the saved accountType is kept as given rather than forced to
            // ACCOUNT_TYPE_GU, and no credential request is made before the base login.
            userInfo.setAccountId(params.accountId);
            userInfo.setAccessToken(params.accessToken);
            userInfo.setAccountType(params.accountType);
            SzGuUserService.super.login(params, gameLoginCallBack);
        }
    }


    @Override
    public void bind(final SzServiceParams params, final SzCallBack callBack) {

        // Binding first exchanges userName, password and userType for this account's id and token,
        // then asks the base bind to attach it. The fetched values overwrite params' accountType,
        // accountId and accessToken.
        getAuthTokenInfo(params, new SzCallBack() {
            @Override
            public void onSuccess(SzResponse obj) {
                final SzUserInfo info = (SzUserInfo) obj.dataMod;
                params.accountType = ACCOUNT_TYPE_GU;
                params.accountId = info.getAccountId();
                params.accessToken = info.getAccessToken();

                SzGuUserService.super.bind(params, new SzCallBack() {
                    @Override
                    public void onSuccess(SzResponse obj) {
                        JSONObject data;
                        try {
                            data = obj.responseJson.getJSONObject("data");
                            // Merges into the user saved on disk rather than the fetched info.
                            // That user keeps its guid and sessionId, its account fields become
                            // the GU account's, and the new bindList entries are appended to its
                            // saved list.
                            final SzUserInfo userInfo = SzUserInfo.readCurrentUserInfoFromDisk();
                            userInfo.addBindedAccountTypeList(data);
                            userInfo.setAccountType(ACCOUNT_TYPE_GU);
                            userInfo.setAccountId(info.getAccountId());
                            userInfo.setAccessToken(info.getAccessToken());
                            userInfo.setUserName(info.getUserName());
                            userInfo.writeToDisk();
                            obj.dataMod = userInfo;
                            callSuccessInMainThread(callBack, obj);
                        } catch (JSONException e) {
                            SzLogger.error(Log.getStackTraceString(e), true);
                            callErrorInMainThread(callBack, obj);
                        }
                    }

                    @Override
                    public void onError(SzResponse r) {
                        callErrorInMainThread(callBack, r);
                    }
                });
            }

            @Override
            public void onError(SzResponse r) {
                callErrorInMainThread(callBack, r);
            }
        });
    }

    /**
     * Sends only cpId, appId and params.bindEmail as mail; the reply is passed through unparsed,
     * so the caller must inspect it.
     */
    public void forgetPwd(final SzServiceParams params, final SzCallBack callBack) {

        TreeMap<String, Object> requestParams = new TreeMap<String, Object>() {{
            put("cpId", SzSdkConfigDm.getCpId());
            put("appId", SzSdkConfigDm.getAppId());

            put("mail", params.bindEmail);
        }};

        SzRequest request = new SzRequest(SzUrl.FORGET_PWD, requestParams);
        netTool.doPost(request, new SzCallBack() {
            @Override
            public void onSuccess(SzResponse obj) {
                callSuccessInMainThread(callBack, obj);
            }

            @Override
            public void onError(SzResponse r) {
                callErrorInMainThread(callBack, r);
            }
        });
    }

}
