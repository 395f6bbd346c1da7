/*
 * Holds the details needed to verify a payment with the game platform and round-trips them through
 * a JSON string, so a purchase can be saved and checked later. The enum constructor builds a fresh
 * payload, while createByJsonString and toJsonString convert to and from the same seven keys.
 */
package com.draleza.sdk.pay.object;

import android.util.Log;

import com.draleza.sdk.module.pay.SzAbsPayComponent;
import com.draleza.sdk.utility.SzLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * des 向游戏平台查询订单使用实体
 */
public class SzCheckOrderPayLoad {

    public int appId;
    public String guid;
    public String productId;
    public String szOrderId;//由游戏平台定义,充值返回
    public int paymentMethod;
    public String realCurrency;
    /**
     * Kept as text; checkOrder parses it to a float when sending.
     */
    public String realAmount;

    private SzCheckOrderPayLoad() {}

    public SzCheckOrderPayLoad(int appId, String guid, String productId, String szOrderId, SzAbsPayComponent.SzPayType paymentMethod, String realAmount, String realCurrency) {
        this.appId = appId;
        this.guid = guid;
        this.productId = productId;
        this.szOrderId = szOrderId;
        // Same ordinal-plus-2 encoding as createSzOrder; once stored, it stays an int through
        // JSON.
        this.paymentMethod = paymentMethod.ordinal() + 2;
        this.realAmount = realAmount;
        this.realCurrency = realCurrency;
    }

    public static SzCheckOrderPayLoad createByJsonString(String payLoadString) {
        SzLogger.debug("payLoad:" + payLoadString, true);
        SzCheckOrderPayLoad szCheckOrderPayLoad = new SzCheckOrderPayLoad();
        try {
            JSONObject jsonObject = new JSONObject(payLoadString);
            szCheckOrderPayLoad.appId = jsonObject.getInt("appId");
            szCheckOrderPayLoad.guid = jsonObject.getString("guid");
            szCheckOrderPayLoad.productId = jsonObject.getString("productId");
            szCheckOrderPayLoad.szOrderId = jsonObject.getString("szOrderId");
            szCheckOrderPayLoad.paymentMethod = jsonObject.getInt("paymentMethod");
            szCheckOrderPayLoad.realCurrency = jsonObject.getString("realCurrency");
            szCheckOrderPayLoad.realAmount = jsonObject.getString("realAmount");
        } catch (JSONException e) {
            SzLogger.error(Log.getStackTraceString(e), true);
            // Any malformed string or missing key makes the whole result null rather than a partly
            // filled object.
            szCheckOrderPayLoad = null;
        }
        return szCheckOrderPayLoad;
    }

    public String toJsonString() {
        JSONObject jsonObject = new JSONObject();
        // org.json drops a key whose value is put as null, so a null field here makes
        // createByJsonString reject the resulting string.
        try {
            jsonObject.put("appId", appId);
            jsonObject.put("guid", guid);
            jsonObject.put("productId", productId);
            jsonObject.put("szOrderId", szOrderId);
            jsonObject.put("paymentMethod", paymentMethod);
            jsonObject.put("realCurrency", realCurrency);
            jsonObject.put("realAmount", realAmount);
        } catch (JSONException e) {
            SzLogger.error(Log.getStackTraceString(e), true);
        }
        return jsonObject.toString();
    }
}
