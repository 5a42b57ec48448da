/*
 * Fills one function-card banner row from a FunctionCard: the banner image, background, title,
 * subtitle text and subtitle color. It then sets the banner image's bottom margin and the arrow
 * and small-banner visibility from the card's variant. initViews caches the four views that bind
 * writes, so it has to run before bind.
 */
package com.lab.facelab.ui.aging;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lab.facelab.R;
import com.lab.facelab.entity.region.FunctionCard;
import com.lab.facelab.view.base.FunctionCardViewHolder;
import com.lab.facelab.view.base.ItemTypeProvider;
import com.lab.facelab.view.custom.ScreenUtils;

public final class AgingBannerHolder extends FunctionCardViewHolder<ItemTypeProvider> {

  private ImageView bannerImage;
  private TextView titleText;
  private TextView subtitleText;
  private View backgroundView;

  /**
   * The item is cast to FunctionCard, so any other ItemTypeProvider passed here throws
   * ClassCastException.
   */
  @Override public void bind(ItemTypeProvider item) {
    FunctionCard banner = (FunctionCard) item;
    bannerImage.setImageResource(banner.bannerRes);
    backgroundView.setBackgroundResource(banner.backgroundRes);
    titleText.setText(banner.titleRes);
    subtitleText.setText(banner.subtitleRes);
    subtitleText.setTextColor(banner.subtitleColor);
    int bottomMargin = 0;
    // For variants outside 1–4, the bottom margin stays 0. The dp values are converted to
    // pixels.
    switch (banner.variant) {
      case 1:
        bottomMargin = ScreenUtils.dpToPx(14.0F);
        break;
      case 2:
        bottomMargin = ScreenUtils.dpToPx(20.0F);
        break;
      case 3:
        bottomMargin = ScreenUtils.dpToPx(23.0F);
        break;
      case 4:
        // Variants 2 and 4 share the same 20 dp margin.
        bottomMargin = ScreenUtils.dpToPx(20.0F);
        break;
    }
    ((ViewGroup.MarginLayoutParams) bannerImage.getLayoutParams()).bottomMargin =
        bottomMargin;
    // Both branches set visibility explicitly, so a holder rebound from variant 1 to another
    // variant hides the arrow and small banner again. Only variant 1 shows them.
    if (banner.variant == 1) {
      findView(R.id.aging_arrow).setVisibility(View.VISIBLE);
      findView(R.id.aging_small_banner).setVisibility(View.VISIBLE);
    } else {
      findView(R.id.aging_arrow).setVisibility(View.GONE);
      findView(R.id.aging_small_banner).setVisibility(View.GONE);
    }
  }

  @Override public void initViews() {
    bannerImage = findView(R.id.iv_banner);
    titleText = findView(R.id.tv_func_title);
    subtitleText = findView(R.id.tv_subtitle);
    backgroundView = findView(R.id.view_background);
  }
}
