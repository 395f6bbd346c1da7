/*
 * Runs a Google Play purchase from start to end for a logged-in user, with SzGooglePayHelp on the
 * store side and inherited methods of SzAbsGooglePayService for server orders, verification and
 * callbacks. pay first sets up billing, then verifies an unconsumed purchase of the same product
 * by the same user instead of buying again. Otherwise it reads the price, creates a server order,
 * puts that order into the purchase payload and launches the purchase. Each purchase, new or
 * recovered, passes through verifyOrderWithSdkService, which decides whether to consume it and
 * which callback to send, and checkOrder and fixOrderInCache reuse it for leftover purchases.
 */
package com.draleza.sdk.pay.google;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.draleza.sdk.SZSDK;
import com.draleza.sdk.api.SzCallBack;
import com.draleza.sdk.api.SzSdkConfigDm;
import com.draleza.sdk.module.pay.SzAbsPayComponent;
import com.draleza.sdk.pay.google.util.Purchase;
import com.draleza.sdk.pay.module.SzPayServiceInterface;
import com.draleza.sdk.pay.module.google.SzAbsGooglePayService;
import com.draleza.sdk.pay.object.SzCheckOrderPayLoad;
import com.draleza.sdk.pay.object.SzOrder;
import com.draleza.sdk.request.SzError;
import com.draleza.sdk.request.SzResponse;
import com.draleza.sdk.user.module.game4us.SzUserInfo;
import com.draleza.sdk.utility.SzLogger;
import com.draleza.sdk.utility.SzUtility;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能介绍: SZ SDK 支付服务
 */
public class SzGooglePayService extends SzAbsGooglePayService {
    /**
     * One helper per service instance; its finishAsync flag serializes every store call this class
     * makes.
     */
    private SzGooglePayHelp googlePayHelp;

    /**
     * isMarketPay is an inherited flag that is set to true for every instance.
     */
    private SzGooglePayService() {
        super();
        isMarketPay = true;
        googlePayHelp = new SzGooglePayHelp();
    }

    /**
     * Builds a new instance on each call instead of caching one.
     */
    private static SzGooglePayService getInstance() {
        return new SzGooglePayService();
    }

    /**
     * 支付
     *
     * @param activity    当前Activity
     * @param gameRoleId  当前用户游戏角色id
     * @param productId   当前待支付商品id
     * @param nickName    当前用户游戏角色昵称
     * @param extra       附加信息
     * @param payCallBack 支付回调
     */
    @Override
    public void pay(final Activity activity, final String gameRoleId, final String productId,
                    final String nickName, final String extra, final SzCallBack payCallBack) {

        // Stored first because the send*PayCallBack methods used on every path below take no
        // callback argument.
        mPayCallBack = payCallBack;
        if (!SZSDK.isInit()) {
            String errorMsg = "SzSDK未初始化成功,请先调用SzSdk.init()方法初始化";
            SzLogger.debug(errorMsg);
            sendUnSupPayCallBack(errorMsg);
            return;
        }

        // Read here only as a login check; later steps read the user from disk again when they
        // need the guid.
        SzUserInfo userInfo = SzUserInfo.readCurrentUserInfoFromDisk();
        if (userInfo == null) {
            String errorMsg = "SzSDK用户未登录";
            SzLogger.debug(errorMsg);
            sendUnSupPayCallBack(errorMsg);
            return;
        }
        googlePayHelp.init(activity, new SzGooglePayHelp.GoogleInitListen() {
            @Override
            public void onSuccess() {
                checkOrderThenPay(activity, gameRoleId, productId, nickName, extra);
            }

            @Override
            public void onUnSupport(String errorMsg) {
                sendUnSupPayCallBack(errorMsg);
            }
        });

    }


    /**
     * Runs only after billing setup has succeeded. A purchase counts as the same order when its
     * sku equals productId ignoring case and its payload guid equals the current user's guid. Each
     * such purchase is verified, and no new order is made. Example: an unconsumed purchase of the
     * same product made under another guid is skipped, so a new order is created.
     */
    private void checkOrderThenPay(final Activity activity, final String gameRoleId, final String productId,
                                   final String nickName, final String extra) {
        //先检查未消耗订单
        googlePayHelp.checkUnConsumeOrder(new SzGooglePayHelp.CheckUnConsumeOrderListen() {
            @Override
            public void onComplete(List<Purchase> purchases) {
                boolean hasVerifyUnConsumeOrder = false;
                // null means the query failed or billing was not set up, and both are treated like
                // an empty inventory that leads to a new purchase.
                if (purchases != null && purchases.size() !=0) {
                    //如果存在未消耗订单,校验未完成订单
                    for (Purchase purchase : purchases) {
                        String productIdUnConsume = purchase.getSku();
                        // A purchase whose payload parses to null is skipped, so purchases made
                        // without this class's payload never match.
                        SzCheckOrderPayLoad szCheckOrderPayLoad = SzCheckOrderPayLoad.createByJsonString(purchase.getDeveloperPayload());
                        SzUserInfo szUserInfo = SzUserInfo.readCurrentUserInfoFromDisk();
                        if (szCheckOrderPayLoad != null && szUserInfo != null) {

                            if (productId.equalsIgnoreCase(productIdUnConsume)
                                    && szCheckOrderPayLoad.guid.equalsIgnoreCase(szUserInfo.getGuid())){
                                hasVerifyUnConsumeOrder = true;//告知:当前未消耗订单与当前支付商品与相同.且为当前sz用户同一个用户购买的
                                //已存在未消耗且同一用户购买的同一商品.优先校验订单
                                verifyOrderWithSdkService(purchase);
                            }

                        }
                    }

                }
                // checkGoods can start here because SzGooglePayHelp sets finishAsync again before
                // it calls this listener.
                if (!hasVerifyUnConsumeOrder) {
                    //请求商品信息(用于创建订单)
                    googlePayHelp.checkGoods(productId, new SzGooglePayHelp.CheckGoodsListen() {
                        @Override
                        public void onSuccess(String currency, String price) {
                            createSzOrder(activity, gameRoleId, productId, nickName, price, currency, extra);
                        }

                        @Override
                        public void onFail(SzResponse response) {
                            sendErrorPayCallBack(response);
                        }
                    });

                }
            }
        });
    }

    /**
     * Unlike pay, this method does not set up billing and reports false while setup is not
     * complete. It verifies at most one matching purchase, so the listener's true only means that
     * a verification was started, not how it ended.
     */
    @Override
    public void fixOrderInCache(final String productId, final SzPayServiceInterface.CheckOrderInCacheListener listener) {
        if (!googlePayHelp.isSetupDone()) {
            SzLogger.debug("fixOrderInCache: googlePayHelp.isSetupDone() == false");
            listener.onComplete(false);
            return;
        }
        //先检查未消耗订单
        googlePayHelp.checkUnConsumeOrder(new SzGooglePayHelp.CheckUnConsumeOrderListen() {
            @Override
            public void onComplete(List<Purchase> purchases) {
                boolean hasVerifyUnConsumeOrder = false;
                if (purchases != null && purchases.size() !=0) {
                    //如果存在未消耗订单,只校验第一笔匹配的订单
                    for (Purchase purchase : purchases) {
                        String productIdUnConsume = purchase.getSku();
                        SzCheckOrderPayLoad szCheckOrderPayLoad = SzCheckOrderPayLoad.createByJsonString(purchase.getDeveloperPayload());
                        SzUserInfo szUserInfo = SzUserInfo.readCurrentUserInfoFromDisk();
                        if (szCheckOrderPayLoad != null && szUserInfo != null) {

                            if (productId.equalsIgnoreCase(productIdUnConsume)
                                    && szCheckOrderPayLoad.guid.equalsIgnoreCase(szUserInfo.getGuid())){
                                hasVerifyUnConsumeOrder = true;//告知:当前未消耗订单与当前支付商品与相同.且为当前sz用户同一个用户购买的
                                //已存在未消耗且同一用户购买的同一商品.优先校验订单
                                verifyOrderWithSdkService(purchase);
                                break;
                            }

                        }
                    }

                }
                listener.onComplete(hasVerifyUnConsumeOrder);
            }
        });
    }

    /**
     * paymentAmount and paymentCurrency come from checkGoods and are sent both to the server order
     * and into the payload.
     */
    private void createSzOrder(final Activity activity, final String gameRoleId, final String productId,
                               final String nickName, final String paymentAmount,
                               final String paymentCurrency, final String extra) {


        super.createSzOrder(gameRoleId, productId, nickName, SzAbsPayComponent.SzPayType.GooglePay, paymentCurrency,
                paymentAmount, extra, new SzCallBack() {
                    @Override
                    public void onSuccess(SzResponse response) {
                        // When dataMod is null, the method does nothing further and no purchase is
                        // launched.
                        SzOrder szOrder = (SzOrder) response.dataMod;
                        if (szOrder != null) {
                            // The payload ties the purchase to app, user guid, product and server
                            // order id; verification and wastePayloadOrder read guid and szOrderId
                            // back from it.
                            SzCheckOrderPayLoad szCheckOrderPayLoad = new SzCheckOrderPayLoad(
                                    SzSdkConfigDm.getAppId(),
                                    SzUserInfo.readCurrentUserInfoFromDisk().getGuid(),
                                    productId,
                                    szOrder.orderId, SzAbsPayComponent.SzPayType.GooglePay, paymentAmount, paymentCurrency);

                            // Calls the private three-argument pay below, not the public entry
                            // point.
                            pay(activity, productId, szCheckOrderPayLoad.toJsonString());
                        }
                    }

                    @Override
                    public void onError(SzResponse response) {
                        sendErrorPayCallBack(response);
                    }
                });

    }

    /**
     * The serialized payload is kept so that a failed purchase can be matched back to its server
     * order.
     */
    private void pay(Activity activity, String productID, final String payload) {
        googlePayHelp.pay(activity, productID, payload, new SzGooglePayHelp.PayListen() {
            @Override
            public void onSuccess(Purchase purchase) {
                verifyOrderWithSdkService(purchase);
            }

            @Override
            public void onFail(SzResponse response) {
                // Runs before the error callback and only acts when the payload's guid matches the
                // user who is logged in now.
                wastePayloadOrder(payload);//支付失败,发放未完成订单浪费标志
                sendErrorPayCallBack(response);
            }
        });

    }


    /**
     * Recovery entry point that, unlike pay and fixOrderInCache, accepts an unconsumed purchase of
     * any product as long as its payload guid matches the logged-in user, and it verifies every
     * such purchase. When none qualify, or the query returns null or an empty list, the callback
     * gets Error_PAY_NO_ORDER_NEED_FIX.
     */
    @Override
    public void checkOrder(final Activity activity, SzCallBack payCallBack){
        mPayCallBack = payCallBack;
        googlePayHelp.init(activity, new SzGooglePayHelp.GoogleInitListen() {
            @Override
            public void onSuccess() {
                googlePayHelp.checkUnConsumeOrder(new SzGooglePayHelp.CheckUnConsumeOrderListen() {
                    @Override
                    public void onComplete(List<Purchase> purchases) {
                        if (purchases != null && purchases.size() != 0){
                            boolean hasFixOrder = false;
                            for (Purchase purchase : purchases) {
                                SzCheckOrderPayLoad payLoad = SzCheckOrderPayLoad.createByJsonString(purchase.getDeveloperPayload());
                                SzUserInfo szUserInfo = SzUserInfo.readCurrentUserInfoFromDisk();
                                if (payLoad != null && szUserInfo != null
                                        && payLoad.guid.equalsIgnoreCase(szUserInfo.getGuid())) {
                                    //sz存在未消耗订单,且当前未消耗订单付款用户与当前登录sz用户为同一个用户,发起补单
                                    hasFixOrder = true;
                                    verifyOrderWithSdkService(purchase);
                                } else {
                                    // The literal "null" fills the log line when either the user
                                    // or the payload is missing.
                                    String currentGuid = "null";
                                    String payloadGuid = "null";
                                    if (szUserInfo != null) {
                                        currentGuid = szUserInfo.getGuid();
                                    }
                                    if (payLoad != null){
                                        payloadGuid = payLoad.guid;
                                    }
                                    SzLogger.debug("订单用户:" + payloadGuid + "   当前用户:"
                                            + currentGuid +";  非同一个用户,不做补单",true);
                                }
                            }
                            if (!hasFixOrder) {
                                SzResponse response = new SzResponse();
                                response.code = SzError.Error_PAY_NO_ORDER_NEED_FIX;
                                response.msg = "未查询到需要修复的订单";
                                response.timestamp = (int) SzUtility.getTimestamp();
                                sendErrorPayCallBack(response);
                            }
                        } else {
                            SzResponse response = new SzResponse();
                            response.code = SzError.Error_PAY_NO_ORDER_NEED_FIX;
                            response.msg = "未查询到需要修复的订单";
                            response.timestamp = (int) SzUtility.getTimestamp();
                            sendErrorPayCallBack(response);
                        }
                    }
                });
            }

            @Override
            public void onUnSupport(String errorMsg) {
                sendUnSupPayCallBack(errorMsg);
            }
        });
    }

    /**
     * Consumes the purchase first and then reports. When checkOrderSuc is true, responseJson is
     * rebuilt as a flat object with code, msg, timestamp, orderId and orderStatus from the
     * server's data, plus the product id, and sent as success. When it is false, the server
     * response is forwarded as an error.
     */
    private void consumeOrder(final Purchase p, final SzResponse response, final boolean checkOrderSuc) {
        googlePayHelp.consumeOrder(p, new SzGooglePayHelp.ConsumeListen() {
            @Override
            public void onComplete() {
                //处理回调
                if (checkOrderSuc) {
                    JSONObject dataJson = new JSONObject();
                    try {
                        JSONObject szDataJson = response.responseJson.getJSONObject("data");

                        dataJson.put("code", response.code);
                        dataJson.put("msg", response.msg);
                        dataJson.put("timestamp", response.timestamp);
                        dataJson.put("orderId", szDataJson.getString("orderId"));
                        dataJson.put("orderStatus", szDataJson.getInt("orderStatus"));
                        dataJson.put("productId", p.getSku());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    response.responseJson = dataJson;
                    sendSucPayCallBack(response);
                } else {
                    sendErrorPayCallBack(response);
                }
            }
        });
    }

    /**
     * Sends the parsed payload, the order id, the Base64 of the purchase's original JSON and its
     * signature to the inherited checkOrder. A purchase is consumed only after a successful check
     * with an orderStatus other than 1, or after a server error outside the three listed codes.
     * Every other outcome leaves the purchase in the Play inventory, so checkOrder or
     * fixOrderInCache can verify it again later.
     */
    private void verifyOrderWithSdkService(final Purchase p) {
        SzCheckOrderPayLoad szCheckOrderPayLoad = SzCheckOrderPayLoad.createByJsonString(p.getDeveloperPayload());
        checkOrder(szCheckOrderPayLoad, p.getOrderId(), SzUtility.base64(p.getOriginalJson()), p.getSignature(), new SzCallBack() {
            @Override
            public void onSuccess(SzResponse response) {
                // Defaults to 1, so a response without data.orderStatus is handled like a failed
                // delivery and nothing is consumed. Example: orderStatus 2 leads to consumption
                // and a success callback, while missing data leads to Error_PAY_SEND_GOODS_FAIL.
                int orderStatus = 1;
                try {
                    orderStatus = response.responseJson.getJSONObject("data").getInt("orderStatus");
                } catch (Exception e) {
                    SzLogger.error(Log.getStackTraceString(e), true);
                }

                if (orderStatus == 1) {
                    //订单状态为1时按校验失败回调
                    response.code = SzError.Error_PAY_SEND_GOODS_FAIL;
                    sendErrorPayCallBack(response);
                } else {//成功
                    consumeOrder(p, response, true);
                }

            }

            @Override
            public void onError(SzResponse response) {
                // No network, timeout and delivery failure keep the purchase unconsumed so that it
                // can be retried, and a timeout is reported as Error_PAY_CHECK_ORDER_NET.
                if (response.code == SzError.Error_NO_NET
                        || response.code == SzError.Error_TIME_OUT
                        || response.code == SzError.Error_PAY_SEND_GOODS_FAIL) { //这些错误码不消耗订单,直接回调失败
                    if (response.code == SzError.Error_TIME_OUT) {
                        response.code = SzError.Error_PAY_CHECK_ORDER_NET;
                    }
                    sendErrorPayCallBack(response);
                } else { //其他错误先消耗订单再回调失败
                    // Any other server error consumes the purchase before the error callback, so
                    // once consumption succeeds later inventory queries no longer return it.
                    consumeOrder(p, response, false);
                }
            }
        });
    }

    /**
     * 给SzSdkService发送一个浪费订单通知
     */
    private void wastePayloadOrder(String payload) {
        // Reports the payload's szOrderId to the inherited wasteOrder. Nothing is sent when the
        // payload does not parse, no user is logged in or the payload belongs to another guid.
        SzCheckOrderPayLoad payLoad = SzCheckOrderPayLoad.createByJsonString(payload);
        SzUserInfo szUserInfo = SzUserInfo.readCurrentUserInfoFromDisk();
        if (payLoad != null && szUserInfo != null) {
            if (payLoad.guid.equalsIgnoreCase(szUserInfo.getGuid())) {
                //这种情况算订单付款失败
                wasteOrder(payLoad.szOrderId, null);
            }
        }
    }

    /**
     * Disposes the billing helper, so the next pay or checkOrder sets billing up again.
     */
    @Override
    public void release() {
        googlePayHelp.release();

    }

    /**
     * The result of the purchase screen launched by pay reaches the helper only through this
     * forwarding from the host activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        googlePayHelp.onActivityResult(requestCode, resultCode, data);
    }
}
