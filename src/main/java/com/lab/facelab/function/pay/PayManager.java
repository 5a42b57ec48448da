/*
 * Starts Google Play purchases and keeps the app's record of owned SKUs. purchase resolves the
 * SKU's type from ProductCatalog and checks BillingManager's connection state. It then launches
 * the billing flow with SkuDetails taken from the memory cache, the local copies filled by
 * loadSkus, or a server query, in that order. PurchaseDispatcher relays billing callbacks: it
 * updates SkuStore, posts SkuHolder events on EventBus and forwards each callback to every
 * registered PurchaseListener.
 */
package com.lab.facelab.function.pay;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.lab.facelab.function.pay.billing.BillingManager;
import com.lab.facelab.function.pay.billing.SkuType;
import com.lab.facelab.function.pay.billing.listener.PurchaseListener;
import com.lab.facelab.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * 支付管理类
 *
 * <p> - 启动支付 </p>
 * <p> - 管理支付状态 </p>
 */
public final class PayManager implements SkuDetailsResponseListener {

    /**
     * Shared by PurchaseDispatcher, which calls every entry, and by BillingActivity, which adds
     * itself in onCreate and removes itself in onDestroy.
     */
    List<PurchaseListener> listeners;
    public PurchaseDispatcher dispatcher;
    public SkuStore store;

    private static PayManager INSTANCE = new PayManager();

    public PayManager() {
        listeners = new ArrayList<>();
        dispatcher = new PurchaseDispatcher();
        store = new SkuStore();
    }

    public static PayManager getInstance() {
        return INSTANCE;
    }

    public static void startBilling(Context context, String sku) {
        BillingActivity.start(context, sku);
    }

    /**
     * 启动支付
     *
     * @param activity {@link Activity}
     * @param skuId skuId
     */
    public static void purchase(final Activity activity, final String skuId) {
        // An id missing from ProductCatalog throws at once rather than reaching the billing
        // client.
        SkuType skuType = ProductCatalog.findSkuType(skuId);
        if (skuType == null) {
            throw new IllegalArgumentException("Can't find skuType, Please check SkuConst");
        }

        final BillingManager manager = BillingManager.getInstance();

        final boolean renewal = skuType.renewal;

        // Every state other than 0 stops here and is reported to BillingManager's own listener,
        // not to the listeners list. With no listener set, the purchase simply does nothing.
        int code = manager.clientState.responseCode;
        // -1: 服务未连接
        if (code == -1) {
            if (manager.listener != null) {
                manager.listener.onPurchaseError(-1);
            }
            return;
        }

        // 0: 连接成功
        if (code != 0) {
            if (manager.listener != null) {
                manager.listener.onPurchaseError(code);
            }
            return;
        }

        // 从缓存获取SkuDetails
        SkuDetails details = manager.skuDetailsCache.get(skuId);
        if (details != null) {
            manager.launchPurchase(renewal, activity, details);
            return;
        }

        // 本地存储的SkuDetails
        details = manager.localSkuDetails.get(skuId);
        if (details != null) {
            manager.launchPurchase(renewal, activity, details);
            return;
        }

        // Query skuDetails from server, then launch it
        List<String> skuIds = new ArrayList<>();
        skuIds.add(skuId);
        // The query is asynchronous, so the flow may start after this method has returned, using
        // the activity captured here.
        manager.querySkuDetails(renewal, skuIds, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> list) {
                // A null or empty answer drops the purchase without any error callback.
                if (list == null || list.isEmpty()) {
                    return;
                }

                // 开始bill flow
                for (SkuDetails details : list) {
                    manager.launchPurchase(renewal, activity, details);
                    break;
                }
            }
        });
    }

    /**
     * Parses each catalog JSON string into SkuDetails and stores it in BillingManager's local map
     * keyed by SKU. Strings that fail to parse are logged and skipped, and entries lacking a sku
     * or type are dropped; a repeated SKU overwrites the earlier entry.
     */
    public static void loadSkus() {
        List<SkuDetails> detailsList = new ArrayList<>();
        List<String> skuDetailJsonSet = ProductCatalog.getSkuDetailJsons();
        for (String json : skuDetailJsonSet) {
            try {
                SkuDetails details = new SkuDetails(json);
                if (details.getSku() == null || details.getType() == null) {
                    continue;
                }
                detailsList.add(details);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        for (SkuDetails details : detailsList) {
            BillingManager.getInstance().localSkuDetails.put(details.getSku(), details);
        }
    }

    @Override
    public final void onSkuDetailsResponse(BillingResult result, List<SkuDetails> list) {

    }

    /**
     * Rebuilds the owned set from the full purchase list, so null or empty clears it. For example,
     * "month" in state 1 plus "year" in any other state leaves only "month" stored.
     */
    private synchronized void handleSkuDetails(final List<Purchase> purchaseList) {
        if (ListUtil.isEmpty(purchaseList)) {
            store.clearSkus();
            return;
        }

        final List<String> subscribedSkus = new ArrayList<>();
        for (Purchase purchase : purchaseList) {
            String sku = purchase.getSku();
            // 1: 已购买
            if (purchase.getPurchaseState() == 1) {
                subscribedSkus.add(sku);
            }
        }

        store.replaceSkus(subscribedSkus);
    }

    /**
     * 校验商品是否购买
     *
     * @return 是否购买
     */
    public final synchronized boolean isPurchased() {
        // True as soon as any SKU is recorded, whichever product it is.
        return store.hasSkus();
    }

    /**
     * Store updates and events happen before listeners are called, so a listener that checks
     * isPurchased already sees the new SKU.
     */
    public final class PurchaseDispatcher implements PurchaseListener {

        @Override
        public final void onPurchaseUpdated(String skuId, boolean renewal) {
            for (PurchaseListener listener : listeners) {
                listener.onPurchaseUpdated(skuId, renewal);
            }
        }

        @Override
        public final void onPurchaseSuccess(String skuId) {
            final String sku = skuId;
            store.addSku(sku);

            SkuHolder holder = new SkuHolder(sku);
            EventBus.getDefault().post(holder);

            for (PurchaseListener listener : listeners) {
                listener.onPurchaseSuccess(sku);
            }
        }

        @Override
        public final void onPurchaseError(int errorCode) {
            handleError(errorCode);

            for (PurchaseListener listener : listeners) {
                listener.onPurchaseError(errorCode);
            }
        }

        /**
         * Code 7 is handled like a success for the SKU BillingManager last started, so it is
         * recorded and announced; every other code only reaches the listeners.
         */
        private void handleError(int errorCode) {
            switch (errorCode) {
                // 7: 商品已拥有，按已购买记录
                case 7:
                    String skuId = BillingManager.getInstance().currentSkuId;
                    store.addSku(skuId);

                    SkuHolder holder = new SkuHolder(skuId);
                    EventBus.getDefault().post(holder);
                    break;
                default:
                    break;
            }
        }

        @Override
        public final void onPurchasesUpdated(List<Purchase> list) {
            handleSkuDetails(list);

            for (PurchaseListener listener : listeners) {
                listener.onPurchasesUpdated(list);
            }
        }
    }

}
