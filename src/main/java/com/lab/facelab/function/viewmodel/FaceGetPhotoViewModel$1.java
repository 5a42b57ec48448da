package com.lab.facelab.function.viewmodel;

import android.support.v7.app.AppCompatActivity;

import com.lab.facelab.function.config.PhotoPickerFragment;
import com.yanzhenjie.permission.Action;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Holds the activity weakly so this callback does not keep it alive.
 */
public final class FaceGetPhotoViewModel$1 implements Action<List<String>> {
    final WeakReference reference;
    final FaceGetPhotoViewModel model;

    public FaceGetPhotoViewModel$1(FaceGetPhotoViewModel model,WeakReference reference) {
        this.model = model;
        this.reference=reference;
    }

    @Override
    public final void onAction(List<String> permissions) {
        // If the activity has been collected, no picker is shown.
        if(reference.get()!=null) {
            PhotoPickerFragment.show((AppCompatActivity) reference.get(), false);
        }
    }
}
