package com.lab.facelab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.lab.facelab.function.pay.BillingActivity;
import com.lab.facelab.function.pay.PayManager;
import com.lab.facelab.function.pay.SkuHolder;
import com.lab.facelab.function.pay.billing.BillingManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Exercises the purchase path through BillingActivity, BillingManager and PayManager, reading
 * their fields directly. buy() opens BillingActivity with a key_sku extra. Tests then feed
 * response codes or purchases into BillingManager.onPurchasesUpdated or PayManager's dispatcher.
 * They check the toast, whether the activity finishes, the SkuHolder events collected by
 * onPurchase, and the SKUs PayManager stores. Tests that collect events register this instance on
 * EventBus and unregister it at the end.
 */
public class PurchaseTest extends AppTestCase {

    /**
     * Filled by onPurchase only while this instance is registered on EventBus.
     */
    private final List<String> posted = new ArrayList<>();

    @Subscribe
    public void onPurchase(SkuHolder holder) {
        posted.add(holder.skuId);
    }

    private BillingActivity buy(String sku) {
        return open(BillingActivity.class, new Intent(RuntimeEnvironment.getApplication(), BillingActivity.class).putExtra("key_sku", sku));
    }

    @Test
    public void buyingTheYearLaunchesTheFlowWhichTheStandInLeavesUnpaid() {
        BillingActivity billing = buy("year");
        // The SKU is recorded as current and the activity finishes, yet no payment arrives, no
        // toast appears and nothing counts as purchased.
        assertEquals("year", BillingManager.getInstance().currentSkuId);
        assertTrue(billing.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(PayManager.getInstance().isPurchased());
    }

    @Test
    public void unknownSkuIsRefused() {
        try {
            PayManager.purchase(buy("year"), "week");
            // Reached only if purchase accepts "week", which fails the test.
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void setupCodesOtherThanOkReachTheListener() {
        // Overwriting the client state's response code makes the next purchase see a failed setup.
        // -1 and 3 each give their own toast, and the activity still finishes.
        BillingManager.getInstance().clientState.responseCode = -1;
        assertTrue(buy("month").isFinishing());
        assertEquals("BillingService is connecting, Please retry purchase later", ShadowToast.getTextOfLatestToast());

        BillingManager.getInstance().clientState.responseCode = 3;
        assertTrue(buy("month").isFinishing());
        assertEquals("Billing failed, Please update your Google Play version", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachPurchaseErrorCodeHasItsToast() {
        EventBus.getDefault().register(this);
        // Codes are paired with toasts by index, and null means no toast is expected. Only code 7
        // posts an event, so posted ends as ["month"] and isPurchased becomes true.
        int[] codes = {-1, 3, 1, 7, 6};
        String[] toasts = {"BillingService is connecting, Please retry purchase later",
                "Billing failed, Please update your Google Play version", null, null,
                "Billing failed, Please check your Google Play Service"};
        for (int i = 0; i < codes.length; i++) {
            // Reset, so a toast from the previous round cannot satisfy a null expectation.
            ShadowToast.reset();
            BillingActivity billing = buy("month");
            // With a null purchase list, only the response code decides the outcome.
            BillingManager.getInstance().onPurchasesUpdated(PurchaseHelper.result(codes[i]), null);
            assertTrue(billing.isFinishing());
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            // Drains the main looper, so posted work settles before the next round opens another
            // activity.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // 7: already owned, recorded as bought
        assertEquals(Collections.singletonList("month"), posted);
        assertTrue(PayManager.getInstance().isPurchased());
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void successIsRecordedAndPosted() {
        EventBus.getDefault().register(this);
        BillingActivity billing = buy("month");
        PurchaseHelper.buy("month");
        assertTrue(billing.isFinishing());
        assertEquals(Collections.singletonList("month"), posted);
        assertTrue(PayManager.getInstance().isPurchased());
        // The store keeps exactly the set of owned SKUs.
        assertEquals(Collections.singleton("month"), PayManager.getInstance().store.skus);
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void startUpPurchasesReplaceTheStore() throws JSONException {
        // Seeds the store with month, so the replacement below shows up.
        PurchaseHelper.buy("month");
        Purchase year = new Purchase("{\"productId\":\"year\",\"purchaseState\":0}", "s");
        Purchase pending = new Purchase("{\"productId\":\"month\",\"purchaseState\":4}", "s");
        // The purchase with purchaseState 4 is not kept, and the month recorded earlier is gone.
        // The store ends as exactly {year}: the list replaces the store rather than adding to it.
        PayManager.getInstance().dispatcher.onPurchasesUpdated(Arrays.asList(year, pending));
        assertEquals(new HashSet<>(Collections.singletonList("year")), PayManager.getInstance().store.skus);

        // A null list empties the store.
        PayManager.getInstance().dispatcher.onPurchasesUpdated(null);
        assertFalse(PayManager.getInstance().isPurchased());
    }
}
