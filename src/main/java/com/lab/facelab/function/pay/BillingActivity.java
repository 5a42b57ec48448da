/*
 * Screen that exists only to run one purchase. start() passes the SKU in the intent. onCreate adds
 * the activity to PayManager's listener list before starting the purchase, so no callback is
 * missed, and onDestroy removes it. Success or any error closes the screen; the two update
 * callbacks are ignored.
 */
package com.lab.facelab.function.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.android.billingclient.api.Purchase;
import com.lab.facelab.function.pay.billing.listener.PurchaseListener;
import com.lab.facelab.util.ToastUtil;

import java.util.List;

/**
 * 支付Activity
 */
public class BillingActivity extends AppCompatActivity implements PurchaseListener {

    private static final String KEY_SKU = "key_sku";

    public static void start(Context context, String sku) {
        Intent intent = new Intent(context, BillingActivity.class);
        intent.putExtra(KEY_SKU, sku);
        context.startActivity(intent);
    }

    private String skuId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when started without the extra; ProductCatalog then finds no SKU type, and
        // PayManager.purchase throws.
        skuId = getIntent().getStringExtra(KEY_SKU);
        PayManager.getInstance().listeners.add(this);
        PayManager.purchase(this, skuId);
    }

    @Override
    public final void onPurchasesUpdated(List<Purchase> list) {
    }

    @Override
    public final void onPurchaseUpdated(String skuId, boolean renewal) {
    }

    @Override
    public final void onPurchaseSuccess(String skuId) {
        finish();
    }

    @Override
    public final void onPurchaseError(int errorCode) {
        // -1 is the same not-connected state PayManager checks before purchasing, so the user is
        // asked to retry.
        if (errorCode == -1) {
            ToastUtil.show("BillingService is connecting, Please retry purchase later");
        } else if (errorCode == 3) {
            ToastUtil.show("Billing failed, Please update your Google Play version");
        } else if (errorCode == 7 || errorCode == 1) {
            // 已拥有或用户取消：不提示
        } else {
            ToastUtil.show("Billing failed, Please check your Google Play Service");
        }
        // Every error path closes the screen, including the silent codes 7 and 1.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PayManager.getInstance().listeners.remove(this);
    }
}
