/*
 * Holds one process-wide callback for each feature (login, pay, share, friends and gift
 * redemption) in static fields, and turns SzResponse results into JSON strings passed to those
 * callbacks. Callers first register a callback with a setter; the SDK then invokes the matching
 * success or fail method, which does nothing when no callback is stored. Every payload carries
 * timestamp, message and code, with login adding guid and sessionId and pay success adding orderId
 * and productId. Delivery is synchronous on the calling thread. A caught exception while building
 * still delivers whatever fields were added before it.
 */
package com.draleza.sdk.callback;

import android.util.Log;

import com.draleza.sdk.module.SzModulesManage;
import com.draleza.sdk.request.SzResponse;
import com.draleza.sdk.utility.SzLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SzCallBackManage {

    /**
     * Single slots: registering again replaces the previous listener, and setting null removes it.
     */
    private static SzCallBack mLoginCallBack;
    private static SzCallBack mPayCallBack;
    private static SzCallBack mShareCallBack;
    private static SzCallBack mFriendsCallBack;
    private static SzCallBack mRedeemGiftCallBack;


    public static void setLoginCallBack(SzCallBack callBack) {
        // Registration is silently ignored unless SzModulesManage already has a user component, so
        // that component must be set up first; otherwise the earlier login callback, or null,
        // remains.
        if (SzModulesManage.getAbsUserComponent() != null)
            mLoginCallBack = callBack;
    }

    private static SzCallBack getSzLoginCallBack() {
        return mLoginCallBack;
    }

    /* 登录 */

    /**
     * JSON 报文字段
     * {
     * "timestamp",
     * "message": "Success",
     * "code", //过程状态码
     * "guid",  //用户Id
     * "sessionId" //用户令牌信息
     * }
     *
     * @param response
     */
    public static void callLoginSuccessful(SzResponse response) {
        SzCallBack callBack = getSzLoginCallBack();
        if (callBack != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("timestamp", response.timestamp);
                // The message is fixed to Success here rather than taken from response.msg.
                jsonObject.put("message", "Success");
                jsonObject.put("code", response.code);
                // guid and sessionId come from the nested data object. If data is missing, the
                // JSONException is caught and the callback receives only timestamp, message and
                // code.
                JSONObject data = response.responseJson.getJSONObject("data");
                jsonObject.put("guid", data.getString("guid"));
                jsonObject.put("sessionId", data.getString("sessionId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Invoked even after a caught exception, so listeners may get a payload with fields
            // missing.
            callBack.onCallBack(jsonObject.toString());
        }
    }

    public static void callLoginFail(SzResponse response) {
        SzCallBack callBack = getSzLoginCallBack();
        if (callBack != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("timestamp", response.timestamp);
                jsonObject.put("message", response.msg);
                jsonObject.put("code", response.code);
                // Empty guid and sessionId keep the failure payload's keys identical to the
                // success payload, so listeners can read them in both cases.
                jsonObject.put("guid", "");
                jsonObject.put("sessionId", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callBack.onCallBack(jsonObject.toString());
        }
    }

    /* 支付 */

    public static void setPayCallBack(SzCallBack mPayCallBack) {
        SzCallBackManage.mPayCallBack = mPayCallBack;
    }

    private static SzCallBack getPayCallBack() {
        return mPayCallBack;
    }

    public static void callPaySuccessful(SzResponse response) {
        SzCallBack callBack = getPayCallBack();
        if (callBack != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("timestamp", response.timestamp);
                jsonObject.put("message", "Success");
                jsonObject.put("code", response.code);
                // orderId and productId are read from the top level of responseJson, not from a
                // nested data object as in login.
                jsonObject.put("orderId", response.responseJson.getString("orderId"));
                jsonObject.put("productId", response.responseJson.getString("productId"));
            } catch (Exception e) {
                // Catches any Exception, not only JSONException, and logs it through SzLogger. A
                // null responseJson or a missing field therefore still lets the partial payload
                // through.
                SzLogger.error(Log.getStackTraceString(e), true);
            }
            callBack.onCallBack(jsonObject.toString());
        }
    }

    public static void callPayFail(SzResponse response) {
        SzCallBack callBack = getPayCallBack();
        if (callBack != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("timestamp", response.timestamp);
                jsonObject.put("message", response.msg);
                jsonObject.put("code", response.code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callBack.onCallBack(jsonObject.toString());
        }
    }


    /* 分享 */

    public static void setShareCallBack(SzCallBack mShareCallBack) {
        SzCallBackManage.mShareCallBack = mShareCallBack;
    }

    private static SzCallBack getShareCallBack() {
        return mShareCallBack;
    }

    /**
     * JSON 字段: timestamp, message, code
     *
     * @param response
     */
    public static void callShareSuccessful(SzResponse response) {
        SzCallBack callBack = getShareCallBack();
        if (callBack != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("timestamp", response.timestamp);
                // Unlike login and pay, share success passes response.msg through as the message,
                // so the share success and fail payloads have the same shape.
                jsonObject.put("message", response.msg);
                jsonObject.put("code", response.code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callBack.onCallBack(jsonObject.toString());
        }
    }

    public static void callShareFail(SzResponse response) {
        SzCallBack callBack = getShareCallBack();
        if (callBack != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("timestamp", response.timestamp);
                jsonObject.put("message", response.msg);
                jsonObject.put("code", response.code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callBack.onCallBack(jsonObject.toString());
        }
    }

    /* 好友 */
    public static void setFriendsCallBack(SzCallBack mFriendsCallBack) {
        SzCallBackManage.mFriendsCallBack = mFriendsCallBack;
    }

    private static SzCallBack getFriendsCallBack() {
        return mFriendsCallBack;
    }

    /**
     * JSON 字段: timestamp, message (好友列表 JSON 数组), code
     *
     * @param response
     */
    public static void callFriendsSuccessful(SzResponse response) {
        SzCallBack callBack = getFriendsCallBack();
        if (callBack != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("timestamp", response.timestamp);
                // msg must hold JSON array text, which is embedded as a real array: msg
                // "[{"id":1}]" yields message [{"id":1}] rather than a quoted string. If parsing
                // fails, the JSONException also skips code, and the payload holds only timestamp.
                jsonObject.put("message", new JSONArray(response.msg));
                jsonObject.put("code", response.code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callBack.onCallBack(jsonObject.toString());
        }
    }

    public static void callFriendsFail(SzResponse response) {
        SzCallBack callBack = getFriendsCallBack();
        if (callBack != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("timestamp", response.timestamp);
                // On failure the message stays a plain string, so listeners need to check code
                // before treating message as an array.
                jsonObject.put("message", response.msg);
                jsonObject.put("code", response.code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callBack.onCallBack(jsonObject.toString());
        }
    }

    /* 兑换码 */
    public static void setRedeemGiftCallBack(SzCallBack mRedeemGiftCallBack) {
        SzCallBackManage.mRedeemGiftCallBack = mRedeemGiftCallBack;
    }

    private static SzCallBack getRedeemGiftCallBack() {
        return mRedeemGiftCallBack;
    }

    public static void callRedeemGiftSuccessful(SzResponse response) {
        SzCallBack callBack = getRedeemGiftCallBack();
        if (callBack != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("timestamp", response.timestamp);
                // Redeem success and fail build identical payloads for the same callback; only the
                // code and message from the response tell them apart.
                jsonObject.put("message", response.msg);
                jsonObject.put("code", response.code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callBack.onCallBack(jsonObject.toString());
        }
    }

    public static void callRedeemGiftFail(SzResponse response) {
        SzCallBack callBack = getRedeemGiftCallBack();
        if (callBack != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("timestamp", response.timestamp);
                jsonObject.put("message", response.msg);
                jsonObject.put("code", response.code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callBack.onCallBack(jsonObject.toString());
        }
    }
}
