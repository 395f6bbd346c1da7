package com.draleza.sdk.pay.google.util;

/**
 * Test code only: puts a purchase that the Play account paid for and has not consumed.
 */
public class PlayAccount {

    public static void own(String sku, String storeOrderId, String developerPayload) {
        IabHelper.owned.add(new Purchase(sku, storeOrderId, developerPayload,
                "{\"orderId\":\"" + storeOrderId + "\",\"productId\":\"" + sku + "\"}", "test-signature"));
    }

    public static int owned() {
        return IabHelper.owned.size();
    }
}
