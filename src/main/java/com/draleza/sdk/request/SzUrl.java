/*
 * Lists relative API paths as constants, grouped into SDK account, payment and data paths and game
 * and GM tool paths. SzRequest appends the chosen one after the service base, API_SERVER_VERSION
 * and a slash, so the values here start without a slash.
 */
package com.draleza.sdk.request;

/**
 * 请求Api接口
 */
public class SzUrl {
    //------------------------------- SDK接口 ---------------------------------
    public static final String DATA_COLLECTION = "data/collection";
    public static final String USER_REGISTER = "user/register";
    public static final String USER_LOGIN = "user/login";
    public static final String USER_SYSTEMTIME = "user/systemTime";
    public static final String CREATE_ORDER = "payment/createOrder";
    public static final String CHECK_ORDER = "payment/verifyPayment";
    public static final String CANCEL_ORDER = "payment/cancelOrder";
    public static final String FORGET_PWD="user/forgetPassword";
    public static final String UPDATE_FCM="game/updateFCM";

    //------------------------------- GM ---------------------------------------
    public static final String GAME_LOGIN = "game/login";
    public static final String GAME_BIND = "game/bindAccount";
    public static final String CONTROL_STATE = "gmtool/func/get";
    public static final String ANNOUNCE = "gmtool/msg/getAnnounce";
    public static final String GIFT_CODE = "gmtool/gift/useActivationCode";
}
