// Stand-in for the Play billing helper (a billing service, not rebuilt here): plain classes with the
// members the SDK calls.
// Setup succeeds, the products of CATALOGUE answer their price, the purchase flow ends unpaid (the
// user did not pay), and the inventory holds what the Play account owns: nothing here.
package com.draleza.sdk.pay.google.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {

    /** Result code of a purchase flow that the user left without paying. */
    public static final int IABHELPER_USER_CANCELLED = -1005;

    /** The products on sale: sku, currency, price. */
    private static final String[][] CATALOGUE = {
            {"gem_pack_small", "USD", "0.99"},
            {"gem_pack_large", "USD", "4.99"},
    };

    /** The purchases the Play account owns and has not consumed. */
    static final List<Purchase> owned = new ArrayList<>();

    public boolean mSetupDone = false;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                mSetupDone = true;
                listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
            }
        });
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        queryInventoryAsync(false, null, listener);
    }

    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> skus, final QueryInventoryFinishedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Inventory inventory = new Inventory(owned);
                for (String[] product : CATALOGUE) {
                    if (querySkuDetails && skus != null && skus.contains(product[0])) {
                        inventory.addSkuDetails(new SkuDetails(product[0], product[1], product[2]));
                    }
                }
                listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), inventory);
            }
        });
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, final OnIabPurchaseFinishedListener listener, String developerPayload) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
            }
        });
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean consumed = owned.remove(purchase);
                listener.onConsumeFinished(purchase, new IabResult(consumed ? 0 : 8, consumed ? "Successful consume." : "Item not owned."));
            }
        });
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        mSetupDone = false;
    }
}
