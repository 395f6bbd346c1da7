/*
 * Defines the platform and SDK error codes and maps a response code to a localized failure toast.
 * checkResponseCode switches on r.code. For each listed code it shows the matching string from
 * SzResourceManage and returns true; for every other code, including REQUEST_SUCCESS and
 * REQUEST_FAIL, it shows nothing and returns false.
 */
package com.draleza.sdk.request;

import com.draleza.sdk.utility.SzResourceManage;
import com.draleza.sdk.utility.SzTip;

/**
 * des 游戏平台 的错误码行定义
 */
public class SzError {

    public static final int REQUEST_SUCCESS = 1;//请求成功
    public static final int REQUEST_FAIL = -1;//请求失败

    /**
     * createSzOrder sets this itself when the "data" object in a response cannot be read.
     */
    public static final int Error_JSON = 80000;//json解析错误(服务端返回未知错误)
    public static final int Error_NO_NET = 80001;//网络不可用
    public static final int Error_TIME_OUT = 80002;//网络连接超时

    public static final int Error_FRIENDS_TYPE = 20001;//好友类型参数不合法
    public static final int Error_FRIENDS_PULL = 20002;//拉取好友失败

    /**
     * Of this group, Error_TOKEN_EXPIRE and Error_PAY_SEND_GOODS_FAIL have no case in
     * checkResponseCode, so callers must handle them themselves.
     */
    public static final int Error_TOKEN_EXPIRE = 2001122;//Token 过期
    public static final int Error_ALREADY_BINDED = 2002003;//账号已经绑定游戏平台了,请先解绑
    public static final int Error_PAY_SEND_GOODS_FAIL = 2003104;//支付发货失败

    public static final int Error_FORGET_PWD_ERROR_EMAIL = 2008126;//忘记密码时邮箱错误
    public static final int Error_ALREADY_REGISTERED = 2008003;//邮箱已被注册
    public static final int Error_ACCOUNT = 2008110;//账号错误
    public static final int Error_PWD = 2008111;//密码错误

    /**
     * Of these login codes, only Error_LOGIN_ALREADY and Error_GP_LOGIN_CONNECT_FAIL produce a
     * toast; the cancel and fail codes return false.
     */
    public static final int Error_LOGIN_ALREADY = 90007;//账号在其他地方登陆或者异常
    public static final int Error_GP_LOGIN_CONNECT_FAIL = 90008;//google play 不可用
    public static final int Error_GP_LOGIN_FAIL = 90006;//Google play 登陆失败
    public static final int Error_FB_LOGIN_CANCEL = 90002;//Facebook登陆取消
    public static final int Error_GP_LOGIN_CANCEL = 90004;//Google play 登陆取消
    public static final int Error_FB_LOGIN_FAIL = 90005;//Facebook 登陆失败


    public static final int Error_LOGIN_CANCEL = 10007;//取消登陆
    public static final int Error_SOCIAL_SHARE_FAIL = 11000;//分享失败
    public static final int Error_PAY_BILL_FAIL = 11000;//支付返回失败
    /**
     * Of the pay codes, not-exist, unsupported, cancel and check-order-network get toasts; query
     * failure, Error_PAY_BILL_FAIL and Error_PAY_NO_ORDER_NEED_FIX fall through to false.
     */
    public static final int Error_PAY_PRO_NOT_EXIST = 11001;//商品不存在
    public static final int Error_PAY_PRO_QUERY_FAIL = 11002;//查询商品失败
    /**
     * sendUnSupPayCallBack in SzBasePayService reports with this code.
     */
    public static final int Error_PAY_BILL_UNSUPPORTED = 11003;//设备无法支付
    public static final int Error_PAY_BILL_CANCEL = 11004;//取消支付
    public static final int Error_PAY_CHECK_ORDER_NET = 11005;//支付结果校验请求网络异常
    public static final int Error_PAY_NO_ORDER_NEED_FIX = 11006;

    public static boolean checkResponseCode(SzTip szTip, SzResponse r) {
        // Each matching case returns at once, so at most one toast is shown; for example, r.code
        // 80001 shows the "no_net_103" string and returns true.
        switch (r.code) {
            case Error_JSON:
                szTip.showFailToast(SzResourceManage.findStringByLanguage("error_json_101"));
                return true;
            case Error_NO_NET:
                szTip.showFailToast(SzResourceManage.findStringByLanguage("no_net_103"));
                return true;
            case Error_TIME_OUT:
                szTip.showFailToast(SzResourceManage.findStringByLanguage("time_out_102"));
                return true;
            case Error_ALREADY_REGISTERED:
                szTip.showFailToast(SzResourceManage.findStringByLanguage("account_dup_236"));
                return true;
            case Error_FORGET_PWD_ERROR_EMAIL:
                szTip.showFailToast(SzResourceManage.findStringByLanguage("forget_pwd_error_mail_212"));
                return true;
            case Error_LOGIN_ALREADY:
                szTip.showFailToast(SzResourceManage.findStringByLanguage("account_is_login_210"));
                return true;
            case Error_GP_LOGIN_CONNECT_FAIL:
                szTip.showFailToast(SzResourceManage.findStringByLanguage("login_fail_tip_246"));
                return true;

            case Error_PAY_PRO_NOT_EXIST:
                szTip.showFailToast(SzResourceManage.findStringByLanguage("product_is_not_exist_223"));
                return true;
            case Error_PAY_BILL_UNSUPPORTED:
                szTip.showFailToast(SzResourceManage.findStringByLanguage("no_pay_account_225"));
                return true;
            case Error_PAY_BILL_CANCEL:
                szTip.showFailToast(SzResourceManage.findStringByLanguage("pay_cancel_222"));
                return true;
            case Error_ALREADY_BINDED:
                szTip.showFailToast(SzResourceManage.findStringByLanguage("accound_binded_already_244"));
                return true;
            case Error_PAY_CHECK_ORDER_NET:
                szTip.showFailToast(SzResourceManage.findStringByLanguage("check_order_timeout_224"));
                return true;

            case Error_ACCOUNT:
            // Wrong account and wrong password share the same message.
            case Error_PWD: {
                szTip.showFailToast(SzResourceManage.findStringByLanguage("error_account_pwd_206"));
                return true;
            }
        }
        // false tells the caller that no toast was shown, so it can present its own message.
        return false;
    }
}
