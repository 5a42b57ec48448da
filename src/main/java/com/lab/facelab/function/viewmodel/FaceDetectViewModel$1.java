package com.lab.facelab.function.viewmodel;

import com.lab.facelab.entity.request.FaceCompactResult;
import com.lab.facelab.entity.request.Resource;
import com.lab.facelab.function.net.RequestObserver;

import retrofit2.HttpException;

public final class FaceDetectViewModel$1 extends RequestObserver {
    final FaceDetectViewModel model;

    public FaceDetectViewModel$1(FaceDetectViewModel model) {
        this.model = model;
    }

    @Override
    public final void onNext(Object data) {
        FaceCompactResult result=(FaceCompactResult)data;
        // 只有检测到唯一一张人脸才算成功
        boolean faceAssertValid = result.hasFaces()&&result.faces.size() == 1;
        if(faceAssertValid){
            model.resultLiveData.setValue(Resource.success(result));
        }
        else {
            // Error 3 is kept apart from the request errors 4 and 5.
            model.resultLiveData.setValue(Resource.<FaceCompactResult>error(3));
        }
    }

    @Override
    public final void onError(Throwable e) {
        if(e instanceof HttpException){
            // The body is read and then discarded. Every HTTP failure maps to error 5, and all
            // other throwables map to error 4.
            FaceDetectViewModel.readErrorBody((HttpException) e);
            model.resultLiveData.setValue(Resource.<FaceCompactResult>error(5));
        }
        else {
            model.resultLiveData.setValue(Resource.<FaceCompactResult>error(4));
        }
    }
}
