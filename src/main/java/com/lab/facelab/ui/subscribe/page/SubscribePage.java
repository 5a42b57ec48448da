/*
 * Subscription page presenter. loadItems supplies its sections, and every way out (closing, a
 * dismiss request or a click) goes through continueAfterSubscribe.
 */
package com.lab.facelab.ui.subscribe.page;

import android.content.Intent;
import android.view.View;

import com.lab.facelab.ui.home.AppHomeActivity;
import com.lab.facelab.ui.billing.BillingBaseDialog;
import com.lab.facelab.ui.billing.base.SectionedPresenter;
import com.lab.facelab.ui.billing.item.BillingItem;
import com.lab.facelab.ui.billing.item.impl.SpacingItem;
import com.lab.facelab.ui.billing.item.impl.PlanItem;
import com.lab.facelab.ui.billing.item.impl.VideoItem;

import java.util.List;

public final class SubscribePage extends SectionedPresenter
    implements View.OnClickListener {

  /**
   * Section order: video, spacing of 35, plan picker, spacing of 25.
   */
  @Override public void loadItems(List<BillingItem> items) {
    items.add(new VideoItem());
    items.add(new SpacingItem(35));
    items.add(new PlanItem("month", "year"));
    items.add(new SpacingItem(25));
  }

  @Override public void attachContent(View view) {
    super.attachContent(view);
  }

  @Override public void onDestroy() {
    super.onDestroy();
  }

  @Override public void closeDialog() {
    continueAfterSubscribe();
  }

  /**
   * Returns false so the caller does not dismiss on its own; continueAfterSubscribe has already
   * dismissed or left the page.
   */
  @Override public boolean canDismiss() {
    continueAfterSubscribe();
    return false;
  }

  @Override public void onClick(View v) {
    continueAfterSubscribe();
  }

  // Inside a dialog just dismiss it; otherwise continue to the home screen.
  private void continueAfterSubscribe() {
    // A non-zero pageFrom casts fragment to BillingBaseDialog, so fragment must be that dialog in
    // this case. With pageFrom 0 and no activity, nothing happens.
    if (pageFrom != 0) {
      ((BillingBaseDialog) fragment).dismissSafely();
    } else if (activity != null) {
      activity.startActivity(new Intent(activity, AppHomeActivity.class));
      // Finishing after starting the home activity takes this screen off the back stack, so Back
      // from home does not return here.
      activity.finish();
    }
  }
}
