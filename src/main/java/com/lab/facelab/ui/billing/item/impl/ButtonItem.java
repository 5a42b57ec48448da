/*
 * Billing entry with action and label text, mapped to ButtonHolder by type 4.
 */
package com.lab.facelab.ui.billing.item.impl;

import com.lab.facelab.ui.billing.item.BillingItem;

public final class ButtonItem extends BillingItem {
    public String action;
    public String text;

    @Override
    public final int getItemType() {
        return 4;
    }
}
