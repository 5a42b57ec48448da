/*
 * Section that inflates the privacy layout. bind looks up the privacy text view but leaves it
 * exactly as the layout defines it.
 */
package com.lab.facelab.ui.subscribe.holder;

import android.view.View;

import com.lab.facelab.R;
import com.lab.facelab.ui.billing.base.SectionedPresenter;
import com.lab.facelab.ui.billing.item.BillingItem;

public final class PrivacyHolder extends SectionedPresenter.ItemSection {

  @Override public void bind(View contentView, BillingItem model) {
    contentView.findViewById(R.id.tv_privacy);
  }

  @Override public int getLayoutRes() {
    return R.layout.view_holder_subscribe_privacy;
  }
}
