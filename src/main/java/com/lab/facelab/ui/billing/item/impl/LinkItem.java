package com.lab.facelab.ui.billing.item.impl;

import com.lab.facelab.ui.billing.item.BillingItem;

public final class LinkItem extends BillingItem {
    public String title;
    public String url;

    /**
     * Type 4 maps to ButtonHolder in SectionedPresenter.bind.
     */
    @Override
    public final int getItemType() {
        return 4;
    }
}
