/*
 * Callbacks BillingManager uses to report purchases found at connection time, the start of a
 * purchase, each purchased SKU and billing errors.
 */
package com.lab.facelab.function.pay.billing.listener;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * 支付结果回调
 */
public interface PurchaseListener {

    /** 启动时查到的已购商品 */
    void onPurchasesUpdated(List<Purchase> list);

    /** 开始购买某商品 */
    void onPurchaseUpdated(String skuId, boolean renewal);

    void onPurchaseSuccess(String skuId);

    /**
     * errorCode is a BillingClient response code, passed on unchanged.
     */
    void onPurchaseError(int errorCode);
}
