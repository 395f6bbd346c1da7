/*
 * Base for platform pay services: it calls the game platform's order endpoints and routes the
 * results to callbacks. createSzOrder posts a new order and turns the returned "data" object into
 * an SzOrder. checkOrder posts a payment's receipt details for server verification, and wasteOrder
 * cancels an order by id. Each request reports to the caller's SzCallBack through the inherited
 * main-thread helpers, while the send*PayCallBack methods report straight to the shared
 * mPayCallBack field. Subclasses supply pay() and the rest of SzPayServiceInterface.
 */
package com.draleza.sdk.pay.module;

import com.draleza.sdk.api.SzCallBack;
import com.draleza.sdk.api.SzSdkConfigDm;
import com.draleza.sdk.module.SzGoogleService;
import com.draleza.sdk.module.pay.SzAbsPayComponent;
import com.draleza.sdk.pay.object.SzCheckOrderPayLoad;
import com.draleza.sdk.pay.object.SzOrder;
import com.draleza.sdk.request.SzError;
import com.draleza.sdk.request.SzRequest;
import com.draleza.sdk.request.SzResponse;
import com.draleza.sdk.request.SzUrl;
import com.draleza.sdk.user.module.game4us.SzUserInfo;
import com.draleza.sdk.utility.SzUtility;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * des 支付基础类
 */
public abstract class SzBasePayService extends SzGoogleService implements SzPayServiceInterface {

    /**
     * 是否为应用市场支付
     */
    protected boolean isMarketPay = false;

    /**
     * Payment-level callback used by the send*PayCallBack methods; while it is null those methods
     * drop the result without reporting anything.
     */
    protected SzCallBack mPayCallBack;

    /**
     * The default does nothing and never calls the listener, so a subclass that needs cache repair
     * has to override it.
     */
    @Override
    public void fixOrderInCache(String productId, final CheckOrderInCacheListener listener) {
    }

    /**
     * des 向游戏平台进行支付请求
     *
     * @param gameRoleId    玩家所选角色ID
     * @param productId     购买的商品ID
     * @param nickName      玩家昵称
     * @param paymentMethod 支付类型
     */
    protected void createSzOrder(final String gameRoleId, final String productId, final String nickName, SzAbsPayComponent.SzPayType paymentMethod,
                                 final String paymentCurrency, final String paymentAmount, final String extra, final SzCallBack callBack) {
        // Double-brace TreeMap, so keys are kept in alphabetical order. Float.valueOf throws on a
        // null or non-numeric paymentAmount before any request is sent. productNum is fixed at 1,
        // so productPrice and paymentAmount carry the same value; for example "0.99" gives 0.99
        // for both.
        final TreeMap<String, Object> requestParams = new TreeMap<String, Object>() {
            {
                put("appId", SzSdkConfigDm.getAppId());
                put("guid", SzUserInfo.readCurrentUserInfoFromDisk().getGuid());
                put("gameRoleId", gameRoleId);
                put("productId", productId);
                put("productNum", 1);
                put("productPrice", Float.valueOf(paymentAmount));
                // Sent as the enum ordinal plus 2, so ordinal 0 is sent as 2; SzCheckOrderPayLoad
                // encodes paymentMethod the same way, so both must change together.
                put("paymentMethod", paymentMethod.ordinal() + 2);
                put("paymentCurrency", paymentCurrency);
                put("paymentAmount", Float.valueOf(paymentAmount));
                put("orderSource", SzSdkConfigDm.getAppSource());
                put("areaId", SzSdkConfigDm.getAreaId());
                put("playerDisplayName", nickName);
                put("extra", extra);
            }
        };

        netTool.doPost(new SzRequest(SzUrl.CREATE_ORDER, requestParams), new SzCallBack() {
            @Override
            public void onSuccess(SzResponse r) {
                SzOrder szOrder = null;
                try {
                    // A missing or non-object "data" field throws here and sets Error_JSON. If
                    // SzOrder.createByJson fails, it returns null without touching r.code, so the
                    // error callback then carries the server's original code.
                    JSONObject data = r.responseJson.getJSONObject("data");
                    szOrder = SzOrder.createByJson(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                    r.code = SzError.Error_JSON;
                }

                if (szOrder != null) {
                    // The parsed order reaches the caller in dataMod.
                    r.dataMod = szOrder;
                    callSuccessInMainThread(callBack, r);
                } else {
                    callErrorInMainThread(callBack, r);
                }
            }

            @Override
            public void onError(SzResponse r) {
                callErrorInMainThread(callBack, r);
            }
        });
    }

    /**
     * des 支付结果检查
     */
    public void checkOrder(final SzCheckOrderPayLoad payLoad, final String outerOrderId, final String payToken, final String signature, final SzCallBack callBack) {
        // Receipt details are nested as the "extra" value inside the outer request map, not sent
        // as top-level keys. realAmount is text in the payload and is parsed here, which throws on
        // non-numeric text.
        final TreeMap<String, Object> extend = new TreeMap<String, Object>() {
            {
                put("outerOrderId", outerOrderId);
                put("purchaseToken", payToken);
                put("productId", payLoad.productId);
                put("realCurrency", payLoad.realCurrency);
                put("realAmount", Float.valueOf(payLoad.realAmount));
                put("signature", signature);
            }
        };

        TreeMap<String, Object> requestParams = new TreeMap<String, Object>() {
            {
                // appId and paymentMethod come from the stored payload, not from the current SDK
                // config, so a payload saved earlier is verified with the values it was created
                // with.
                put("appId", payLoad.appId);
                put("orderId", payLoad.szOrderId);
                put("paymentMethod", payLoad.paymentMethod);
                put("extra", extend);
            }
        };

        netTool.doPost(new SzRequest(SzUrl.CHECK_ORDER, requestParams), new SzCallBack() {
            @Override
            public void onSuccess(SzResponse r) {
                callSuccessInMainThread(callBack, r);
            }

            @Override
            public void onError(SzResponse r) {
                callErrorInMainThread(callBack, r);
            }
        });
    }

    /**
     * des 废弃订单
     *
     * @param orderId 游戏平台的订单ID
     */
    public void wasteOrder(final String orderId, final SzCallBack callBack) {
        TreeMap<String, Object> requestParams = new TreeMap<String, Object>() {
            {
                put("appId", SzSdkConfigDm.getAppId());
                put("orderId", orderId);
            }
        };

        netTool.doPost(new SzRequest(SzUrl.CANCEL_ORDER, requestParams), new SzCallBack() {
            @Override
            public void onSuccess(SzResponse r) {
                callSuccessInMainThread(callBack, r);
            }

            @Override
            public void onError(SzResponse r) {
                callErrorInMainThread(callBack, r);
            }
        });
    }

    public boolean isMarketPay() {
        return isMarketPay;
    }

    protected void sendErrorPayCallBack(final SzResponse szResponse) {
        // Calls the callback on whatever thread calls this method, unlike the request methods,
        // which go through the main-thread helpers.
        if (mPayCallBack != null) {
            mPayCallBack.onError(szResponse);
        }
    }

    protected void sendSucPayCallBack(SzResponse szResponse) {
        if (mPayCallBack != null) {
            mPayCallBack.onSuccess(szResponse);
        }
    }

    /**
     * des 发送支付失败回调
     *
     * @param msg 支付界面弹出的提示，会提示用户，建议填写玩家友好语言
     */
    public void sendUnSupPayCallBack(final String msg) {
        if (mPayCallBack != null) {
            SzResponse szResponse = new SzResponse();
            szResponse.timestamp = (int) SzUtility.getTimestamp();
            // With this code, SzError.checkResponseCode shows the "no_pay_account_225" string.
            szResponse.code = SzError.Error_PAY_BILL_UNSUPPORTED;
            szResponse.msg = msg;
            mPayCallBack.onError(szResponse);
        }
    }
}
