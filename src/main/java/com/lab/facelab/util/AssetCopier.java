/*
 * Copies one bundled asset to a file on disk, streaming it in 8 KB chunks.
 */
package com.lab.facelab.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class AssetCopier {

    /**
     * Copies an asset to dir + fileName; a failed copy leaves no partial file behind.
     */
    public static void copyAsset(Context context, String asset, String dir, String fileName) {
        File target = new File(dir, fileName);
        // The result of mkdirs is ignored. If the folder can't be made, opening the output throws
        // and falls into the catch below.
        target.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(asset);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Runs after try-with-resources has closed both streams. It also deletes an older file
            // at target when only opening the asset failed.
            target.delete();
        }
    }
}
