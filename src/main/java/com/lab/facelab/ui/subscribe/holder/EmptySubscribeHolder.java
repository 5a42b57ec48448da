/*
 * Blank section: bind does nothing and getLayoutRes returns 0 instead of a layout id.
 */
package com.lab.facelab.ui.subscribe.holder;

import android.view.View;

import com.lab.facelab.ui.billing.base.SectionedPresenter;
import com.lab.facelab.ui.billing.item.BillingItem;

public final class EmptySubscribeHolder extends SectionedPresenter.ItemSection {

  @Override public void bind(View contentView, BillingItem model) {
  }

  @Override public int getLayoutRes() {
    return 0;
  }
}
