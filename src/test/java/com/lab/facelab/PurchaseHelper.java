/*
 * Fakes a completed purchase from a minimal JSON holding the product id and purchaseState 0. The
 * Purchase goes, with an OK result, into BillingManager's onPurchasesUpdated. result() builds a
 * BillingResult that carries only a response code, which PurchaseTest uses for error cases.
 */
package com.lab.facelab;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.lab.facelab.function.pay.billing.BillingManager;

import org.json.JSONException;

import java.util.Collections;

/** A purchase that only the test's own call makes arrive, on the app's purchases-updated path. */
final class PurchaseHelper {

    static void buy(String sku) {
        try {
            // The SKU is pasted into the JSON unescaped, so it must not contain quotes.
            Purchase purchase = new Purchase("{\"productId\":\"" + sku + "\",\"purchaseState\":0}", "test");
            // Wrapped as a single-element list, together with an OK result.
            BillingManager.getInstance().onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), Collections.singletonList(purchase));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }
}
