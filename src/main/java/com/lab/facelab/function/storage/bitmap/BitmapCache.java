/*
 * Lazily loads the uploaded image from StoragePaths.getUploadPath() and a blurred copy made from
 * it. Each is reused until it is null or recycled, and is then rebuilt.
 */
package com.lab.facelab.function.storage.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lab.facelab.function.config.StoragePaths;
import com.lab.facelab.util.BitmapUtil;

/**
 * 缓存系统图片Bitmap，供外部使用
 */
public final class BitmapCache {

    /**
     * 缓存原始的系统图片
     */
    public Bitmap original;

    /**
     * 缓存经过处理的图片
     */
    public Bitmap processed;

    /**
     * 缓存图片缩略图
     */
    public Bitmap thumbnail;

    /**
     * 获取原始Bitmap
     */
    public final Bitmap getOriginal() {
        if (isAlive(original)) {
            return original;
        }
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded, so
        // callers must handle null.
        original = BitmapFactory.decodeFile(StoragePaths.getUploadPath());
        return original;
    }

    /**
     * 获取经过处理后的图片
     */
    public final Bitmap getProcessed() {
        if (isAlive(processed)) {
            return processed;
        }
        // The blurred copy is always made from the current original; if that fails to load, null
        // is returned and nothing is cached.
        Bitmap origin = getOriginal();
        if (origin == null) {
            return null;
        }
        Bitmap processed = BitmapUtil.blurBitmap(origin);
        this.processed = processed;
        return processed;
    }

    private static boolean isAlive(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

}
