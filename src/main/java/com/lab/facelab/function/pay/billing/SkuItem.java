/*
 * An immutable catalogue entry that pairs a SKU id with its type and a price held as a long.
 */
package com.lab.facelab.function.pay.billing;

/**
 * 商品目录项
 */
public final class SkuItem {

    public final String skuId;
    public final SkuType skuType;
    public final long price;

    public SkuItem(String skuId, SkuType skuType, long price) {
        this.skuId = skuId;
        this.skuType = skuType;
        this.price = price;
    }
}
