/*
 * Shows a two-plan picker, year and month, with a continue button and a legal text line that has
 * tappable privacy and terms links. bind looks up the views, wires the listeners and preselects
 * the year plan. updateSelection restyles both plan layers and then rebuilds the legal text
 * through setDetailText. onClick either switches the selection or runs the sku of the selected
 * plan. The current choice is held only in yearCheckBox's selected flag, which the continue branch
 * reads.
 */
package com.lab.facelab.ui.subscribe.holder;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.lab.facelab.R;
import com.lab.facelab.ui.billing.base.SectionedPresenter;
import com.lab.facelab.ui.billing.item.BillingItem;
import com.lab.facelab.ui.billing.item.impl.PlanItem;
import com.lab.facelab.ui.web.CommonWebActivity;

public final class SubscribeDoubleSelectHolder
    extends SectionedPresenter.ItemSection implements View.OnClickListener {

  private View yearCheckBox;
  private View monthCheckBox;
  private View yearLayer;
  private View monthLayer;
  private TextView subTitle;
  private TextView subDetail;
  private TextView freeTitle;
  private TextView freeDetail;
  private TextView privacyText;

  /**
   * Set in bind and read when continue is tapped to choose between yearSku and monthSku.
   */
  private PlanItem item;

  @Override public void bind(View contentView, BillingItem model) {
    item = (PlanItem) model;
    yearCheckBox = contentView.findViewById(R.id.year_check_box);
    yearLayer = contentView.findViewById(R.id.cl_year_layer);
    monthCheckBox = contentView.findViewById(R.id.month_check_box);
    monthLayer = contentView.findViewById(R.id.cl_month_layer);
    subTitle = contentView.findViewById(R.id.tv_sub_title);
    subDetail = contentView.findViewById(R.id.tv_sub_detail);
    freeTitle = contentView.findViewById(R.id.tv_free_title);
    freeDetail = contentView.findViewById(R.id.tv_free_detail);
    privacyText = contentView.findViewById(R.id.tv_privacy);

    yearLayer.setOnClickListener(this);
    monthLayer.setOnClickListener(this);
    // LinkMovementMethod is needed for the ClickableSpans set in setDetailText to receive taps.
    // Without it the links render but do nothing.
    privacyText.setMovementMethod(LinkMovementMethod.getInstance());
    contentView.findViewById(R.id.cl_continue).setOnClickListener(this);

    // Every bind resets the picker to the year plan, whatever was chosen before.
    updateSelection(true);
  }

  /**
   * The two branches mirror each other. The chosen plan gets the selection background, the
   * 0xFF423C36 title color and the medium typeface. The other plan loses its background, gets
   * 0xFF999999 and the default typeface. Only the matching detail line stays visible.
   */
  private void updateSelection(boolean isYear) {
    if (isYear) {
      yearCheckBox.setSelected(true);
      monthCheckBox.setSelected(false);

      monthLayer.setBackground(null);
      yearLayer.setBackgroundResource(R.drawable.subscribe_select_bg);

      subDetail.setVisibility(View.GONE);
      freeDetail.setVisibility(View.VISIBLE);

      subTitle.setTextColor(0xFF999999);
      freeTitle.setTextColor(0xFF423C36);

      subTitle.setTypeface(Typeface.DEFAULT);
      freeTitle.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    } else {
      yearCheckBox.setSelected(false);
      monthCheckBox.setSelected(true);

      yearLayer.setBackground(null);
      monthLayer.setBackgroundResource(R.drawable.subscribe_select_bg);

      subDetail.setVisibility(View.VISIBLE);
      freeDetail.setVisibility(View.GONE);

      subTitle.setTextColor(0xFF423C36);
      freeTitle.setTextColor(0xFF999999);

      subTitle.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
      freeTitle.setTypeface(Typeface.DEFAULT);
    }

    // isYear true passes false, which picks sub_detail_yearly; false picks sub_detail_monthly.
    setDetailText(!isYear);
  }

  /**
   * Formats the chosen string with the privacy and terms labels as arguments, then finds each
   * label in the result with indexOf. Each label's range becomes an underlined clickable span.
   */
  private void setDetailText(boolean isMonth) {
    int res =
        isMonth ? R.string.sub_detail_monthly : R.string.sub_detail_yearly;
    String privacyPolicy = activity.getString(R.string.privacy_policy);
    String termsText = activity.getString(R.string.terms_conditions);
    String detailText = activity.getString(res, privacyPolicy, termsText);
    // indexOf gives the first occurrence. If the formatted text lacks a label, it returns -1 and
    // setSpan throws IndexOutOfBoundsException, so both strings must include both arguments.
    int privacyStart = detailText.indexOf(privacyPolicy);
    int termsStart = detailText.indexOf(termsText);
    SpannableString spannableText = new SpannableString(detailText);
    spannableText.setSpan(new ClickableSpan() {
      @Override public void onClick(View widget) {
        CommonWebActivity.start(activity,
            "https://policy.example/privacy");
      }

      // Overriding without calling super only underlines the span, so the link keeps the
      // surrounding text color instead of the link color.
      @Override public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(true);
      }
    }, privacyStart, privacyStart + privacyPolicy.length(),
        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableText.setSpan(new ClickableSpan() {
      @Override public void onClick(View widget) {
        // Opens the terms page in CommonWebActivity, mirroring the privacy span above.
        CommonWebActivity.start(activity,
            "https://policy.example/terms");
      }

      @Override public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(true);
      }
    }, termsStart, termsStart + termsText.length(),
        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
    privacyText.setText(spannableText);
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.cl_continue:
        // With PlanItem("month", "year") from SubscribePage, the year plan runs "year" and the
        // month plan runs "month".
        runAction(yearCheckBox.isSelected() ? item.yearSku : item.monthSku);
        break;
      // Tapping anywhere on a plan layer selects that plan. Repeating the tap just reapplies the
      // same styling.
      case R.id.cl_month_layer:
        updateSelection(false);
        break;
      case R.id.cl_year_layer:
        updateSelection(true);
        break;
    }
  }

  @Override public int getLayoutRes() {
    return R.layout.view_holder_subscribe_double_select;
  }
}
