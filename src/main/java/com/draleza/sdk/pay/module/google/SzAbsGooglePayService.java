/*
 * Adds to the base pay service an abstract hook that receives Activity results.
 */
package com.draleza.sdk.pay.module.google;

import android.content.Intent;

import com.draleza.sdk.pay.module.SzBasePayService;

/**
 * des 规范谷歌支付能使用方法
 */
public abstract class SzAbsGooglePayService extends SzBasePayService {

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
