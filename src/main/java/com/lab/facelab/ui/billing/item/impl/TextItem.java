package com.lab.facelab.ui.billing.item.impl;

import com.lab.facelab.ui.billing.item.BillingItem;

public final class TextItem extends BillingItem {
    public String title;
    public String subtitle;

    public TextItem(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    /**
     * Type 7 maps to SubscribeDoubleSelectHolder in SectionedPresenter.bind.
     */
    @Override
    public final int getItemType() {
        return 7;
    }
}
