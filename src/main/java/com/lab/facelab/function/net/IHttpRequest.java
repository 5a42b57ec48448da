package com.lab.facelab.function.net;

import io.reactivex.Observable;

import android.support.annotation.Keep;

import com.lab.facelab.entity.request.FaceCompactResult;
import com.lab.facelab.entity.request.FaceImage;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * <pre>
 *     desc   : 依靠retrofit 进行网络请求 对外提供接口 支持rxjava
 * </pre>
 */
@Keep
public interface IHttpRequest {

    /**
     * 检测人脸
     */
    @Multipart
    @POST("facepp/v3/detect")
    Observable<FaceCompactResult> launchFaceDetect(
            @Query("api_key") String apiKey,
            @Query("api_secret") String apiSecret,
            @Query("return_attributes") String returnAttributes,
            @Part MultipartBody.Part file);

    /**
     * 贴脸
     *
     * @return Observable<FaceImage>
     */
    @Multipart
    @POST("imagepp/v1/mergeface")
    Observable<FaceImage> launchFaceMerge(
            @Query("api_key") String apiKey,
            @Query("api_secret") String apiSecret,
            @Query("template_rectangle") String templateRectangle,
            @Query("merge_rectangle") String mergeRectangle,
            @Query("merge_rate") int mergeRate,
            @Part MultipartBody.Part templateFile,
            @Part MultipartBody.Part mergeFile);

}
