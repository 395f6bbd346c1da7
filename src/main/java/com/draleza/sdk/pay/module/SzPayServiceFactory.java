/*
 * Maps a pay type to its service; only GooglePay is mapped, and it yields null when the Google
 * module cannot be loaded.
 */
package com.draleza.sdk.pay.module;

import com.draleza.sdk.module.pay.SzAbsPayComponent;

/**
 * des 支付工厂
 */
public class SzPayServiceFactory {

    public static SzBasePayService create(SzAbsPayComponent.SzPayType payType) {
        SzBasePayService szBasePayService = null;
        if (payType == SzAbsPayComponent.SzPayType.GooglePay) {
            szBasePayService = SzPayModulesManage.getAbsGooglePay();
        }
        return szBasePayService;
    }
}
