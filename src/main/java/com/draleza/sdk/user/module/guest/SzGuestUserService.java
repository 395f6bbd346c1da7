/*
 * Logs in a guest through the base login with a wrapping callback: a successful reply's data
 * object becomes a saved guest user record attached to the response, while parse failures and
 * error replies both reach the caller through the error path on the main thread.
 */
package com.draleza.sdk.user.module.guest;

import android.util.Log;

import com.draleza.sdk.api.SzCallBack;
import com.draleza.sdk.request.SzResponse;
import com.draleza.sdk.user.module.SzBaseUserService;
import com.draleza.sdk.user.module.abs.SzServiceParams;
import com.draleza.sdk.user.module.game4us.SzUserInfo;
import com.draleza.sdk.utility.SzLogger;

import org.json.JSONObject;

/**
 * 访客用户的登录实现类
 */
public class SzGuestUserService extends SzBaseUserService {

    @Override
    public void login(SzServiceParams param, final SzCallBack callBack) {

        super.login(param, new SzCallBack() {
            @Override
            public void onSuccess(SzResponse response) {

                try {
                    // A missing data object, guid or sessionId throws JSONException, which the
                    // catch below turns into an error callback.
                    JSONObject data = response.responseJson.getJSONObject("data");
                    String guid = data.getString("guid");
                    String accessToken = data.getString("sessionId");

                    // 账号类型 1 为访客
                    SzUserInfo userInfo = new SzUserInfo(guid, accessToken, ACCOUNT_TYPE_GUEST);
                    userInfo.setLoginNow(true);
                    //添加访客绑定的账号
                    userInfo.addBindedAccountTypeList(data);
                    userInfo.writeToDisk();
                    // Set before the success call so the caller can read the built user from
                    // dataMod.
                    response.dataMod = userInfo;
                    callSuccessInMainThread(callBack, response);

                } catch (Exception e) {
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
}
