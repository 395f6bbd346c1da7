/*
 * Holds the screen facts the SDK needs. init stores pixel size and orientation in SzSdkConfigDm
 * and keeps the display density in this class, and the getters read them back, so init must run
 * before the getters or dip2px return real values. The class also offers network and Wi-Fi checks
 * and a proportional height helper.
 */
package com.draleza.sdk.utility;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.DisplayMetrics;

import com.draleza.sdk.SzApplication;
import com.draleza.sdk.api.SzSdkConfigDm;

public class SzDevice {
    /**
     * Display density scale factor; it stays 0 until init, so dip2px returns 0 for any dp value
     * before then.
     */
    private static float mDevicePer;
    private static boolean isFullScreen;

    public static void init(Activity act) {
        DisplayMetrics dm = act.getApplication().getResources().getDisplayMetrics();
        setDevicePer(dm.density);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        SzSdkConfigDm.setScreenH(height);
        SzSdkConfigDm.setScreenW(width);

        // Landscape means height below width, so a square screen counts as portrait.
        setIsLandScape(height < width);
    }

    public static int getWidth() {
        return SzSdkConfigDm.getScreenW();
    }

    public static int getHeight() {
        return SzSdkConfigDm.getScreenH();
    }

    public static int getDensity() {
        return (int) mDevicePer;
    }

    public static void setDevicePer(float per) {
        // Kept whole, e.g. 2.625; only getDensity truncates it.
        mDevicePer = per;
    }

    public static int dip2px(float dipValue) {
        // Rounds to nearest, e.g. density 1.5 and 10.3 dp gives 15.45, which becomes 15.
        return (int) (mDevicePer * dipValue + 0.5f);
    }

    /**
     * True only when an active network exists and reports itself available; no active network
     * gives false.
     */
    public static boolean checkNetworkConnection() {
        ConnectivityManager con = (ConnectivityManager) SzApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = con.getActiveNetworkInfo();
        return networkinfo != null && networkinfo.isAvailable();
    }

    /**
     * Tells whether the Wi-Fi radio is switched on, not whether it is connected.
     */
    public static boolean isWifiEnable(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        return wifiManager.isWifiEnabled();
    }

    /**
     * Scales SH by NW/SW in integer math, multiplying first. For example, NW=540, SW=1080 and
     * SH=1920 give 1920*540/1080 = 960. An SW of 0 throws ArithmeticException.
     */
    public static int getHeightBaseWidth(int NW, int SW, int SH) {
        return SH * NW / SW;
    }

    /**
     * Orientation is stored through setOrgMode and read back by isLandScape below, both on
     * SzSdkConfigDm.
     */
    public static void setIsLandScape(boolean isLandScape) {
        SzSdkConfigDm.setOrgMode(isLandScape);
    }

    public static boolean isLandScape() {
        return SzSdkConfigDm.isLandScape();
    }
}
