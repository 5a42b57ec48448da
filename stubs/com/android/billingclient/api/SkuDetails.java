/* Stand-in for Play Billing 2.x (not served here): a billing service that answers unpaid. It connects, finds no purchases and no products, and its purchase flow never pays. */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class SkuDetails {
    private final JSONObject json;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        json = new JSONObject(jsonSkuDetails);
    }

    public String getSku() {
        return json.optString("productId", null);
    }

    public String getType() {
        return json.optString("type", null);
    }
}
