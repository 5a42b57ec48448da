/*
 * Checks startup and the splash screen. After launch, storage, the SKU catalogue, the billing
 * listener and an OK connection are in place. The splash then shows the subscribe dialog at about
 * two seconds, opens home when a purchase is recorded, and does nothing once destroyed early.
 */
package com.lab.facelab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lab.facelab.function.pay.PayManager;
import com.lab.facelab.function.pay.billing.BillingManager;
import com.lab.facelab.function.storage.MmkvStore;
import com.lab.facelab.ui.billing.BillingBaseDialog;
import com.lab.facelab.ui.home.AppHomeActivity;
import com.lab.facelab.ui.start.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class AppStartTest extends AppTestCase {

    @Test
    public void startSetsUpAndSplashShowsSubscribeDialogAfterTwoSeconds() {
        BillingManager billing = BillingManager.getInstance();
        assertNotNull(GlobalApplication.getInstance());
        assertTrue(MmkvStore.getMmkv().encode("key_probe", "kept"));
        assertEquals("kept", MmkvStore.getMmkv().decodeString("key_probe", null));
        assertEquals("subs", billing.localSkuDetails.get("month").getType());
        assertEquals("year", billing.localSkuDetails.get("year").getSku());
        // 0 is BillingResponseCode.OK, so setup has finished successfully in this environment.
        assertEquals(0, billing.clientState.responseCode);
        assertSame(PayManager.getInstance().dispatcher, billing.listener);
        // No purchase is recorded at first start, which is why the splash below shows the dialog
        // instead of going home.
        assertFalse(PayManager.getInstance().isPurchased());

        SplashScreenActivity splash = open(SplashScreenActivity.class);
        // 1900 ms is still before the splash's delay runs out, so no dialog exists yet; the next
        // 200 ms crosses the two-second mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(splash.getSupportFragmentManager().findFragmentByTag("BillingBaseDialog"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        BillingBaseDialog dialog = (BillingBaseDialog) splash.getSupportFragmentManager().findFragmentByTag("BillingBaseDialog");
        assertNotNull(dialog);
        assertTrue(dialog.getDialog().isShowing());
        // A dialog opened from the splash carries page origin 0.
        assertEquals(0, dialog.getArguments().getInt("key_page_from"));
        assertFalse(splash.isFinishing());
        // While the dialog is up, the splash stays open and starts nothing.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void splashOpensHomeWhenAPurchaseIsRecorded() {
        // Records a purchase before the splash opens, so its delayed check takes the home route.
        PurchaseHelper.buy("year");
        SplashScreenActivity splash = open(SplashScreenActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppHomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashDestroyedBeforeTwoSecondsOpensNothing() {
        // Built directly instead of through open(), because it is destroyed here and
        // destroyScreens must not destroy it again.
        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        SplashScreenActivity splash = controller.get();
        controller.pause().stop().destroy();
        // Idling a full second past the delay shows that the delayed action is dropped when the
        // activity is destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertNull(splash.getSupportFragmentManager().findFragmentByTag("BillingBaseDialog"));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
