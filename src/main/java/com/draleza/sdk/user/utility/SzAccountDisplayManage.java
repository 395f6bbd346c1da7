/*
 * Keeps the accounts shown to the user in one private SharedPreferences file. One key holds a JSON
 * array of user names, oldest first, and each user name is itself a key holding a JSON object with
 * that account's token, id, type and name. Adding moves a name to the end and rewrites its entry,
 * removing drops the name, and reading returns the names newest first or rebuilds one account from
 * its entry.
 */
package com.draleza.sdk.user.utility;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.draleza.sdk.SzApplication;
import com.draleza.sdk.user.module.game4us.SzUserInfo;
import com.draleza.sdk.utility.SzLogger;
import com.draleza.sdk.utility.SzUtility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号显示功能管理
 */
public class SzAccountDisplayManage {

    //文件名
    private static final String FILE_NAME = "sdk_account_display_info";
    //类型名
    private static final String ACCOUNT_TYPE_KEY = "accountType";
    //ID名
    private static final String ID_KEY = "accountId";
    //TOKEN名
    private static final String TOKEN_KEY = "token";
    //用户名
    private static final String USER_NAME = "userName";
    //保存账号的名称列表
    private final static String ACCOUNT_NAME_LIST = "account_name_list";

    /**
     * 读取本地所有账号名称
     */
    public static ArrayList<String> readAllAccountName() {
        ArrayList<String> data = new ArrayList<String>();

        // The "[]" default makes a file with no saved list read as empty.
        String accountNames = SzApplication
                .getInstance()
                .getSharedPreferences(FILE_NAME,
                        Activity.MODE_PRIVATE).getString(ACCOUNT_NAME_LIST,
                        "[]");

        try {
            JSONArray jsonArray = new JSONArray(accountNames);
            // Inserting each name at index 0 reverses the stored order: stored ["a","b","c"] comes
            // back as [c, b, a].
            for (int i = 0; i < jsonArray.length(); i++) {
                // 更新时保持本地历史顺序不变,新添加的用户放到最前面
                data.add(0, jsonArray.getString(i));
            }
        } catch (JSONException e) {
            // On malformed JSON the names parsed before the failure are still returned.
            e.printStackTrace();
        }

        return data;
    }

    /**
     * 添加全局账户到显示列表
     *
     * @param account 账号信息
     */
    public static void addAccount(SzUserInfo account) {
        // If checkNull flags the id, token or user name, nothing is stored.
        if (account == null || SzUtility.checkNull(account.getAccountId())
                || SzUtility.checkNull(account.getAccessToken())
                || SzUtility.checkNull(account.getUserName()))
            return;

        SharedPreferences preferences = SzApplication.getInstance().getSharedPreferences(
                FILE_NAME, Activity.MODE_PRIVATE);

        String accountNames = preferences.getString(ACCOUNT_NAME_LIST, "[]");

        try {
            JSONArray newNameList = new JSONArray();
            JSONArray jsonArray = new JSONArray(accountNames);
            Editor editor = preferences.edit();
            for (int i = 0; i < jsonArray.length(); i++) {
                String localUserName = jsonArray.getString(i);
                // Names match ignoring case, so adding "Bob" while "bob" is stored drops "bob" and
                // its detail entry, leaving one entry per name.
                if (!localUserName.equalsIgnoreCase(account.getUserName())) {
                    newNameList.put(localUserName);
                } else {
                    // The earlier entry's details go with it.
                    editor.remove(localUserName);
                }
            }
            // 始终将最新的用户名放到数组后面
            newNameList.put(account.getUserName());

            // Example: stored ["a","bob","c"] plus user "Bob" is written back as ["a","c","Bob"].
            editor.putString(ACCOUNT_NAME_LIST, newNameList.toString());

            JSONObject jsonObject = new JSONObject();
            jsonObject.put(TOKEN_KEY, account.getAccessToken());
            jsonObject.put(ID_KEY, account.getAccountId());
            jsonObject.put(ACCOUNT_TYPE_KEY, account.getAccountType());
            jsonObject.put(USER_NAME, account.getUserName());

            // The detail entry shares the file with the list, keyed by the user name as given.
            editor.putString(account.getUserName(), jsonObject.toString());
            // The removals, the new list and the detail entry go out in one apply, which updates
            // memory at once and writes to disk in the background.
            editor.apply();

            SzLogger.debug("账号列表添加:" + account.toString());
        } catch (JSONException e) {
            // A JSON error skips apply, so the stored list and entries stay as they were.
            SzLogger.error(Log.getStackTraceString(e), true);
        }

    }

    /**
     * 从全局账户显示列表中删除
     *
     * @param userName 账户名
     */
    public static void removeAccount(String userName) {
        if (SzUtility.checkNull(userName))
            return;

        SharedPreferences preferences = SzApplication.getInstance().getSharedPreferences(
                FILE_NAME, Activity.MODE_PRIVATE);

        String accountNames = preferences.getString(ACCOUNT_NAME_LIST, "[]");

        try {
            JSONArray newNameList = new JSONArray();
            JSONArray jsonArray = new JSONArray(accountNames);
            for (int i = 0; i < jsonArray.length(); i++) {
                String localUserName = jsonArray.getString(i);
                // Every listed name equal to userName ignoring case is dropped.
                if (!localUserName.equalsIgnoreCase(userName)) {
                    newNameList.put(localUserName);
                }
            }

            Editor editor = preferences.edit();
            editor.putString(ACCOUNT_NAME_LIST, newNameList.toString());
            // The detail entry is removed under userName exactly as passed, in the same edit as
            // the new list.
            editor.remove(userName).apply();

            SzLogger.debug("账号列表删除:" + userName);
        } catch (Exception e) {
            SzLogger.error(Log.getStackTraceString(e), true);
        }
    }

    /**
     * 根据用户名读取用户信息
     *
     * @param userName
     *            用户名
     * @return 用户信息
     */
    public static SzUserInfo readSzUserInfo(String userName) {
        // When checkNull flags the name, null is returned without reading storage.
        if (SzUtility.checkNull(userName))
            return null;

        SzUserInfo account = null;

        String userInfo = SzApplication.getInstance()
                .getSharedPreferences(FILE_NAME, Activity.MODE_PRIVATE)
                .getString(userName, "");

        // A missing entry reads as the empty default, which skips parsing and returns null.
        if (!SzUtility.checkNull(userInfo)) {
            try {
                JSONObject jsonObject = new JSONObject(userInfo);
                // Any missing key or a non-integer type throws, so the method returns null instead
                // of a partial account.
                account = new SzUserInfo(jsonObject.getString(ID_KEY),
                        jsonObject.getString(TOKEN_KEY),
                        jsonObject.getString(USER_NAME),
                        jsonObject.getInt(ACCOUNT_TYPE_KEY));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return account;

    }
}
