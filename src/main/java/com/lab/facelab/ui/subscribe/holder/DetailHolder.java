/*
 * Fills the detail section's LinearLayout root with one inflated row per option string, each row's
 * text view showing that option.
 */
package com.lab.facelab.ui.subscribe.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lab.facelab.R;
import com.lab.facelab.ui.billing.base.SectionedPresenter;
import com.lab.facelab.ui.billing.item.BillingItem;
import com.lab.facelab.ui.billing.item.impl.DetailItem;

public final class DetailHolder extends SectionedPresenter.ItemSection {

  @Override public void bind(View contentView, BillingItem model) {
    DetailItem detailItem = (DetailItem) model;
    LinearLayout rootView = (LinearLayout) contentView;
    Context context = rootView.getContext();
    // Rows are appended after any existing children and nothing is removed first. An empty options
    // list adds no rows.
    for (String option : detailItem.options) {
      View detailItemView = View.inflate(context,
          R.layout.view_holder_subscribe_detail_single, null);
      TextView detailView =
          detailItemView.findViewById(R.id.tv_detail);
      detailView.setText(option);
      rootView.addView(detailItemView);
    }
  }

  @Override public int getLayoutRes() {
    return R.layout.view_holder_subscribe_detail;
  }
}
