/*
 * Sends a gift or activation code to the server to be checked for one user and one game server.
 * The result is not read here: success and error responses both go unchanged to the caller's
 * callback on the main thread.
 */
package com.draleza.sdk.operation.gift;

import com.draleza.sdk.api.SzCallBack;
import com.draleza.sdk.api.SzSdkConfigDm;
import com.draleza.sdk.module.SzBaseService;
import com.draleza.sdk.request.SzRequest;
import com.draleza.sdk.request.SzResponse;
import com.draleza.sdk.request.SzUrl;

import java.util.TreeMap;

/**
 * 兑换码类
 */

public class SzGiftService extends SzBaseService {

    /**
     * 校验兑换码
     *
     * @param gameUserId  主键用户编号
     * @param gameServCode 游戏服编号
     * @param code        兑换码
     */
    public void checkGiftCode(String gameUserId, String gameServCode, String code, final SzCallBack callBack) {
        // appId and gameAppId both carry SzSdkConfigDm.getAppId. The other three fields go through
        // as given, with no null or empty check.
        TreeMap<String, Object> map = new TreeMap<String, Object>() {{
            put("appId", SzSdkConfigDm.getAppId());//应用ID
            put("gameAppId", SzSdkConfigDm.getAppId());// 应用ID
            put("activationCode", code);//兑换码
            put("gameUserId", gameUserId);//主键用户编号
            put("gameServCode", gameServCode);//游戏服编号
        }};
        netTool.doPost(new SzRequest(SzUrl.GIFT_CODE, map), new SzCallBack() {
            @Override
            public void onSuccess(SzResponse response) {
                callSuccessInMainThread(callBack, response);
            }

            @Override
            public void onError(SzResponse response) {
                callErrorInMainThread(callBack, response);
            }
        });
    }
}
