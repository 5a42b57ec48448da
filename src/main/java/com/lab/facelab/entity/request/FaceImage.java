/*
 * Holds an image sent as a Base64 string in the result JSON field and decodes it to a Bitmap on
 * demand.
 */
package com.lab.facelab.entity.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.annotations.SerializedName;

public final class FaceImage {

    /**
     * Returns null when the string is null or empty, when decoding throws, or when BitmapFactory
     * cannot read the bytes; any Throwable, out-of-memory included, is caught and printed.
     */
    public final Bitmap toBitmap() {
        Bitmap result = null;
        if (!TextUtils.isEmpty(encoded)) {
            try {
                byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (Throwable e) {
                result = null;
                e.printStackTrace();
            }
        }
        return result;
    }

    @SerializedName("result")
    private String encoded;
}
