/*
 * Sets up process-wide state when the app starts. It keeps the application for static access,
 * initializes MMKV storage, loads the SKU catalogue and opens the billing connection with
 * PayManager's dispatcher as its listener.
 */
package com.lab.facelab;

import android.app.Application;

import com.lab.facelab.function.pay.PayManager;
import com.lab.facelab.function.pay.billing.BillingManager;
import com.tencent.mmkv.MMKV;

/**
 * 应用入口：初始化存储与支付
 */
public class GlobalApplication extends Application {

    private static GlobalApplication instance;

    public static GlobalApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else runs, because helpers such as ToastUtil and RoundBitmapDrawable
        // read getInstance() and would get null earlier.
        instance = this;
        MMKV.initialize(this);
        PayManager.loadSkus();
        BillingManager.getInstance().startConnection(this, PayManager.getInstance().dispatcher);
    }
}
