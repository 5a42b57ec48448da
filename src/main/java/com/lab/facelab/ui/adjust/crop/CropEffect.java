/*
 * Abstract crop step: a subclass adds its overlay to a host layout, cuts a bitmap, and frees
 * resources on release.
 */
package com.lab.facelab.ui.adjust.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

public abstract class CropEffect {
    public abstract void attachView(Context context, FrameLayout view);

    public abstract Bitmap crop(Bitmap background, Bitmap bitmap);

    public abstract void release();
}
