/*
 * A billing list row that offers a monthly and a yearly plan, each named by its SKU id.
 */
package com.lab.facelab.ui.billing.item.impl;

import com.lab.facelab.ui.billing.item.BillingItem;

public final class PlanItem extends BillingItem {
    /**
     * Public and mutable, so the plan's SKUs can be swapped after the row is built.
     */
    public String monthSku;
    public String yearSku;

    public PlanItem(String monthSku, String yearSku) {
        this.monthSku = monthSku;
        this.yearSku = yearSku;
    }

    /**
     * Type 7 maps to SubscribeDoubleSelectHolder in SectionedPresenter.bind.
     */
    @Override
    public final int getItemType() {
        return 7;
    }
}
