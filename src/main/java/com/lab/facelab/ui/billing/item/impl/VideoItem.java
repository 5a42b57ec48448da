/*
 * Billing entry naming a raw video resource, mapped to VideoHolder by type 6.
 */
package com.lab.facelab.ui.billing.item.impl;

import com.lab.facelab.R;
import com.lab.facelab.ui.billing.item.BillingItem;

public final class VideoItem extends BillingItem {
    public int videoRes = R.raw.sub_aging_video;

    @Override
    public final int getItemType() {
        return 6;
    }
}
