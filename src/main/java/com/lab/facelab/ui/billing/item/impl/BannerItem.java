/*
 * A billing list row for the banner, carrying a click listener for its holder to attach.
 */
package com.lab.facelab.ui.billing.item.impl;

import android.view.View;

import com.lab.facelab.ui.billing.item.BillingItem;

public final class BannerItem extends BillingItem {
    public View.OnClickListener onClick;

    /**
     * Type 1 maps to BannerHolder in SectionedPresenter.bind.
     */
    @Override
    public final int getItemType() {
        return 1;
    }
}
