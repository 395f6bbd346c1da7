/*
 * Lazily loads the Google pay implementation by class name through reflection and caches one
 * instance, so the pay module can be left out of the build.
 */
package com.draleza.sdk.pay.module;

import com.draleza.sdk.module.SzAbsModulesManage;
import com.draleza.sdk.pay.module.google.SzAbsGooglePayService;
import com.draleza.sdk.utility.SzLogger;

/**
 * des 支付模块管理
 */
public class SzPayModulesManage extends SzAbsModulesManage {

    /**
     * volatile is required for the double-checked locking below to publish the fully built
     * instance to other threads.
     */
    private static volatile SzAbsGooglePayService absGooglePay = null;

    public static SzAbsGooglePayService getAbsGooglePay() {
        if (absGooglePay == null) {
            synchronized (SzPayModulesManage.class) {
                if (absGooglePay == null) {
                    try {
                        absGooglePay = (SzAbsGooglePayService) invokeStaticMethod(
                                "com.draleza.sdk.pay.google.SzGooglePayService",
                                "getInstance", new Object[0]);
                    } catch (Exception e) {
                        SzLogger.error("Google支付模块 未集成", true);
                        // A failure is not cached: null is returned, and the next call tries the
                        // reflective load again.
                        return null;
                    }
                }
            }
        }
        return absGooglePay;
    }
}
