/*
 * Abstract base that extends the base user service with a callback-based auth token fetch from
 * params and a hook that receives activity results forwarded by the host.
 */
package com.draleza.sdk.user.module.abs.googleplus;

import android.content.Intent;

import com.draleza.sdk.api.SzCallBack;
import com.draleza.sdk.user.module.SzBaseUserService;
import com.draleza.sdk.user.module.abs.SzServiceParams;

public abstract class SzAbsGpUserService extends SzBaseUserService {
    public abstract void getAuthTokenInfo(SzServiceParams params, SzCallBack callBack);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
