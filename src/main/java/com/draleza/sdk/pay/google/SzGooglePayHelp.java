/*
 * Wraps an IabHelper for Google Play in-app billing and turns its callbacks into the small
 * listener interfaces declared at the bottom. init must succeed before the other operations do
 * real work: it creates the helper lazily, checks for Google Play services and runs the
 * asynchronous setup. The finishAsync flag lets only one helper operation run at a time. Each
 * operation clears the flag before starting, and its callback sets it again before calling the
 * listener, so a listener may start the next operation directly. Purchase results arrive through
 * onActivityResult, and release disposes the helper and resets the flag.
 */
package com.draleza.sdk.pay.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.draleza.sdk.SzApplication;
import com.draleza.sdk.pay.google.util.IabHelper;
import com.draleza.sdk.pay.google.util.IabResult;
import com.draleza.sdk.pay.google.util.Inventory;
import com.draleza.sdk.pay.google.util.Purchase;
import com.draleza.sdk.pay.google.util.SkuDetails;
import com.draleza.sdk.request.SzError;
import com.draleza.sdk.request.SzResponse;
import com.draleza.sdk.utility.SzLogger;
import com.draleza.sdk.utility.SzResourceManage;
import com.draleza.sdk.utility.SzUtility;

import java.util.ArrayList;
import java.util.List;

public class SzGooglePayHelp {
    /**
     * Request code passed to launchPurchaseFlow; the activity result for the purchase screen is
     * handed to the helper through onActivityResult.
     */
    private static final int RC_REQUEST = 887;

    /**
     * True when no helper operation is pending. While it is false, checkUnConsumeOrder (once setup
     * is done), checkGoods, pay and consumeOrder return without starting anything and without
     * calling their listener, and init reports onUnSupport instead.
     */
    private boolean finishAsync = true;
    /**
     * Null until the first init and again after release; a failed setup releases it, so the next
     * init builds a new one.
     */
    private IabHelper mHelper;

    public void init(final Activity activity, final GoogleInitListen listen) {
        if (mHelper == null) {
            //google内购
            mHelper = new IabHelper(SzApplication.getInstance(), SzResourceManage.findStringByName("Base_64_RSA"));
            // 启用log
            mHelper.enableDebugLogging(SzLogger.logPrint);
        }
        // A helper that already finished setup goes straight to onSuccess, so calling init before
        // every payment repeats no work.
        if (!mHelper.mSetupDone) {
            if (isHaveGooglePlay(activity)) {
                // If another setup or another helper operation is still pending, init fails at
                // once with onUnSupport rather than waiting for it.
                if (finishAsync) {
                    finishAsync = false;
                    mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                        @Override
                        public void onIabSetupFinished(IabResult result) {
                            finishAsync = true;
                            if (!result.isSuccess()) {
                                // Releasing on failure sets mHelper to null, so the next init
                                // starts over with a fresh helper.
                                release();
                                // A response code of 9 is only logged; for that code neither
                                // listener method is called.
                                if (result.getResponse() != 9) {
                                    listen.onUnSupport("SzGooglePayService "
                                            + "当前手机环境可能不支持支付,或无可支付账户,:" + result.toString());
                                }
                                SzLogger.debug("Problem setting up In-app Billing:" + result, true);
                            } else {
                                listen.onSuccess();
                                return;
                            }
                        }
                    });
                } else {
                    listen.onUnSupport("SzGooglePayService Google startSetup fail," +
                            "当前手机环境可能不支持支付,或无可支付账户");
                }

            } else {
                listen.onUnSupport("SzGooglePayService 初始化出错,当前手机环境可能不支持支付,或无可支付账户");
                SzLogger.debug("SzGooglePayService 初始化出错,当前手机环境可能不支持支付,或无可支付账户", true);
            }
        } else {
            listen.onSuccess();
        }
    }

    public void checkUnConsumeOrder(final CheckUnConsumeOrderListen listen) {
        // Before setup has finished there is nothing to query, so the listener gets null, the same
        // value it gets for a failed query.
        if (mHelper == null || !mHelper.mSetupDone) {
            listen.onComplete(null);
            return;
        }
        if (finishAsync) {
            finishAsync = false;
            mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
                        @Override
                        public void onQueryInventoryFinished(IabResult result,
                                                             Inventory inventory) {
                            finishAsync = true;
                            // mHelper is checked again because release may have run while the
                            // query was pending.
                            if (result.isFailure() || mHelper == null) {
                                // handle error
                                SzLogger.debug("Failed to query inventory: " + result);
                                listen.onComplete(null);
                                return;
                            }
                            // Every purchase the helper reports is passed on unfiltered, and the
                            // caller decides which ones to verify or consume. An empty list is
                            // passed as it is, not turned into null.
                            List<Purchase> purchases = inventory.getAllPurchases();
                            int size = purchases.size();
                            SzLogger.debug("查询到订单数目:" + size);
                            if (size > 0) {
                                for (int i = 0; i < size; i++) {
                                    Purchase inventoryPurchase = purchases.get(i);
                                    SzLogger.debug("查询到订单:" + inventoryPurchase.toString());
                                }
                            }
                            listen.onComplete(purchases);
                        }
                    }
            );
        }
    }

    /**
     * Queries the store listing for one product id and reports its currency and price string, or a
     * failure response built with a timestamp, an error code and a message.
     */
    public void checkGoods(final String productId, final CheckGoodsListen listen) {
        if (finishAsync) {
            finishAsync = false;
            List<String> skuList = new ArrayList<>();
            skuList.add(productId);
            // The true argument asks the helper for product details along with the purchases, for
            // the single id in skuList.
            mHelper.queryInventoryAsync(true, skuList,
                    new IabHelper.QueryInventoryFinishedListener() {
                        @Override
                        public void onQueryInventoryFinished(IabResult result,
                                                             Inventory inv) {
                            finishAsync = true;

                            if (!result.isSuccess()) {
                                SzResponse response = new SzResponse();
                                response.timestamp = (int) SzUtility.getTimestamp();
                                response.code = SzError.Error_PAY_PRO_QUERY_FAIL;
                                response.msg = productId + "查询失败,result:" + result.getMessage();
                                SzLogger.debug(productId + "查询失败,result:" + result.getMessage(), true);
                                listen.onFail(response);
                                return;
                            }
                            // A successful query can still lack details for the id; that case is
                            // reported as Error_PAY_PRO_NOT_EXIST, not as a query failure.
                            SkuDetails skuDetails = inv.getSkuDetails(productId);
                            if (skuDetails != null) {
                                String currency = skuDetails.getCurrentcy();
                                String price = skuDetails.getPriceInt();
                                listen.onSuccess(currency, price);
                            } else {
                                SzResponse response = new SzResponse();
                                response.timestamp = (int) SzUtility.getTimestamp();
                                response.code = SzError.Error_PAY_PRO_NOT_EXIST;
                                response.msg = productId + "不存在,请确实该商品是否存在,result:" + result.getMessage();
                                SzLogger.debug(productId + "不存在,请确实该商品是否存在,result:" + result.getMessage(), true);
                                listen.onFail(response);
                            }
                        }
                    });
        }
    }

    /**
     * payload is attached to the purchase as its developer payload, which SzGooglePayService later
     * parses to tie purchases to users and server orders.
     */
    public void pay(Activity activity, String productID, String payload, final PayListen listen) {
        if (finishAsync) {
            finishAsync = false;
            // Callback for when a purchase is finished
            mHelper.launchPurchaseFlow(activity, productID, RC_REQUEST,
                    new IabHelper.OnIabPurchaseFinishedListener() {
                        @Override
                        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                            finishAsync = true;
                            if (result.isFailure()) {
                                SzResponse response = new SzResponse();
                                response.timestamp = (int) SzUtility.getTimestamp();
                                // User cancellation gets its own error code; every other failed
                                // result maps to Error_PAY_BILL_FAIL, and msg carries the full
                                // result text in both cases.
                                if (result.getResponse() == IabHelper.IABHELPER_USER_CANCELLED) { // 购买取消
                                    response.code = SzError.Error_PAY_BILL_CANCEL;
                                } else { // 购买失败
                                    response.code = SzError.Error_PAY_BILL_FAIL;
                                }
                                response.msg = result.toString();
                                listen.onFail(response);
                                SzLogger.debug("购买失败: " + result + "   purchase:" + purchase);
                                return;
                            }
                            SzLogger.debug("购买完成:"+purchase.toString());
                            listen.onSuccess(purchase);
                        }
                    }, payload);
        }
    }

    /**
     * The listener is called whether or not consumption succeeded. The outcome is only logged, so
     * callers cannot tell a failed consume from a successful one.
     */
    public void consumeOrder(Purchase purchase, final ConsumeListen listen) {
        if (finishAsync) {
            finishAsync = false;
            // Called when consumption is complete
            mHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
                @Override
                public void onConsumeFinished(Purchase purchase, IabResult result) {
                    finishAsync = true;
                    SzLogger.debug("onConsumeFinished:" + purchase.toString());
                    if (result.isSuccess()) {
                        SzLogger.debug("Success to onConsumeFinished: " + result);
                    } else {
                        SzLogger.debug("Failed to onConsumeFinished: " + result);
                    }
                    listen.onComplete();
                }
            });
        }
    }

    /**
     * Resets finishAsync as well, so an operation that was pending when the helper was disposed
     * does not block later calls.
     */
    public void release() {
        if (mHelper != null) {
            mHelper.dispose();
        }
        mHelper = null;
        finishAsync = true;
    }


    /**
     * 判断是否有Google Play环境
     */
    private boolean isHaveGooglePlay(Context context) {
        // Any status other than SUCCESS counts as unavailable, including a status the user could
        // resolve, such as outdated Play services.
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        return resultCode == ConnectionResult.SUCCESS;
    }

    public boolean isSetupDone() {
        return mHelper != null && mHelper.mSetupDone;
    }

    /**
     * Results are ignored until setup is done, so a result that arrives after release is dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (mHelper != null && mHelper.mSetupDone) {
            mHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * onUnSupport carries a readable message and covers missing Play services, a setup or
     * operation already running, and a failed setup.
     */
    public interface GoogleInitListen {
        void onSuccess();

        void onUnSupport(String errorMsg);
    }

    public interface CheckUnConsumeOrderListen {
        void onComplete(List<Purchase> purchases);
    }

    public interface CheckGoodsListen {
        void onSuccess(String currency, String price);

        void onFail(SzResponse response);
    }

    public interface PayListen {
        void onSuccess(Purchase purchase);

        void onFail(SzResponse response);
    }

    public interface ConsumeListen {
        void onComplete();
    }


}
