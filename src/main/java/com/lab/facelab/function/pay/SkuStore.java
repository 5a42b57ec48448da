/*
 * Keeps the set of owned SKU ids in memory and rewrites the whole set to MMKV under
 * key_purchase_state after every change. The mutators are synchronized, so each change and its
 * write happen together.
 */
package com.lab.facelab.function.pay;

import com.lab.facelab.function.storage.MmkvStore;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * SKU 存储，更新本地纪录
 */
public final class SkuStore {

    public Set<String> skus;

    SkuStore() {
        skus = new HashSet<>();
    }

    /**
     * 清空本地sku 存储
     */
    final synchronized void clearSkus() {
        skus.clear();
        persist();
    }

    /**
     * 添加 sku
     */
    final synchronized void addSku(String sku) {
        storeSku(sku);
        persist();
    }

    /**
     * 重置本地sku记录
     */
    final synchronized void replaceSkus(List<String> skus) {
        // Clearing first drops SKUs missing from the new list, and duplicates collapse in the set.
        this.skus.clear();
        for (String sku : skus) {
            storeSku(sku);
        }

        persist();
    }

    private void storeSku(String sku) {
        this.skus.add(sku);
    }

    private void persist() {
        MmkvStore.getMmkv().encode("key_purchase_state", skus);
        new StringBuilder("更新本地记录完成:").append(skus);
    }

    final synchronized boolean hasSkus() {
        return !skus.isEmpty();
    }
}
