// Stand-in for the Play billing helper (a billing service, not rebuilt here): plain classes with the
// members the SDK calls.
package com.draleza.sdk.pay.google.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {

    private final List<Purchase> purchases;
    private final Map<String, SkuDetails> skuDetails = new HashMap<>();

    Inventory(List<Purchase> purchases) {
        this.purchases = new ArrayList<>(purchases);
    }

    public List<Purchase> getAllPurchases() {
        return purchases;
    }

    public SkuDetails getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }

    void addSkuDetails(SkuDetails details) {
        skuDetails.put(details.getSku(), details);
    }
}
