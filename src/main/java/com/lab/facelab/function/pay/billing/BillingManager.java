/*
 * Wraps a single Google Play BillingClient. startConnection builds the client and records the
 * setup result in clientState. querySkuDetails fills skuDetailsCache, and launchPurchase starts a
 * purchase flow. Every outcome goes to the one PurchaseListener given to startConnection,
 * including the client's own purchase updates, which arrive through onPurchasesUpdated here.
 * startConnection must run first, because the other methods use billingClient and listener without
 * checking them.
 */
package com.lab.facelab.function.pay.billing;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.lab.facelab.function.pay.billing.listener.PurchaseListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Google Play 支付连接：连接状态、商品详情缓存与购买流程
 */
public final class BillingManager implements PurchasesUpdatedListener {

    private static final BillingManager INSTANCE = new BillingManager();

    /**
     * Holds the last setup or disconnect code, so other code can read responseCode to tell whether
     * the client is ready.
     */
    public final ClientState clientState = new ClientState();
    public PurchaseListener listener;
    public final Map<String, SkuDetails> skuDetailsCache = new HashMap<>();
    /**
     * Keyed by SKU id like skuDetailsCache; this class exposes it but never writes to it.
     */
    public final Map<String, SkuDetails> localSkuDetails = new HashMap<>();
    /**
     * Set by launchPurchase to the SKU being bought; nothing in this class reads it back.
     */
    public String currentSkuId;

    private BillingClient billingClient;

    public static BillingManager getInstance() {
        return INSTANCE;
    }

    /**
     * 连接支付服务，连接成功后把已购商品交给 listener
     */
    public void startConnection(Context context, PurchaseListener purchaseListener) {
        // Stored before connecting because the setup callback below reports purchases through
        // listener.
        listener = purchaseListener;
        // setListener(this) routes every purchase result from the client to onPurchasesUpdated in
        // this class.
        billingClient = BillingClient.newBuilder(context).setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                clientState.responseCode = result.getResponseCode();
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Only a successful setup queries purchases, and only subscriptions (SUBS) are
                    // asked for, not in-app items; the query is synchronous and its list goes
                    // straight to the listener.
                    listener.onPurchasesUpdated(billingClient.queryPurchases(BillingClient.SkuType.SUBS).getPurchasesList());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // After a disconnect, nothing here reconnects; responseCode stays -1 until a new
                // startConnection.
                clientState.responseCode = BillingClient.BillingResponseCode.SERVICE_DISCONNECTED;
            }
        });
    }

    /**
     * renewal picks the product type. For example, ["month", "year"] with renewal true is queried
     * as SUBS, and with false as INAPP.
     */
    public void querySkuDetails(boolean renewal, List<String> skuIds, final SkuDetailsResponseListener responseListener) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuIds)
                .setType(renewal ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP).build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> list) {
                // Results are cached by SKU before the caller hears of them, so the caller's
                // callback can already read skuDetailsCache. A null list skips caching but is
                // still forwarded.
                if (list != null) {
                    for (SkuDetails details : list) {
                        skuDetailsCache.put(details.getSku(), details);
                    }
                }
                responseListener.onSkuDetailsResponse(result, list);
            }
        });
    }

    public void launchPurchase(boolean renewal, Activity activity, SkuDetails details) {
        // The listener learns which SKU is being bought before the flow launches. If the launch
        // fails, onPurchaseError follows this call.
        currentSkuId = details.getSku();
        listener.onPurchaseUpdated(currentSkuId, renewal);
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(details).build();
        BillingResult result = billingClient.launchBillingFlow(activity, params);
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            listener.onPurchaseError(result.getResponseCode());
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Any code other than OK, including a user cancel, is reported as an error and the
        // purchase list is ignored.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            listener.onPurchaseError(result.getResponseCode());
            return;
        }
        // A null purchase list is treated as empty, so an OK result with no purchases reports
        // nothing.
        for (Purchase purchase : purchases == null ? Collections.<Purchase>emptyList() : purchases) {
            // 1: 已购买
            if (purchase.getPurchaseState() == 1) {
                // Purchases in any other state are skipped, and the listener receives only the
                // SKU, not the Purchase itself.
                listener.onPurchaseSuccess(purchase.getSku());
            }
        }
    }

    /**
     * A mutable holder, so the final clientState field can be shared while its code changes.
     */
    public static final class ClientState {
        /** -1: 服务未连接 */
        public int responseCode = BillingClient.BillingResponseCode.SERVICE_DISCONNECTED;
    }
}
