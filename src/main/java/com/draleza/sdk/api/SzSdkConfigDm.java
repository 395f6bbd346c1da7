/*
 * Persists SDK configuration and current game session values in one private SharedPreferences
 * file, through static setter and getter pairs. Every accessor reopens that file through the
 * application instance from SzApplication.getInstance(), so that instance must be available before
 * any call. Writes use apply(), which updates the in-memory copy at once. A getter called right
 * after its setter in the same process therefore sees the new value while the disk write finishes
 * in the background. Getters fall back to a fixed default when a key was never written: 0 for int
 * values and, for most strings, the empty string.
 */
package com.draleza.sdk.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.draleza.sdk.SzApplication;
import com.draleza.sdk.utility.SzUtility;

public class SzSdkConfigDm {

    /**
     * Name of the preference file used by every accessor; changing it leaves all previously stored
     * values unreachable.
     */
    private static final String FILE_NAME = "sdk_config_info";

    /**
     * These key strings are what is stored on disk, so renaming one orphans existing data. Each
     * key must also be written and read with one type, because SharedPreferences throws
     * ClassCastException when, for example, getInt reads a key that was stored as a string.
     */
    private static final String API_SERVICE = "api_service";
    private static final String CP_ID = "cp_id_3";
    private static final String APP_ID = "app_id";
    private static final String APP_SECRET = "app_secret";

    private static final String APP_SOURCE = "app_source";
    private static final String AREA_ID = "area_id";
    private static final String ROLE_ID = "role_id";
    private static final String ROLE_REG_TIME = "role_reg_time";
    private static final String GAME_ID = "game_id";
    private static final String USER_CHANNEL_ID = "userChannelId";
    private static final String GAME_ACTIVITY_NAME = "game_activite_name";
    private static final String PERMISSION_DIE = "permission_die";
    private static final String ORG_MODE = "screen_org";
    private static final String SCREEN_W = "screen_w";
    private static final String SCREEN_H = "screen_h";
    private static final String ACTIVATE = "activate";


    /**
     * Null is ignored, so a missing value keeps the stored address instead of clearing it.
     */
    public static void setApiService(String apiService) {
        if (apiService == null) {
            return;
        }
        SharedPreferences userPrefs = SzApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        userPrefs.edit().putString(API_SERVICE, apiService).apply();
    }

    public static String getApiService() {
        SharedPreferences userPrefs = SzApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Falls back to a built-in default base address when no service address was ever stored.
        return userPrefs.getString(API_SERVICE, "https://openapi-sandbox.example/");
    }

    public static void setCpId(int cpId) {
        SharedPreferences userPrefs = SzApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        userPrefs.edit().putInt(CP_ID, cpId).apply();
    }

    public static int getCpId() {
        SharedPreferences userPrefs = SzApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Returns 0 when unset, which cannot be told apart from a stored 0.
        return userPrefs.getInt(CP_ID, 0);
    }

    public static void setUserChannelCode(String userChannelId) {
        // Skips values that SzUtility.checkNull flags, so the previously stored code stays in
        // place instead of being overwritten.
        if (SzUtility.checkNull(userChannelId)) {
            return;
        }
        SharedPreferences userPrefs = SzApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        userPrefs.edit().putString(USER_CHANNEL_ID, userChannelId).apply();
    }

    public static String getUserChannelCode() {
        SharedPreferences userPrefs = SzApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // The empty string means no code has been stored yet.
        return userPrefs.getString(USER_CHANNEL_ID, "");
    }

    //设置应用id
    public static void setAppId(int appId) {
        SharedPreferences userPrefs = SzApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        userPrefs.edit().putInt(APP_ID, appId).apply();
    }

    //获取应用Id
    public static int getAppId() {
        SharedPreferences userPrefs = SzApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return userPrefs.getInt(APP_ID, 0);
    }

    //设置应用加密密钥
    public static void setAppSecret(String appSecret) {
        // Same guard as setUserChannelCode: a value flagged by SzUtility.checkNull leaves the
        // stored value unchanged.
        if (SzUtility.checkNull(appSecret)) {
            return;
        }
        SharedPreferences userPrefs = SzApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        userPrefs.edit().putString(APP_SECRET, appSecret).apply();
    }

    //获取应用加密密钥
    public static String getAppSecret() {
        SharedPreferences userPrefs = SzApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return userPrefs.getString(APP_SECRET, "");
    }


    //设置应用渠道
    public static void setAppSource(String appSource) {
        // There is no null guard here. SharedPreferences treats a null string as a removal, so
        // passing null clears the key and getAppSource then returns the empty string.
        SharedPreferences userPrefs = SzApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        userPrefs.edit().putString(APP_SOURCE, appSource).apply();
    }

    //获取应用渠道
    public static String getAppSource() {
        SharedPreferences userPrefs = SzApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return userPrefs.getString(APP_SOURCE, "");
    }


    //设置服务区Id
    public static void setAreaId(int areaId) {
        SharedPreferences userPrefs = SzApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        userPrefs.edit().putInt(AREA_ID, areaId).apply();
    }

    //获取服务区Id
    public static int getAreaId() {
        SharedPreferences userPrefs = SzApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return userPrefs.getInt(AREA_ID, 0);
    }


    //设置游戏角色Id
    public static void setRoleId(String roleId) {
        // Accepts null, which removes the stored role id; getRoleId then returns the empty string.
        SharedPreferences userPrefs = SzApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        userPrefs.edit().putString(ROLE_ID, roleId).apply();
    }

    // 获取游戏角色Id
    public static String getRoleId() {
        SharedPreferences userPrefs = SzApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return userPrefs.getString(ROLE_ID, "");
    }


    //设置角色注册时间
    public static void setRoleRegTime(int roleRegTime) {
        // Stored as an int; getRoleRegTime returns 0 until this has been called.
        SharedPreferences userPrefs = SzApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        userPrefs.edit().putInt(ROLE_REG_TIME, roleRegTime).apply();
    }

    //获取角色注册时间
    public static int getRoleRegTime() {
        SharedPreferences userPrefs = SzApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return userPrefs.getInt(ROLE_REG_TIME, 0);
    }


    //设置游戏Id
    public static void setGameId(int gameId) {
        SharedPreferences userPrefs = SzApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        userPrefs.edit().putInt(GAME_ID, gameId).apply();
    }

    //获取游戏Id
    public static int getGameId() {
        SharedPreferences userPrefs = SzApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return userPrefs.getInt(GAME_ID, 0);
    }


    public static void setGameActivityName(String activityName) {
        // A value flagged by SzUtility.checkNull returns early and keeps the previously stored
        // activity name.
        if (SzUtility.checkNull(activityName)) {

            return;
        }
        SharedPreferences userPrefs = SzApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        userPrefs.edit().putString(GAME_ACTIVITY_NAME, activityName).apply();
    }

    public static String getGameActivityName() {
        SharedPreferences userPrefs = SzApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String code = userPrefs.getString(GAME_ACTIVITY_NAME, "");
        return code;
    }


    public static void setPermissionDie(boolean permissionDie) {
        SharedPreferences userPrefs = SzApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        userPrefs.edit().putBoolean(PERMISSION_DIE, permissionDie).apply();
    }

    /**
     * The primitive read is boxed on return, so the result is never null; an unset flag reads as
     * false.
     */
    public static Boolean getPermissionDie() {
        SharedPreferences userPrefs = SzApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        boolean code = userPrefs.getBoolean(PERMISSION_DIE, false);
        return code;
    }

    public static void setOrgMode(boolean isLandScape) {
        SharedPreferences userPrefs = SzApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        userPrefs.edit().putBoolean(ORG_MODE, isLandScape).apply();
    }

    public static boolean isLandScape() {
        SharedPreferences userPrefs = SzApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Defaults to true, so an app that never calls setOrgMode is treated as landscape.
        boolean code = userPrefs.getBoolean(ORG_MODE, true);
        return code;
    }

    public static void setScreenW(int w) {
        SharedPreferences userPrefs = SzApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        userPrefs.edit().putInt(SCREEN_W, w).apply();
    }

    public static int getScreenW() {
        SharedPreferences userPrefs = SzApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // 0 means no width has been stored yet.
        int code = userPrefs.getInt(SCREEN_W, 0);
        return code;
    }

    public static void setScreenH(int h) {
        SharedPreferences userPrefs = SzApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        userPrefs.edit().putInt(SCREEN_H, h).apply();
    }

    public static int getScreenH() {
        SharedPreferences userPrefs = SzApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // As with the width, 0 means no height has been stored yet.
        int code = userPrefs.getInt(SCREEN_H, 0);
        return code;
    }

    public static void setActivate(boolean activate) {
        SharedPreferences userPrefs = SzApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        userPrefs.edit().putBoolean(ACTIVATE, activate).apply();
    }

    public static boolean getActivate() {
        SharedPreferences userPrefs = SzApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Defaults to false, so activation reads as not done until setActivate(true) has been
        // stored.
        boolean code = userPrefs.getBoolean(ACTIVATE, false);
        return code;
    }

}
