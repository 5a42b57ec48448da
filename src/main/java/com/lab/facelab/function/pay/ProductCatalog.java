/*
 * Static list of the app's products, filled once when the class loads. It supports lookups from
 * SKU id to SkuType and by renewal flag. It also supplies fixed SkuDetails JSON that
 * PayManager.loadSkus parses into local details.
 */
package com.lab.facelab.function.pay;

import com.lab.facelab.function.pay.billing.SkuItem;
import com.lab.facelab.function.pay.billing.SkuType;

import java.util.ArrayList;
import java.util.List;

public final class ProductCatalog {

    private static final List<SkuItem> PRODUCTS = new ArrayList<>();

    static {
        register("month", SkuType.MONTH, 1999L);
        register("year", SkuType.YEAR, 9999L);
    }

    private static void register(String name, SkuType skuType, long price) {
        PRODUCTS.add(new SkuItem(name, skuType, price));
    }

    /**
     * Linear scan in registration order. It returns null when nothing matches, and
     * PayManager.purchase turns that null into an exception.
     */
    public static SkuType findSkuType(String skuId) {
        for (SkuItem item : PRODUCTS) {
            if (item.skuId.equals(skuId)) {
                return item.skuType;
            }
        }

        return null;
    }

    /**
     * Keeps the ids of items whose SkuType renewal flag equals the argument, in registration
     * order.
     */
    public static List<String> skuIdsByRenewal(boolean renewal) {
        List<String> skuIds = new ArrayList<>();
        for (SkuItem item : PRODUCTS) {
            if (item.skuType.renewal == renewal) {
                skuIds.add(item.skuId);
            }
        }
        return skuIds;
    }

    /**
     * Builds a new list on every call, so callers may change it freely.
     */
    public static List<String> getSkuDetailJsons() {
        List<String> skuDetailJsons = new ArrayList<>();

        skuDetailJsons.add(
                "{\"skuDetailsToken\":\"AEuhp4KnFq242_M0259GSxKemd3i8R6sZrpRagwDgQNMQJIQltHfQMCWoUh_3ac84Lsa\","
                        + "\"productId\":\"month\","
                        + "\"type\":\"subs\"}\n");

        skuDetailJsons.add(
                "{\"skuDetailsToken\":\"AEuhp4KwSeFIKWiiVlWAI4R0eszQflZFMCqsCOQ0MPQy2grsMCIb2F3wglRkBydJqGcs\","
                        + "\"productId\":\"year\","
                        + "\"type\":\"subs\"}\n");
        return skuDetailJsons;
    }

}
