package com.lab.facelab.function.viewmodel;

import android.support.v7.app.AppCompatActivity;

import com.lab.facelab.function.config.PhotoPickerFragment;
import com.yanzhenjie.permission.Action;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Same as the other callback, but it passes true to the picker instead of false.
 */
public final class FaceGetPhotoViewModel$2 implements Action<List<String>> {
    final FaceGetPhotoViewModel model;
    final WeakReference reference;

    public FaceGetPhotoViewModel$2(FaceGetPhotoViewModel model,WeakReference reference) {
        this.model = model;
        this.reference=reference;
    }

    @Override
    public final void onAction(List<String> permissions) {
        // If the activity has been collected, no picker is shown.
        if(reference.get()!=null) {
            PhotoPickerFragment.show((AppCompatActivity) reference.get(), true);
        }
    }
}
