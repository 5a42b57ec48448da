/*
 * Subscription periods; both constants auto-renew, so renewal is always true for now.
 */
package com.lab.facelab.function.pay.billing;

/**
 * 商品类型，renewal 表示自动续订的订阅
 */
public enum SkuType {
    MONTH(true),
    YEAR(true);

    public final boolean renewal;

    SkuType(boolean renewal) {
        this.renewal = renewal;
    }
}
