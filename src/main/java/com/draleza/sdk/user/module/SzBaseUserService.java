/*
 * Shared base for the account services, turning login, bind and push-token updates into POST
 * requests. Each method puts its fields into a key-sorted map, sends it through the inherited
 * netTool and relays the outcome unchanged to the caller's callback through
 * callSuccessInMainThread or callErrorInMainThread. Subclasses change how the credentials in
 * SzServiceParams are obtained before these requests run.
 */
package com.draleza.sdk.user.module;

import com.draleza.sdk.SzApplication;
import com.draleza.sdk.api.SzCallBack;
import com.draleza.sdk.api.SzSdkConfigDm;
import com.draleza.sdk.module.SzGoogleService;
import com.draleza.sdk.module.SzModulesManage;
import com.draleza.sdk.module.push.SzAbsGooglePushComponent;
import com.draleza.sdk.request.SzRequest;
import com.draleza.sdk.request.SzResponse;
import com.draleza.sdk.request.SzUrl;
import com.draleza.sdk.user.module.abs.SzServiceParams;

import java.util.Locale;
import java.util.TreeMap;

public abstract class SzBaseUserService extends SzGoogleService implements SzUserServiceInterface {
    /**
     * These values are sent as accountType and also serve as the keys SzUserServiceFactory
     * switches on, so changing one changes both.
     */
    public static final int ACCOUNT_TYPE_GUEST = 1;// 游客登录
    public static final int ACCOUNT_TYPE_GU = 2;// 4U登录
    public static final int ACCOUNT_TYPE_FB = 3;// FB登录
    public static final int ACCOUNT_TYPE_GP = 4;// GP登录

    @Override
    public void login(final SzServiceParams params, final SzCallBack callBack) {
        // When no push component is registered, the login request still carries fcmToken, sent as
        // an empty string.
        String fcmToken = "";
        SzAbsGooglePushComponent pushComponent = SzModulesManage.getAbsGooglePushComponent();
        if (pushComponent != null) {
            fcmToken = pushComponent.getToken();
        }
        final Locale locale = SzApplication.getInstance().getResources().getConfiguration().locale;
        // The final copy is needed because the anonymous map below can capture only effectively
        // final locals, and fcmToken may be reassigned above.
        final String finalFcmToken = fcmToken;
        // Entries are added in an instance initializer of an anonymous TreeMap subclass, so the
        // keys iterate in alphabetical order whatever order they are put in.
        TreeMap<String, Object> treeMap = new TreeMap<String, Object>() {
            {
                put("accountType", params.accountType);
                put("cpId", SzSdkConfigDm.getCpId());
                put("extra", params.extra);
                put("appId", SzSdkConfigDm.getAppId());
                put("thirdPartyId", params.accountId);
                put("accessToken", params.accessToken);
                put("channelCode", SzSdkConfigDm.getUserChannelCode());
                put("fcmToken", finalFcmToken);
                // Language and country are joined with a hyphen, e.g. en and US give en-US; a
                // locale with no country gives en-.
                put("language", locale.getLanguage() + "-" + locale.getCountry());
            }
        };

        netTool.doPost(new SzRequest(SzUrl.GAME_LOGIN, treeMap), new SzCallBack() {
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

    @Override
    public void bind(final SzServiceParams params, final SzCallBack callBack) {
        // Bind sends the existing guid alongside the new credentials but leaves out fcmToken and
        // language.
        TreeMap<String, Object> treeMap = new TreeMap<String, Object>() {
            {
                put("cpId", SzSdkConfigDm.getCpId());
                put("appId", SzSdkConfigDm.getAppId());
                put("guid", params.guid);
                put("accountType", params.accountType);
                put("thirdPartyId", params.accountId);
                put("accessToken", params.accessToken);
                put("extra", params.extra);
                put("channelCode", SzSdkConfigDm.getUserChannelCode());
            }
        };

        netTool.doPost(new SzRequest(SzUrl.GAME_BIND, treeMap), new SzCallBack() {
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

    @Override
    public void updateFCM(final String guid, final String fcmToken, final SzCallBack callBack) {
        final Locale locale = SzApplication.getInstance().getResources().getConfiguration().locale;
        // Only the guid, token and language are sent; the account credentials are not needed for
        // this update.
        TreeMap<String, Object> treeMap = new TreeMap<String, Object>() {
            {
                put("appId", SzSdkConfigDm.getAppId());
                put("guid", guid);
                put("fcmToken", fcmToken);
                put("language", locale.getLanguage() + "-" + locale.getCountry());
            }
        };
        netTool.doPost(new SzRequest(SzUrl.UPDATE_FCM, treeMap), new SzCallBack() {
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


    /**
     * Empty here; subclasses holding resources, such as the Google service's sign-in helper,
     * override it.
     */
    @Override
    public void release() {
    }
}
