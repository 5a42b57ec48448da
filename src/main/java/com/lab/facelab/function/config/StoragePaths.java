/*
 * Builds upload and template paths under the app's external cache directory.
 */
package com.lab.facelab.function.config;

import com.lab.facelab.GlobalApplication;

public final class StoragePaths {

    private static String cacheDir;

    public static String getUploadPath() {
        return getCacheDir() + "face_upload.jpg";
    }

    public static String getTemplateDir() {
        return getCacheDir() + "Aging Template" + "/";
    }

    public static String getCacheDir() {
        // The directory is computed on the first call and reused, and the trailing slash lets
        // callers append names directly.
        if (cacheDir == null) {
            cacheDir = GlobalApplication.getInstance().getExternalCacheDir() + "/";
        }
        return cacheDir;
    }
}
