// Stand-in for the Play billing helper (a billing service, not rebuilt here): plain classes with the
// members the SDK calls.
package com.draleza.sdk.pay.google.util;

public class SkuDetails {

    private final String sku;
    private final String currency;
    private final String price;

    SkuDetails(String sku, String currency, String price) {
        this.sku = sku;
        this.currency = currency;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getCurrentcy() {
        return currency;
    }

    /** The price as a decimal amount, e.g. "0.99". */
    public String getPriceInt() {
        return price;
    }
}
