package com.lab.facelab.ui.base;

import android.support.v7.app.AppCompatActivity;

/**
 * 拓展点
 */
public abstract class BaseActivity extends AppCompatActivity {



}
