/*
 * Serializable record of one account: display name, account id, token, account type, guid, session
 * id, a login flag, and a list of bound accounts, each itself an SzUserInfo holding only a type
 * and a nickname. The current user is kept as one Java-serialized object in the app-private file
 * SzUserInfo. writeToDisk replaces that object, readCurrentUserInfoFromDisk loads it and returns
 * null on any exception, and cleanCurrentUserData overwrites it with a String, so a later read
 * fails the cast and returns null. createByJson and addBindedAccountTypeList build instances from
 * server replies, and the two build methods turn a saved user back into request params for login
 * or bind.
 */
package com.draleza.sdk.user.module.game4us;

import android.content.Context;
import android.util.Log;

import com.draleza.sdk.SzApplication;
import com.draleza.sdk.user.module.SzBaseUserService;
import com.draleza.sdk.user.module.abs.SzServiceParams;
import com.draleza.sdk.utility.SzLogger;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 不同账号体系的用户信息
 */
public class SzUserInfo implements Serializable {
    /**
     * 游戏侧当前用户类型
     */
    private int mUserType;
    /**
     * 用户名(显示用)
     */
    private String mUserName;
    /**
     * 用户Id
     */
    private String mAccountId;
    /**
     * 授权Token
     */
    private String mAccessToken;
    /**
     * 账号类型
     */
    private int mAccountType;
    /**
     * guid
     */
    private String mGuid;
    /**
     * sessionId
     */
    private String mSessionId;
    /**
     * 指示是否是当前登录用户
     */
    private boolean isLoginNow = false;

    private static final String TAG = "SzUserInfo";

    /**
     * Bound accounts parsed from bindList; null until the first entry is added, and the nested
     * entries are serialized along with this object.
     */
    private ArrayList<SzUserInfo> mBindedAccountTypeList;

    public SzUserInfo() {
    }

    public SzUserInfo(String guid, String sessionId, int accountType) {
        mGuid = guid;
        mSessionId = sessionId;
        mAccountType = accountType;
    }

    public SzUserInfo(String userId, String accessToken, String userName, int accountType) {
        mAccountId = userId;
        mAccessToken = accessToken;
        mUserName = userName;
        mAccountType = accountType;
    }

    /**
     * 从本地磁盘获取当前用户信息
     */
    public static SzUserInfo readCurrentUserInfoFromDisk() {
        SzUserInfo obj = null;
        // Try-with-resources closes both streams on every path, including when the cast fails.
        try (FileInputStream fis = SzApplication.getInstance().openFileInput("SzUserInfo");
             ObjectInputStream ois = new ObjectInputStream(fis)) {
            obj = (SzUserInfo) ois.readObject();
        } catch (Exception e) {
            SzLogger.error("当前无用户登录: " + Log.getStackTraceString(e), true);
            return null;
        }
        return obj;
    }

    public static SzUserInfo createByJson(JSONObject object) {
        SzUserInfo szUserInfo = new SzUserInfo();
        try {
            // The fields sit under data. A missing data, userId, userName or accessToken throws
            // JSONException and yields null, while guid, sessionId and account type stay unset for
            // the caller to fill.
            JSONObject userObj = object.getJSONObject("data");
            szUserInfo.mAccountId = userObj.getString("userId");
            szUserInfo.mUserName = userObj.getString("userName");
            szUserInfo.mAccessToken = userObj.getString("accessToken");
        } catch (JSONException e) {
            szUserInfo = null;
            SzLogger.error(Log.getStackTraceString(e), true);
        }

        return szUserInfo;
    }


    public void addBindedAccountTypeList(JSONObject data) throws JSONException {

        // A missing bindList throws to the caller, as does an element without accountType or
        // thirdPartyNickname. Entries are appended to any already held, with no duplicate check.
        JSONArray tmpArray = data.getJSONArray("bindList");
        int len = tmpArray.length();
        for (int i = 0; i < len; i++) {
            JSONObject jsonObject = tmpArray.getJSONObject(i);
            SzUserInfo szUserInfo = new SzUserInfo();
            szUserInfo.setAccountType(jsonObject.getInt("accountType"));
            szUserInfo.setUserName(jsonObject.getString("thirdPartyNickname"));
            addBindedAccountType(szUserInfo);
        }
    }

    /**
     * 当前用户信息刷入到本地磁盘
     */
    public void writeToDisk() {
        try {
            // MODE_PRIVATE replaces the whole file each time, so only the last written user is
            // kept. Failures are logged and not returned, so the caller cannot tell that a save
            // failed.
            FileOutputStream fos = SzApplication.getInstance().openFileOutput("SzUserInfo", Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(this);
            oos.close();
            fos.close();
        } catch (Exception e) {
            SzLogger.error(Log.getStackTraceString(e), true);
        }
        SzLogger.debug("保存当前用户信息:" + this.toString());
    }


    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setAccountId(String userId) {
        mAccountId = userId;
    }

    public String getAccountId() {
        return mAccountId;
    }

    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public int getAccountType() {
        return mAccountType;
    }

    public void setAccountType(int accountType) {
        this.mAccountType = accountType;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    public void setGuid(String guid) {
        mGuid = guid;
    }

    public String getGuid() {
        return mGuid;
    }

    public boolean isLoginNow() {
        return isLoginNow;
    }

    public void setLoginNow(boolean loginNow) {
        isLoginNow = loginNow;
    }

    private void addBindedAccountType(SzUserInfo userInfo) {
        if (mBindedAccountTypeList == null) {
            mBindedAccountTypeList = new ArrayList<SzUserInfo>();
        }
        mBindedAccountTypeList.add(userInfo);
    }

    /**
     * Creates an empty list rather than returning null, so callers can iterate it without a null
     * check.
     */
    public ArrayList<SzUserInfo> getmBindedAccountTypeList() {
        if (mBindedAccountTypeList == null) {
            mBindedAccountTypeList = new ArrayList<SzUserInfo>();
        }

        return mBindedAccountTypeList;
    }


    /**
     * 清除当前用户持久化数据
     */
    public void cleanCurrentUserData() {

        try {
            // Only the saved file changes; this instance's own fields stay as they were.
            FileOutputStream fos = SzApplication.getInstance().openFileOutput("SzUserInfo", Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject("");
            oos.close();
            fos.close();
        } catch (Exception e) {
            SzLogger.error(Log.getStackTraceString(e), true);
        }
        SzLogger.debug("清除当前用户信息");
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // the token is masked because this text is written to the debug log
        sb.append("userName:").append(mUserName)
                .append("   userId:").append(mAccountId)
                .append("   accessToken:").append(mAccessToken == null ? "null" : "***")
                .append("   accountType:").append(mAccountType)
                .append("   guid:").append(mGuid)
                .append("   sessionId:").append(mSessionId);

        // The bound list is added only when it exists, and each entry prints through this same
        // toString.
        if (mBindedAccountTypeList != null) {
            sb.append("   bindedAccountType:").append(mBindedAccountTypeList.toString());
        }
        return sb.toString();
    }

    /**
     * 将当前用户信息打包成登录请求的参数
     */
    public SzServiceParams buildServiceParams() {
        // guid travels in extra rather than in the guid field, and no password or userType is set.
        // Given these params, SzGuUserService.login takes its stored-session branch whenever the
        // saved accessToken passes checkNull.
        SzServiceParams loginParams = new SzServiceParams();
        loginParams.accountType = getAccountType();
        loginParams.userName = getUserName();
        loginParams.accountId = getAccountId();
        loginParams.accessToken = getAccessToken();
        loginParams.extra = new TreeMap<String, Object>() {{
            put("guid", SzUserInfo.this.getGuid());
        }};
        return loginParams;
    }


    /**
     * 将当前用户信息打包成绑定请求的参数
     */
    public SzServiceParams buildBindServiceParams() {
        // Unlike buildServiceParams, guid goes in the guid field, and the account goes in extra as
        // accountType plus thirdPartyId and accessToken.
        SzServiceParams bindParams = new SzServiceParams();
        bindParams.guid = getGuid();
        final String thirdPartyId = getAccountId();
        final String accessToken = getAccessToken();
        final int accountType = getAccountType();
        TreeMap<String, Object> stringObjectTreeMap = new TreeMap<String, Object>() {{
            put("accountType", accountType);
        }};
        // 账号类型为1时不传授权信息
        if (accountType != SzBaseUserService.ACCOUNT_TYPE_GUEST) {
            stringObjectTreeMap.put("thirdPartyId", thirdPartyId);
            stringObjectTreeMap.put("accessToken", accessToken);
        }
        bindParams.extra = stringObjectTreeMap;
        return bindParams;
    }

}
