/*
 * Event posted on EventBus carrying a SKU just recorded as owned.
 */
package com.lab.facelab.function.pay;

/**
 * sku 容器
 */
public final class SkuHolder {

    public String skuId;

    public SkuHolder(String skuId) {
        this.skuId = skuId;
    }
}
