/*
 * Keeps one lazily created instance of each account service. The guest and 4U services are
 * constructed directly, while the Facebook and Google services are loaded by class name through
 * invokeStaticMethod, which calls their static getInstance, so those modules may be absent at run
 * time. Each getter uses double-checked locking on the class object.
 */
package com.draleza.sdk.user.module;

import com.draleza.sdk.module.SzAbsModulesManage;
import com.draleza.sdk.user.module.abs.facebook.SzAbsFbUserService;
import com.draleza.sdk.user.module.abs.googleplus.SzAbsGpUserService;
import com.draleza.sdk.user.module.game4us.SzGuUserService;
import com.draleza.sdk.user.module.guest.SzGuestUserService;
import com.draleza.sdk.utility.SzLogger;

public class SzUserModulesManage extends SzAbsModulesManage {
    /**
     * volatile lets the unlocked first null check see a fully published instance created by
     * another thread.
     */
    private static volatile SzAbsFbUserService mAbsFbUserService;
    private static volatile SzAbsGpUserService mAbsGpUserService;
    private static volatile SzGuUserService mGuUserService;
    private static volatile SzGuestUserService mGuestUserService;

    public static SzAbsFbUserService getAbsFbUserService() {
        if (mAbsFbUserService == null) {
            synchronized (SzUserModulesManage.class) {
                if (mAbsFbUserService == null) {
                    try {
                        // getInstance takes no arguments, so an empty argument array is passed.
                        Object[] parameter = new Object[0];
                        mAbsFbUserService = (SzAbsFbUserService)
                                invokeStaticMethod("com.draleza.sdk.user.facebooklib.SzFbUserService", "getInstance", parameter);
                    } catch (Exception e) {
                        SzLogger.error("Fb用户模块 未集成", true);
                        // Any failure, including a missing class or a failed cast, leaves the
                        // field null, so every later call retries the lookup and logs again.
                        return null;
                    }
                }
            }
        }
        return mAbsFbUserService;
    }

    public static SzGuUserService getGuUserService() {
        if (mGuUserService == null) {
            synchronized (SzUserModulesManage.class) {
                if (mGuUserService == null) {
                    // Always available, so no reflection or error path is needed.
                    mGuUserService = new SzGuUserService();
                }
            }
        }
        return mGuUserService;
    }

    public static SzGuestUserService getGuestUserService() {
        if (mGuestUserService == null) {
            synchronized (SzUserModulesManage.class) {
                if (mGuestUserService == null) {
                    mGuestUserService = new SzGuestUserService();
                }
            }
        }
        return mGuestUserService;
    }

    public static SzAbsGpUserService getAbsGpUserService() {
        if (mAbsGpUserService == null) {
            synchronized (SzUserModulesManage.class) {
                if (mAbsGpUserService == null) {
                    try {
                        Object[] parameter = new Object[0];
                        mAbsGpUserService = (SzAbsGpUserService)
                                invokeStaticMethod("com.draleza.sdk.user.googleplus.SzGpUserService", "getInstance", parameter);
                    } catch (Exception e) {
                        SzLogger.error("Google用户模块 未集成", true);
                        return null;
                    }
                }
            }
        }
        return mAbsGpUserService;
    }
}
