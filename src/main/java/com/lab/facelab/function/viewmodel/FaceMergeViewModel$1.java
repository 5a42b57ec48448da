package com.lab.facelab.function.viewmodel;

import com.lab.facelab.entity.request.FaceImage;
import com.lab.facelab.entity.request.Resource;
import com.lab.facelab.function.net.RequestObserver;

import retrofit2.HttpException;

public final class FaceMergeViewModel$1 extends RequestObserver {
    final FaceMergeViewModel model;

    public FaceMergeViewModel$1(FaceMergeViewModel model) {
        this.model = model;
    }

    @Override
    public final void onNext(Object data) {
        FaceImage image=(FaceImage)data;
        // Any result counts as success. No content check is made here.
        model.resultLiveData.setValue(Resource.success(image));
    }

    @Override
    public final void onError(Throwable e) {
        if(e instanceof HttpException){
            // The body is read and then discarded. HTTP failures map to error 2, and all other
            // throwables map to error 1.
            FaceMergeViewModel.readErrorBody((HttpException) e);
            model.resultLiveData.setValue(Resource.<FaceImage>error(2));
        }
        else {
            model.resultLiveData.setValue(Resource.<FaceImage>error(1));
        }
    }
}
