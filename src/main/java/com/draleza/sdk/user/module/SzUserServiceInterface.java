/*
 * Contract every account service meets: login, bind, push-token update and release, each reporting
 * through SzCallBack.
 */
package com.draleza.sdk.user.module;

import com.draleza.sdk.api.SzCallBack;
import com.draleza.sdk.user.module.abs.SzServiceParams;

public interface SzUserServiceInterface {
    void login(SzServiceParams params, SzCallBack callBack);

    void bind(SzServiceParams params, SzCallBack callBack);

    void release();

    void updateFCM(String guid, String fcmToken, SzCallBack callBack);
}
