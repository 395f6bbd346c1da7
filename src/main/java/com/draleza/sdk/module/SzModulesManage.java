/*
 * Supplies optional SDK modules by calling a static getInstance on a fixed class name through the
 * inherited invokeStaticMethod. Each result is cached in its own volatile static field. Every
 * getter uses double-checked locking on the SzModulesManage class, so all six getters share one
 * lock. Any exception, including a failed cast, is logged with the module's name and turned into a
 * null return. Because the field then stays null, the next call tries the load again and logs
 * again, so callers must treat null as the module not being integrated.
 */
package com.draleza.sdk.module;

import com.draleza.sdk.module.dataanalytics.SzAbsDataAnalyticsComponent;
import com.draleza.sdk.module.operation.SzAbsOperationComponent;
import com.draleza.sdk.module.pay.SzAbsPayComponent;
import com.draleza.sdk.module.push.SzAbsGooglePushComponent;
import com.draleza.sdk.module.social.SzAbsSocialComponent;
import com.draleza.sdk.module.user.SzAbsUserComponent;
import com.draleza.sdk.utility.SzLogger;

public class SzModulesManage extends SzAbsModulesManage {

    private static volatile SzAbsUserComponent absUserComponent;
    private static volatile SzAbsPayComponent absPayComponent;
    private static volatile SzAbsDataAnalyticsComponent absDataAnalyticsComponent;
    private static volatile SzAbsSocialComponent absSocialComponent;
    private static volatile SzAbsOperationComponent absOperationComponent;
    private static volatile SzAbsGooglePushComponent absGooglePushComponent;

    /**
     * The first call for a module pays for the lookup; once a non-null instance is cached, later
     * calls return it without locking.
     */
    public static SzAbsUserComponent getAbsUserComponent(){

        if (absUserComponent == null) {
            synchronized (SzModulesManage.class) {
                if (absUserComponent == null) {
                    try {
                        Object[] args = {};
                        // If getInstance returns null, nothing is logged and the load is repeated
                        // on the next call.
                        absUserComponent = (SzAbsUserComponent) invokeStaticMethod("com.draleza.sdk.user.SzUserComponent","getInstance",args);
                    } catch (Exception e) {
                        SzLogger.error("用户核心模块 未集成",true);
                        return null;
                    }
                }
            }
        }

        return absUserComponent;
    }

    /**
     * Used by the lifecycle callback's time-sync check, together with the analytics and operation
     * getters.
     */
    public static SzAbsPayComponent getAbsPayComponent(){

        if (absPayComponent == null) {
            synchronized (SzModulesManage.class) {
                if (absPayComponent == null) {
                    try {
                        Object[] args = {};
                        absPayComponent = (SzAbsPayComponent) invokeStaticMethod("com.draleza.sdk.pay.SzPayComponent","getInstance",args);
                    } catch (Exception e) {
                        SzLogger.error("支付核心模块 未集成",true);
                        return null;
                    }
                }
            }
        }

        return absPayComponent;
    }

    /**
     * Called on every foreground and background switch and on each heartbeat to resend logs, so if
     * loading fails it logs an error each time.
     */
    public static SzAbsDataAnalyticsComponent getAbsDataAnalyticsComponent(){

        if (absDataAnalyticsComponent == null) {
            synchronized (SzModulesManage.class) {

                if (absDataAnalyticsComponent == null) {
                    try {
                        Object[] args = {};
                        absDataAnalyticsComponent = (SzAbsDataAnalyticsComponent) invokeStaticMethod("com.draleza.sdk.dataanalytics.SzDataAnalyticsComponent","getInstance",args);
                    } catch (Exception e) {
                        SzLogger.error("数据采集模块 未集成",true);
                        return null;
                    }
                }
            }
        }

        return absDataAnalyticsComponent;
    }

    public static SzAbsSocialComponent getAbsSocialComponent(){

        if (absSocialComponent == null) {
            synchronized (SzModulesManage.class) {
                if (absSocialComponent == null) {
                    try {
                        Object[] args = {};
                        absSocialComponent = (SzAbsSocialComponent) invokeStaticMethod("com.draleza.sdk.social.SzSocialComponent","getInstance",args);
                    } catch (Exception e) {
                        SzLogger.error("社交模块 未集成",true);
                        return null;
                    }
                }
            }
        }

        return absSocialComponent;
    }

    /**
     * Supplies resetNotification and syncControlState for the heartbeat in SzTimeZoneSync.
     */
    public static SzAbsOperationComponent getAbsOperationComponent(){

        if (absOperationComponent == null) {
            synchronized (SzModulesManage.class) {
                if (absOperationComponent == null) {
                    try {
                        Object[] args = {};
                        absOperationComponent = (SzAbsOperationComponent) invokeStaticMethod("com.draleza.sdk.operation.SzOperationComponent","getInstance",args);
                    } catch (Exception e) {
                        SzLogger.error("运营模块 未集成",true);
                        return null;
                    }
                }
            }
        }

        return absOperationComponent;
    }

    /**
     * Unlike the other getters, the push component is looked up under the com.google.android.gms
     * package name rather than com.draleza.sdk.
     */
    public static SzAbsGooglePushComponent getAbsGooglePushComponent(){
        if (absGooglePushComponent == null) {
            synchronized (SzModulesManage.class) {
                if (absGooglePushComponent == null) {
                    try {
                        Object[] args = {};
                        absGooglePushComponent = (SzAbsGooglePushComponent) invokeStaticMethod("com.google.android.gms.SzGooglePushComponent","getInstance",args);
                    } catch (Exception e) {
                        SzLogger.error("google push模块 未集成",true);
                        return null;
                    }
                }
            }
        }

        return absGooglePushComponent;

    }
}
