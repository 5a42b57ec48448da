/*
 * Shows a short toast through the application context, so callers need no Activity;
 * GlobalApplication.onCreate must have run first.
 */
package com.lab.facelab.util;

import android.widget.Toast;

import com.lab.facelab.GlobalApplication;

public final class ToastUtil {

    public static void show(String message) {
        Toast.makeText(GlobalApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }
}
