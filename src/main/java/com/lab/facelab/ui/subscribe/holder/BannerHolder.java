/*
 * Binds the subscribe banner section by looking up the banner image. When the BannerItem carries a
 * click listener, it attaches that listener to the cancel view.
 */
package com.lab.facelab.ui.subscribe.holder;

import android.view.View;
import android.widget.ImageView;

import com.lab.facelab.R;
import com.lab.facelab.ui.billing.base.SectionedPresenter;
import com.lab.facelab.ui.billing.item.BillingItem;
import com.lab.facelab.ui.billing.item.impl.BannerItem;

public final class BannerHolder extends SectionedPresenter.ItemSection {
  private ImageView bannerView;

  @Override public void bind(View contentView, BillingItem model) {
    BannerItem bannerItem = (BannerItem) model;
    bannerView = contentView.findViewById(R.id.iv_banner);
    // With a null onClick, no listener is set, so the cancel view keeps whatever listener it
    // already had.
    if (bannerItem.onClick != null) {
      contentView.findViewById(R.id.iv_cancel)
          .setOnClickListener(bannerItem.onClick);
    }
  }

  @Override public int getLayoutRes() {
    return R.layout.view_holder_subscribe_banner;
  }
}
