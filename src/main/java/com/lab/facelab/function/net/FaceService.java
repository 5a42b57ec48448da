/*
 * Sends face detection and face merging requests. Each method turns local file paths into
 * multipart parts, calls the shared Retrofit service with fixed credentials, and returns the
 * stream with io-thread work and main-thread delivery. Nothing is sent until the caller
 * subscribes, because Retrofit's RxJava streams start the call on subscription.
 */
package com.lab.facelab.function.net;

import io.reactivex.Observable;

import com.lab.facelab.entity.request.FaceCompactResult;
import com.lab.facelab.entity.request.FaceImage;
import com.lab.facelab.util.MultipartUtils;

import java.io.File;

import okhttp3.MultipartBody;

/**
 * 脸部接口类
 */
public class FaceService {

    private static FaceService instance;

    /**
     * Lazily creates one FaceService; both request methods are static, so they work without
     * calling this.
     */
    public static FaceService getInstance() {
        if (instance == null) {
            synchronized (FaceService.class) {
                if (instance == null) {
                    instance = new FaceService();
                }
            }
        }
        return instance;
    }

    public static Observable<FaceCompactResult> detectFace(String file) {
        ApiClient apiClient = ApiClient.ApiClientHolder.instance;

        // The part is named "image_file", the form field the detect request carries.
        MultipartBody.Part image = MultipartUtils.createPart("image_file", new File(file));

        // Gender is the only attribute asked for.
        Observable<FaceCompactResult> faceCompactResultObservable =
                apiClient.retrofitService.launchFaceDetect("YOUR_API_KEY", "YOUR_API_SECRET", "gender", image);

        return ApiClient.applySchedulers(faceCompactResultObservable);
    }

    // template_rectangle 模板脸位置
    // merge_rectangle 要合并的脸位置

    /**
     * 合并脸部
     *
     * @return Observable<FaceImage>
     */
    public static Observable<FaceImage> mergeFaces(String templateFile, String mergeFile,
            String templateRectangle, String mergeRectangle) {
        ApiClient apiClient = ApiClient.ApiClientHolder.instance;

        File templateF = new File(templateFile);
        File mergeF = new File(mergeFile);

        MultipartBody.Part templateImage = MultipartUtils.createPart("template_file", templateF);
        MultipartBody.Part mergeImage = MultipartUtils.createPart("merge_file", mergeF);

        // Both rectangles pass through untouched as query strings, and the merge rate is always
        // 50.
        Observable<FaceImage> faceImageObservable = apiClient.retrofitService.launchFaceMerge("YOUR_API_KEY",
                "YOUR_API_SECRET", templateRectangle, mergeRectangle, 50, templateImage, mergeImage);

        return ApiClient.applySchedulers(faceImageObservable);
    }
}
