/*
 * Base for a billing page shown inside BillingBaseDialog. bind stores the fragment and activity.
 * Subclasses supply a layout and fill it, and the lifecycle hooks default to no-ops.
 */
package com.lab.facelab.ui.billing.base;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.lab.facelab.function.pay.PayManager;
import com.lab.facelab.ui.billing.BillingBaseDialog;

public abstract class BillingPresenter {

    public int viewPage;
    public int pageFrom;

    protected DialogFragment fragment;
    public AppCompatActivity activity;

    /**
     * Must run before runAction or closeDialog, which use these fields.
     */
    public void bind(DialogFragment fragment, AppCompatActivity activity) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public abstract int getLayoutRes();

    public abstract void attachContent(View view);

    public void onStart() {}

    public void onResume() {}

    public void onStop() {}

    public void onPause() {}

    public void onDismiss(DialogInterface dialog) {}

    public void onDestroy() {}

    /**
     * Starts the purchase flow for the given SKU against the bound activity.
     */
    protected final void runAction(String skuId) {
        PayManager.getInstance().startBilling(activity, skuId);
    }

    public void closeDialog() {
        ((BillingBaseDialog) fragment).dismissSafely();
    }

    /**
     * Default lets the back key close the dialog; overriding with false makes onKey consume it.
     */
    public boolean canDismiss() {
        return true;
    }
}
