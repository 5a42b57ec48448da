/*
 * Shows the splash layout, makes the status bar see-through on KitKat and later, then hands a
 * navigation task to TaskExecutor.postWithLifecycle with 2000L and this activity. When the task
 * runs, it asks PayManager whether a purchase exists. If so, it opens AppHomeActivity and finishes
 * this screen; otherwise it opens the billing dialog over the splash.
 */
package com.lab.facelab.ui.start;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lab.facelab.R;
import com.lab.facelab.function.pay.PayManager;
import com.lab.facelab.function.scheduler.TaskExecutor;
import com.lab.facelab.ui.base.BaseActivity;
import com.lab.facelab.ui.billing.BillingBaseDialog;
import com.lab.facelab.ui.home.AppHomeActivity;

public class SplashScreenActivity extends BaseActivity {
    /**
     * Kept in a field so the same instance goes to TaskExecutor. It reads the purchase state when
     * it runs, not when the activity is created.
     */
    private Runnable navigateTask = new Runnable() {
        @Override
        public final void run() {
            if (PayManager.getInstance().isPurchased()) {
                startActivity(new Intent(SplashScreenActivity.this, AppHomeActivity.class));
                // Finishing removes the splash from the back stack, so Back from the home screen
                // does not return here.
                finish();
            } else {
                // In this branch the splash is not finished and stays under the dialog.
                BillingBaseDialog.show(SplashScreenActivity.this, 0);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        //修改顶部状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            ViewGroup rootView = findViewById(android.R.id.content);
            int count = rootView.getChildCount();
            for (int i = 0; i < count; i++) {
                View childView = rootView.getChildAt(i);
                // Only ViewGroup children get fitsSystemWindows, which pads their content clear of
                // the now transparent system bars; other children are skipped.
                if (childView instanceof ViewGroup) {
                    childView.setFitsSystemWindows(true);
                    ((ViewGroup) childView).setClipToPadding(true);
                }
            }
        }
        TaskExecutor.postWithLifecycle(navigateTask, 2000L, this);
    }
}
