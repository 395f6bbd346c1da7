/*
 * Parses the order id and status returned by the order-creation request. createByJson returns null
 * if either key is missing or has the wrong type, and createSzOrder treats that null as a failure.
 */
package com.draleza.sdk.pay.object;

import android.util.Log;

import com.draleza.sdk.utility.SzLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * des 向游戏平台发起支付请求时得到的信息
 */
public class SzOrder {
    public String orderId;
    public int orderStatus;

    /**
     * des 根据json 对象创建实体
     */
    public static SzOrder createByJson(JSONObject data) {
        SzOrder szOrder;
        try {
            szOrder = new SzOrder();
            szOrder.orderId = data.getString("orderId");
            szOrder.orderStatus = data.getInt("orderStatus");
        } catch (JSONException e) {
            SzLogger.error(Log.getStackTraceString(e), true);
            szOrder = null;
        }
        return szOrder;
    }
}
