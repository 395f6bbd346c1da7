// Stand-in for the Play billing helper (a billing service, not rebuilt here): plain classes with the
// members the SDK calls.
package com.draleza.sdk.pay.google.util;

/**
 * Holds a purchase's sku, order id, developer payload, JSON and signature exactly as passed in;
 * nothing is parsed from the JSON.
 */
public class Purchase {

    private final String sku;
    private final String orderId;
    private final String developerPayload;
    private final String originalJson;
    private final String signature;

    Purchase(String sku, String orderId, String developerPayload, String originalJson, String signature) {
        this.sku = sku;
        this.orderId = orderId;
        this.developerPayload = developerPayload;
        this.originalJson = originalJson;
        this.signature = signature;
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "Purchase: " + originalJson;
    }
}
