package com.lab.facelab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.lab.facelab.function.pay.BillingActivity;
import com.lab.facelab.function.pay.SkuHolder;
import com.lab.facelab.ui.billing.BillingBaseDialog;
import com.lab.facelab.ui.billing.base.SectionedPresenter;
import com.lab.facelab.ui.billing.item.BillingItem;
import com.lab.facelab.ui.billing.item.impl.BannerItem;
import com.lab.facelab.ui.billing.item.impl.ButtonItem;
import com.lab.facelab.ui.billing.item.impl.SpacingItem;
import com.lab.facelab.ui.home.AppHomeActivity;
import com.lab.facelab.ui.start.SplashScreenActivity;
import com.lab.facelab.ui.web.CommonWebActivity;
import com.lab.facelab.view.custom.ExoVideoView;
import com.lab.facelab.view.custom.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.List;

/**
 * Checks the subscribe dialog BillingBaseDialog shows: its sectioned content, video playback, plan
 * choice, legal links and the ways it closes. show() asks BillingBaseDialog to appear over a host
 * and idles the main looper so the transaction commits, then finds the dialog by tag. startedSku
 * pops the next started activity, requires it to be BillingActivity and returns its key_sku. Every
 * test registers this instance on EventBus and counts DismissEvent posts in dismissals.
 * SectionsPage supplies its own item list to SectionedPresenter.
 */
public class SubscribeDialogTest extends AppTestCase {

    /**
     * Starts at zero for each test, because JUnit creates a fresh instance for every test method.
     */
    private int dismissals;

    @Subscribe
    public void onDismiss(BillingBaseDialog.DismissEvent event) {
        dismissals++;
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        // Unregistering in @After also runs after a failed test, so later posts never reach a
        // finished test's instance.
        EventBus.getDefault().unregister(this);
    }

    private static BillingBaseDialog show(AppCompatActivity host, int pageFrom) {
        BillingBaseDialog.show(host, pageFrom);
        // Without this idle, the fragment transaction would still be pending and findFragmentByTag
        // would return null.
        shadowOf(Looper.getMainLooper()).idle();
        return (BillingBaseDialog) host.getSupportFragmentManager().findFragmentByTag("BillingBaseDialog");
    }

    private static String startedSku(AppCompatActivity host) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(BillingActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("key_sku");
    }

    @Test
    public void dialogShowsVideoAndPlanPickerAndContinueBuysTheYear() {
        AppHomeActivity home = open(AppHomeActivity.class);
        BillingBaseDialog dialog = show(home, 1);
        View root = dialog.getView();

        LinearLayout content = root.findViewById(R.id.ll_content);
        // Four children: the video, a 35 dp spacer, child 2, which is not inspected here, and a 25
        // dp spacer.
        assertEquals(4, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof ExoVideoView);
        assertEquals(ScreenUtils.dpToPx(35), content.getChildAt(1).getLayoutParams().height);
        assertEquals(ScreenUtils.dpToPx(25), content.getChildAt(3).getLayoutParams().height);
        WindowManager.LayoutParams window = dialog.getDialog().getWindow().getAttributes();
        // The dialog window takes the full screen size that ScreenUtils measured.
        assertEquals(ScreenUtils.screenWidth, window.width);
        assertEquals(ScreenUtils.screenHeight, window.height);

        ExoVideoView video = (ExoVideoView) content.getChildAt(0);
        SimpleExoPlayer player = video.player;
        // The video loops, plays as soon as it is ready and has reached READY.
        assertEquals(Player.REPEAT_MODE_ALL, player.getRepeatMode());
        assertTrue(player.getPlayWhenReady());
        assertEquals(Player.STATE_READY, player.getPlaybackState());
        assertTrue(((PlayerView) video.findViewById(R.id.player_view)).getUseController());

        // Year is the default: its box is selected and its layer has a background while month's
        // has none, and the free-trial detail shows instead of the subscription detail.
        assertTrue(root.findViewById(R.id.year_check_box).isSelected());
        assertNotNull(root.findViewById(R.id.cl_year_layer).getBackground());
        assertNull(root.findViewById(R.id.cl_month_layer).getBackground());
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_free_detail).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.tv_sub_detail).getVisibility());
        // The legal text is sub_detail_yearly, formatted with the two link labels as its
        // arguments.
        String yearly = home.getString(R.string.sub_detail_yearly, home.getString(R.string.privacy_policy), home.getString(R.string.terms_conditions));
        assertEquals(yearly, ((TextView) root.findViewById(R.id.tv_privacy)).getText().toString());

        root.findViewById(R.id.cl_continue).performClick();
        assertEquals("year", startedSku(home));
    }

    @Test
    public void monthAndYearSwitchTheSelectionTextAndSku() {
        AppHomeActivity home = open(AppHomeActivity.class);
        View root = show(home, 1).getView();
        View yearBox = root.findViewById(R.id.year_check_box);
        View monthBox = root.findViewById(R.id.month_check_box);
        // getCurrent reads the drawable each box's background shows in its current state, so
        // selected and unselected must look different.
        assertNotEquals(yearBox.getBackground().getCurrent(), monthBox.getBackground().getCurrent());

        root.findViewById(R.id.cl_month_layer).performClick();
        assertTrue(monthBox.isSelected());
        assertFalse(yearBox.isSelected());
        assertNull(root.findViewById(R.id.cl_year_layer).getBackground());
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_sub_detail).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.tv_free_detail).getVisibility());
        TextView legal = root.findViewById(R.id.tv_privacy);
        // Choosing month replaces the yearly text with one that starts with "The monthly plan".
        assertTrue(legal.getText().toString().startsWith("The monthly plan"));
        root.findViewById(R.id.cl_continue).performClick();
        assertEquals("month", startedSku(home));

        // Switching back makes year the SKU bought again.
        root.findViewById(R.id.cl_year_layer).performClick();
        assertTrue(yearBox.isSelected());
        root.findViewById(R.id.cl_continue).performClick();
        assertEquals("year", startedSku(home));
    }

    @Test
    public void legalLinksOpenTheirPages() {
        AppHomeActivity home = open(AppHomeActivity.class);
        TextView legal = show(home, 1).getView().findViewById(R.id.tv_privacy);
        Spanned text = (Spanned) legal.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly two clickable spans; the first must cover exactly the privacy_policy label.
        assertEquals(2, links.length);
        assertEquals(home.getString(R.string.privacy_policy),
                text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());

        // Calling onClick directly avoids having to locate a touch point on the span.
        links[0].onClick(legal);
        Intent privacy = shadowOf(home).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), privacy.getComponent().getClassName());
        // Opening the started intent shows that CommonWebActivity loads the URL, with JavaScript
        // enabled and both clients set.
        WebView page = open(CommonWebActivity.class, privacy).findViewById(R.id.web_view);
        assertEquals("https://policy.example/privacy", shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
        assertNotNull(shadowOf(page).getWebChromeClient());
        assertNotNull(shadowOf(page).getWebViewClient());
        links[1].onClick(legal);
        // The second link passes its URL as the data_key_url extra.
        assertEquals("https://policy.example/terms", shadowOf(home).getNextStartedActivity().getStringExtra("data_key_url"));
    }

    @Test
    public void webPageWithAnEmptyUrlLoadsNothing() {
        AppHomeActivity home = open(AppHomeActivity.class);
        // An empty URL loads nothing, so getLastLoadedUrl stays null.
        CommonWebActivity.start(home, "");
        WebView page = open(CommonWebActivity.class, shadowOf(home).getNextStartedActivity()).findViewById(R.id.web_view);
        assertNull(shadowOf(page).getLastLoadedUrl());
    }

    /** A caller's page: banner, gap, a section without a view, link button, privacy text. */
    private static final class SectionsPage extends SectionedPresenter {
        final BannerItem banner = new BannerItem();

        @Override
        public void loadItems(List<BillingItem> items) {
            // Wired at load time to closeDialog, which works only after bind has supplied the
            // dialog.
            banner.onClick = v -> closeDialog();
            ButtonItem link = new ButtonItem();
            link.action = "month";
            link.text = "Buy monthly";
            items.add(banner);
            items.add(new SpacingItem(10));
            // Type 0 produces no view, so only four of the five items become children.
            items.add(typed(0));
            items.add(link);
            // Type 5 is rendered as the view that holds tv_privacy.
            items.add(typed(5));
        }

        private static BillingItem typed(int type) {
            // An item whose only behaviour is the type it reports.
            return new BillingItem() {
                @Override
                public int getItemType() {
                    return type;
                }
            };
        }
    }

    @Test
    public void aSectionedPageShowsEachItemThroughItsHolderInOrder() {
        AppHomeActivity home = open(AppHomeActivity.class);
        SectionsPage page = new SectionsPage();
        // bind must come before attachContent. It hands over the dialog that show() put on home,
        // which the banner's cancel later closes.
        page.bind(show(home, 1), home);
        // Inflated with no parent from the presenter's own layout; attachContent then fills its
        // ll_content.
        View root = LayoutInflater.from(home).inflate(page.getLayoutRes(), null);
        page.attachContent(root);

        LinearLayout content = root.findViewById(R.id.ll_content);
        assertEquals(4, content.getChildCount());
        // The cancel control sits inside the banner view at child 0.
        View cancel = content.getChildAt(0).findViewById(R.id.iv_cancel);
        assertEquals(ScreenUtils.dpToPx(10), content.getChildAt(1).getLayoutParams().height);
        TextView button = content.getChildAt(2).findViewById(R.id.tv_button);
        assertEquals("Buy monthly", button.getText().toString());
        assertNotNull(content.getChildAt(3).findViewById(R.id.tv_privacy));

        // The button's action "month" becomes the SKU of the BillingActivity it starts.
        button.performClick();
        assertEquals("month", startedSku(home));
        cancel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag("BillingBaseDialog"));
    }

    @Test
    public void videoPausesWithTheDialogAndPlaysAgain() {
        AppHomeActivity home = open(AppHomeActivity.class);
        BillingBaseDialog dialog = show(home, 1);
        SimpleExoPlayer player = ((ExoVideoView) dialog.getView().findViewById(R.id.view_video)).player;
        // The lifecycle methods are called directly: pause clears playWhenReady and resume sets it
        // again.
        dialog.onPause();
        assertFalse(player.getPlayWhenReady());
        dialog.onResume();
        assertTrue(player.getPlayWhenReady());
    }

    @Test
    public void backFromSplashRefusesAndOpensHome() {
        SplashScreenActivity splash = open(SplashScreenActivity.class);
        BillingBaseDialog dialog = show(splash, 0);

        // dispatchKeyEvent returns true when back is consumed. From the splash (page 0), back
        // opens home and finishes the splash.
        assertTrue(dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(AppHomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backFromHomeRemovesTheDialogAndPostsDismiss() {
        AppHomeActivity home = open(AppHomeActivity.class);
        BillingBaseDialog dialog = show(home, 1);

        // From home (page 1), back only removes the dialog: nothing starts, home stays open, and
        // exactly one DismissEvent is posted.
        assertTrue(dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag("BillingBaseDialog"));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());
        assertEquals(1, dismissals);
    }

    @Test
    public void aPurchaseClosesTheDialog() {
        AppHomeActivity home = open(AppHomeActivity.class);
        show(home, 1);
        // A purchase event alone removes the dialog and posts one DismissEvent.
        EventBus.getDefault().post(new SkuHolder("year"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag("BillingBaseDialog"));
        assertEquals(1, dismissals);
    }
}
