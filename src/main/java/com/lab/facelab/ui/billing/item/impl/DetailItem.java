/*
 * A billing list row that shows a list of option strings; its private constructor means only code
 * inside this class can create one.
 */
package com.lab.facelab.ui.billing.item.impl;

import java.util.ArrayList;
import java.util.List;

import com.lab.facelab.ui.billing.item.BillingItem;

public final class DetailItem extends BillingItem {
    private DetailItem() {}
    /**
     * Starts as an empty list, never null, so rows can be added without a check.
     */
    public List<String> options = new ArrayList<>();

    /**
     * Type 2 maps to DetailHolder in SectionedPresenter.bind.
     */
    @Override
    public final int getItemType() {
        return 2;
    }
}
