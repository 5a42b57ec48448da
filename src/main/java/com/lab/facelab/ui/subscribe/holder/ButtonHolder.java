/*
 * Shows a subscribe button whose label comes from the ButtonItem. Tapping it hands the item's
 * action string to runAction.
 */
package com.lab.facelab.ui.subscribe.holder;

import android.view.View;
import android.widget.TextView;

import com.lab.facelab.R;
import com.lab.facelab.ui.billing.base.SectionedPresenter;
import com.lab.facelab.ui.billing.item.BillingItem;
import com.lab.facelab.ui.billing.item.impl.ButtonItem;

public final class ButtonHolder extends SectionedPresenter.ItemSection
    implements View.OnClickListener {

  /**
   * Written on each bind and read on click, so a tap runs the action of the most recently bound
   * ButtonItem.
   */
  private String action;

  @Override public void bind(View contentView, BillingItem model) {
    ButtonItem button = (ButtonItem) model;
    action = button.action;
    TextView textView = contentView.findViewById(R.id.tv_button);
    textView.setText(button.text);
    textView.setOnClickListener(this);
  }

  @Override public void onClick(View v) {
    runAction(action);
  }

  @Override public int getLayoutRes() {
    return R.layout.view_holder_subscribe_button;
  }
}
