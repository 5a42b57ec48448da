/*
 * Bitmap helpers: save as JPEG, load from a content uri, a quick blur made by shrinking and
 * enlarging, and recycling that accepts null. Failures are printed and turned into false or null
 * instead of being thrown.
 */
package com.lab.facelab.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class BitmapUtil {

    /**
     * The blur divisor: an 800x600 bitmap shrinks to 100x75 before it is scaled back up.
     */
    private static final int BLUR_SCALE = 8;

    /**
     * Writes the bitmap as a JPEG; false when there is no bitmap or the file can't be written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(path)) {
            // Quality 100; the result of compress is returned, so a failed encode also gives
            // false.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Null when the uri can't be opened or decoded.
     */
    public static Bitmap loadBitmap(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // decodeStream gives null for data it can't decode, and that null is returned as is.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Blurs by shrinking to an eighth and filtering back up to the original size.
     */
    public static Bitmap blurBitmap(Bitmap source) {
        // Math.max keeps each side at least 1 pixel. For example, a 5x20 source shrinks to 1x2
        // rather than 0x2.
        int width = Math.max(1, source.getWidth() / BLUR_SCALE);
        int height = Math.max(1, source.getHeight() / BLUR_SCALE);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        Bitmap blurred = Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
        // createScaledBitmap can return its input when the size doesn't change; a 1x1 source gives
        // small == source. Only an intermediate bitmap that is neither the source nor the result
        // is recycled.
        if (small != blurred && small != source) {
            small.recycle();
        }
        return blurred;
    }

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
