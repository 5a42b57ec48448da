package com.lab.facelab.function.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;

import com.lab.facelab.entity.request.FaceCompactResult;
import com.lab.facelab.entity.request.Resource;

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
        // Returns null when anything fails, including a missing response or error body.
        String responseString=null;
        try {
            okhttp3.ResponseBody body = httpException.response().errorBody();
            // The body stream is consumed here, so it can be read only once.
            responseString = body.string();
        }
        catch (Throwable throwable){
            throwable.printStackTrace();
        }
        return responseString;
    }

}
