/*
 * Mutable parameter holder handed to the user services; each call reads only some of its fields,
 * and SzGuUserService writes accountType, accountId and accessToken back into it before calling
 * the base login or bind.
 */
package com.draleza.sdk.user.module.abs;

import android.app.Activity;

import java.util.TreeMap;

public class SzServiceParams {
    /**
     * 账号类型
     */
    public int accountType;
    public String userName;
    public String password;
    public int userType;
    public String bindEmail;

    /**
     * 账号基本信息
     */
    public String accountId;
    public String accessToken;

    /**
     * 控制变量——当前是否是切换逻辑
     */
    public boolean isSwitchMode;

    /**
     * 当前用户的标识
     */
    public String guid;

    /**
     * 第三方参数, 需要后续解析的参数。 可用于传送 guid 等
     */
    public TreeMap<String, Object> extra = new TreeMap<String, Object>();

    public Activity activity;
}
