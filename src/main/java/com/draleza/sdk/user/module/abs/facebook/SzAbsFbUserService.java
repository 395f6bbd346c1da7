/*
 * Abstract base that adds two duties to the base user service: fetching auth token info for the
 * given params through a callback, and handling results forwarded from an activity's
 * onActivityResult.
 */
package com.draleza.sdk.user.module.abs.facebook;

import android.content.Intent;

import com.draleza.sdk.api.SzCallBack;
import com.draleza.sdk.user.module.SzBaseUserService;
import com.draleza.sdk.user.module.abs.SzServiceParams;

/**
 * Facebook用户服务 抽象类
 */
public abstract class SzAbsFbUserService extends SzBaseUserService {
    public abstract void getAuthTokenInfo(final SzServiceParams params, final SzCallBack callBack);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
