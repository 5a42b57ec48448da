/*
 * Gson model of a face-analysis response: request and image ids, time used, an error message, and
 * the list of detected faces, which hasFaces checks and toString prints.
 */
package com.lab.facelab.entity.request;

import com.google.gson.annotations.SerializedName;
import com.lab.facelab.util.ListUtil;

import java.util.List;

public final class FaceCompactResult {

    @SerializedName("image_id")
    private String imageId;
    @SerializedName("request_id")
    private String requestId;

    /**
     * Returns false whenever ListUtil.isEmpty reports the faces list as empty, so a response that
     * lists no faces counts as having none.
     */
    public final boolean hasFaces() {
        return !ListUtil.isEmpty(faces);
    }

    @SerializedName("time_used")
    private int timeUsed;
    //--error response
    @SerializedName("error_message")
    private String errorMessage;
    @SerializedName("faces")
    public List<FaceDetectResult> faces;

    @Override
    public final String toString() {
        return "FaceCompactResult{" + "mImageId='" + imageId + '\'' + ", mRequestId='" + requestId + '\'' + ", mTimeUsed=" + timeUsed + ", mErrorMsg='" + errorMessage + '\'' + ", mDetectResult=" + faces + '}';
    }
}
