/*
 * Sizes a blank spacer section to the height carried by its SpacingItem.
 */
package com.lab.facelab.ui.subscribe.holder;

import android.view.View;

import com.lab.facelab.R;
import com.lab.facelab.ui.billing.base.SectionedPresenter;
import com.lab.facelab.ui.billing.item.BillingItem;
import com.lab.facelab.ui.billing.item.impl.SpacingItem;

public final class SpaceHolder extends SectionedPresenter.ItemSection {

  @Override public void bind(View contentView, BillingItem model) {
    SpacingItem spacingItem = (SpacingItem) model;
    // The value is applied directly as a pixel height with no dp conversion, so SpacingItem(35)
    // gives a 35 px spacer.
    contentView.getLayoutParams().height = spacingItem.spacing;
  }

  @Override public int getLayoutRes() {
    return R.layout.view_holder_subscribe_space;
  }
}
