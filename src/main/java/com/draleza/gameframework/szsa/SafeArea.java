/*
 * Works out a top inset height for a notched screen by trying three vendor checks in order: a
 * Huawei utility class loaded by reflection, an Oppo system feature flag, and a Vivo feature class
 * loaded by reflection. The first check that reports a notch decides the result. Huawei supplies
 * its own size, Oppo and Vivo get a fixed 80, and no match gives 0. Each reflective check catches
 * its own failures, logs them and yields false or 0, so on other devices the result comes out as
 * 0.
 */
package com.draleza.gameframework.szsa;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public class SafeArea {
    /**
     * Log tag shared by every error message below.
     */
    private static String TAG = "SafeArea";
    /**
     * vivo是否有刘海屏
     */
    private static final int NOTCH_IN_SCREEN_VIVO = 0x00000020;//是否有凹槽

    /**
     * @return 返回刘海屏的高度
     */
    public static int NotchScreenHeight(Context context){
        // The starting 80 is replaced on every branch, so it never reaches the return.
        int height = 80;
        // Order matters: a device passing more than one check takes the first match, so Huawei
        // wins over Oppo and Vivo.
        if(hasNotchInScreen_huawei(context)){
            height = getNotchSize_huawei(context);
        }
        else if(hasNotchIn_oppo(context)){
            height = 80;
        } else if(hasNotchInScreenAt_vivo(context)){
            height = 80;
        }
        else{
            height = 0;
        }
        return height;
    }

    /*
     * huawei
     */
    /**
     * Check whether the notch is in screen
     *
     * @return true if the notch is in the screen
     */
    private static boolean hasNotchInScreen_huawei(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The Class object is passed as the receiver, and the Boolean result is unboxed; any
            // failure leaves ret false.
            ret = (Boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e(TAG, "hasNotchInScreen Exception");
        } finally {
            // Returning from finally drops any throwable still in flight, so the caller always
            // gets a value and never an exception.
            return ret;
        }
    }

    /**
     * Get the height of the notch screen
     *
     * @return the height of the notch, or 0 if it cannot be read
     */
    private static int getNotchSize_huawei(Context context) {
        int[] ret = new int[]{0, 0};
        int height = 0;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
            // Only the second array element is taken as the height; an array shorter than two
            // throws, is caught, and leaves height 0.
            height = ret[1];
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e(TAG, "getNotchSize Exception");
        } finally {
            return height;
        }
    }

    /*
     * oppo
     */
    /**
     * 判断是否有凹凸区域
     * @return true：有凹凸区域  false：没有凹凸区域
     */
    private static boolean hasNotchIn_oppo(Context context)
    {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /*
     * vivo
     */
    /**
     * vivo是否有刘海屏
     */
    private static boolean hasNotchInScreenAt_vivo(Context context){
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("com.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            // The flag constant is passed as the int feature id that isFeatureSupport is looked up
            // with.
            ret = (Boolean) get.invoke(FtFeature, NOTCH_IN_SCREEN_VIVO);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e(TAG, "hasNotchInScreen Exception");
        } finally {
            return ret;
        }
    }
}
