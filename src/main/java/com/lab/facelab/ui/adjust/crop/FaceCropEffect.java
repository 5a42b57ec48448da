/*
 * Face crop step that places a sight-mask overlay in a host layout and cuts the source bitmap to
 * the mask rectangle, padded above and below. attachView must run before crop, because crop reads
 * the mask view that attachView looks up. If the padded rectangle leaves the bitmap, the
 * background is returned as is. Release does no view cleanup; it queues
 * AgingTemplates.downloadMissing on a worker thread.
 */
package com.lab.facelab.ui.adjust.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;

import com.lab.facelab.R;
import com.lab.facelab.function.config.AgingTemplates;
import com.lab.facelab.function.scheduler.TaskExecutor;
import com.lab.facelab.view.custom.FaceSightView;
import com.lab.facelab.view.custom.ScreenUtils;

public final class FaceCropEffect extends CropEffect {

    /**
     * Set only in attachView; crop dereferences it without a null check.
     */
    private FaceSightView sightView;

    @Override
    public final void release() {
        // The download runs off the calling thread, so release returns at once.
        TaskExecutor.postOnWorker(new Runnable() {
            @Override
            public final void run() {
                AgingTemplates.downloadMissing();
            }
        });
    }

    @Override
    public final void attachView(Context context, FrameLayout view) {
        // Inflated with no parent, then added explicitly so the match-parent params below apply.
        View cropView = View.inflate(context, R.layout.view_holder_face_crop_mask, null);
        view.addView(cropView, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
        sightView = cropView.findViewById(R.id.iv_crop_mask);
    }

    @Override
    public final Bitmap crop(Bitmap background, Bitmap bitmap) {
        // Extend the mask area vertically before cropping
        Rect rect = sightView.getMaskRect();
        // Example: if dpToPx(20) gives 60 and the mask spans top 100 to bottom 500, the cut spans
        // 40 to 560; a mask top of 30 would go to -30 and return the background.
        rect.top -= ScreenUtils.dpToPx(20.0F);
        rect.bottom += ScreenUtils.dpToPx(20.0F);

        // Returns the uncropped background when the widened rect overruns any edge of the bitmap.
        if (rect.right > bitmap.getWidth()) return background;
        else if (rect.bottom > bitmap.getHeight()) return background;
        else if (rect.left < 0 || rect.top < 0) return background;
        else
            return Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
    }
}
