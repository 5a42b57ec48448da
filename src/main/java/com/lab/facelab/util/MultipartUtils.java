/*
 * Wraps a file as a multipart form field under the file's own name, always labelled image/jpeg
 * whatever the file holds.
 */
package com.lab.facelab.util;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public final class MultipartUtils {

    public static MultipartBody.Part createPart(String name, File file) {
        RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), file);
        return MultipartBody.Part.createFormData(name, file.getName(), body);
    }
}
