/*
 * Checks the home screen's card list, its VIP icon and its settings entry. card() scrolls the
 * RecyclerView and advances the main looper 100 ms, so the holder at that position is laid out
 * before its views are read. Only the first card starts anything; the third only shows a toast.
 * The VIP icon's visibility follows purchases, whether a SkuHolder event is posted on EventBus or
 * PurchaseHelper records one before the screen opens.
 */
package com.lab.facelab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lab.facelab.function.pay.SkuHolder;
import com.lab.facelab.ui.billing.BillingBaseDialog;
import com.lab.facelab.ui.home.AppHomeActivity;
import com.lab.facelab.ui.photo.FaceGetPhotoActivity;
import com.lab.facelab.ui.setting.SettingActivity;
import com.lab.facelab.view.custom.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class HomeTest extends AppTestCase {

    private static View card(AppHomeActivity home, int position) {
        RecyclerView list = home.findViewById(R.id.rv_content);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the scroll and idle must come first or itemView throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsFourCardsAndTheFirstOpensTheAgingFlow() {
        AppHomeActivity home = open(AppHomeActivity.class);
        assertEquals(4, ((RecyclerView) home.findViewById(R.id.rv_content)).getAdapter().getItemCount());
        View first = card(home, 0);
        assertEquals(home.getString(R.string.home_card_title_age), text(first, R.id.tv_func_title));
        assertEquals(home.getString(R.string.home_card_subtitle_age), text(first, R.id.tv_subtitle));
        // Expected as an opaque ARGB value; getCurrentTextColor returns the colour resolved for
        // the view's current state.
        assertEquals(0xFFFFD8D6, ((TextView) first.findViewById(R.id.tv_subtitle)).getCurrentTextColor());
        assertEquals(View.VISIBLE, first.findViewById(R.id.aging_arrow).getVisibility());
        // Visible here because no purchase has been recorded in this test.
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_vip).getVisibility());

        first.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(FaceGetPhotoActivity.class.getName(), next.getComponent().getClassName());
        // The same key_func_type 1 that GetPhotoTest passes to the photo screen.
        assertEquals(1, next.getIntExtra("key_func_type", 0));
    }

    @Test
    public void otherCardsAreStillUnderDevelopment() {
        AppHomeActivity home = open(AppHomeActivity.class);
        View third = card(home, 2);
        assertEquals(home.getString(R.string.home_card_title_gender), text(third, R.id.tv_func_title));
        assertEquals(View.GONE, third.findViewById(R.id.aging_arrow).getVisibility());
        assertEquals(View.GONE, third.findViewById(R.id.aging_small_banner).getVisibility());

        third.performClick();
        assertEquals("This feature is still under developing. Please stay tuned for next version.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void bannerMarginsFollowTheVariant() {
        AppHomeActivity home = open(AppHomeActivity.class);
        // Expected bottom margins in dp for card positions 0 to 3, converted with
        // ScreenUtils.dpToPx. For example, card 2 must have dpToPx(23).
        int[] dp = {14, 20, 23, 20};
        for (int i = 0; i < 4; i++) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) card(home, i).findViewById(R.id.iv_banner).getLayoutParams();
            assertEquals(ScreenUtils.dpToPx(dp[i]), params.bottomMargin);
        }
    }

    @Test
    public void vipIconOpensTheDialogAndHidesOnAPurchase() {
        AppHomeActivity home = open(AppHomeActivity.class);
        home.findViewById(R.id.iv_vip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BillingBaseDialog dialog = (BillingBaseDialog) home.getSupportFragmentManager().findFragmentByTag("BillingBaseDialog");
        assertNotNull(dialog);
        // key_page_from is 1 when the dialog is opened from home. Elsewhere the splash passes 0
        // and the report passes 2.
        assertEquals(1, dialog.getArguments().getInt("key_page_from"));

        // Posting the event directly, with no billing involved, is enough to hide the icon.
        EventBus.getDefault().post(new SkuHolder("year"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, home.findViewById(R.id.iv_vip).getVisibility());
    }

    @Test
    public void vipIconIsHiddenWhenAPurchaseIsRecorded() {
        // Recorded before open(), so the screen sees the purchase at creation.
        PurchaseHelper.buy("year");
        AppHomeActivity home = open(AppHomeActivity.class);
        assertEquals(View.GONE, home.findViewById(R.id.iv_vip).getVisibility());
    }

    @Test
    public void settingsOpenFromHomeAndClose() {
        AppHomeActivity home = open(AppHomeActivity.class);
        home.findViewById(R.id.iv_setting).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());

        SettingActivity settings = open(SettingActivity.class, intent);
        // performClick returns true only if a click listener is attached, so this also proves the
        // back control is wired.
        assertTrue(settings.findViewById(R.id.iv_back).performClick());
        assertTrue(settings.isFinishing());
    }
}
