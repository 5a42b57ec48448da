/*
 * Billing entry for vertical spacing, mapped to SpaceHolder by type 3.
 */
package com.lab.facelab.ui.billing.item.impl;

import com.lab.facelab.ui.billing.item.BillingItem;
import com.lab.facelab.view.custom.ScreenUtils;

public final class SpacingItem extends BillingItem {
    public int spacing;

    /**
     * The argument is in dp and is stored in pixels.
     */
    public SpacingItem(int spacing) {
        this.spacing = ScreenUtils.dpToPx(spacing);
    }

    @Override
    public final int getItemType() {
        return 3;
    }
}
