/*
 * Holds face-detection results for the UI in resultLiveData as Resource values. DetectObserver
 * turns a detection response or failure into one of these values. It reports success only when
 * exactly one face was found; otherwise it sets an error code that separates three kinds of
 * failure.
 */
package com.lab.facelab.function.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;

import com.lab.facelab.entity.request.FaceCompactResult;
import com.lab.facelab.entity.request.Resource;
import com.lab.facelab.function.net.RequestObserver;

import retrofit2.HttpException;

/**
 * 结果图片检测服务数据层
 */
public class FaceDetectViewModel extends AndroidViewModel {

    public MutableLiveData<Resource<FaceCompactResult>> resultLiveData = new MutableLiveData<>();

    public FaceDetectViewModel(Application application) {
        super(application);
    }

    /**
     * 读取错误response body
     * @param httpException 请求错误
     * @return 返回信息
     */
    static String readErrorBody(HttpException httpException){
        // Returns null if any step throws, for example when the response or its error body is
        // null; string() also consumes the body, so it can be read only once.
        String responseString=null;
        try {
            okhttp3.ResponseBody body = httpException.response().errorBody();
            responseString = body.string();
        }
        catch (Throwable throwable){
            throwable.printStackTrace();
        }
        return responseString;
    }

    public static final class DetectObserver extends RequestObserver {
        final FaceDetectViewModel model;

        public DetectObserver(FaceDetectViewModel model) {
            this.model = model;
        }

        @Override
        public final void onNext(Object data) {
            FaceCompactResult result=(FaceCompactResult)data;
            // 只有检测到唯一一张人脸才算成功
            boolean faceAssertValid = result.hasFaces()&&result.faces.size() == 1;
            if(faceAssertValid){
                // setValue must run on the main thread, so RequestObserver callbacks are expected
                // to arrive there.
                model.resultLiveData.setValue(Resource.success(result));
            }
            else {
                // Code 3 covers hasFaces() being false or a face count other than one, such as a
                // group photo with 2 faces.
                model.resultLiveData.setValue(Resource.<FaceCompactResult>error(3));
            }
        }

        @Override
        public final void onError(Throwable e) {
            // HTTP failures get code 5, and every other error, such as a network exception, gets
            // code 4.
            if(e instanceof HttpException){
                FaceDetectViewModel.readErrorBody((HttpException) e);
                model.resultLiveData.setValue(Resource.<FaceCompactResult>error(5));
            }
            else {
                model.resultLiveData.setValue(Resource.<FaceCompactResult>error(4));
            }
        }
    }
}
