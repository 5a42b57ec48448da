/*
 * A settings screen that shows its layout and closes when the back icon is tapped.
 */
package com.lab.facelab.ui.setting;

import android.os.Bundle;
import android.view.View;

import com.lab.facelab.R;
import com.lab.facelab.ui.base.BaseActivity;

/**
 * 设置页
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon registers this listener, so every click here means back. Adding other
        // click targets would need a check on v.getId().
        finish();
    }
}
