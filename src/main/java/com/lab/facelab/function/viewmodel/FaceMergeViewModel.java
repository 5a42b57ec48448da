/*
 * Exposes face-merge results to the UI through resultLiveData. MergeObserver wraps any FaceImage
 * it receives as a success without checking it. Failures map to error code 2 for HTTP errors and 1
 * for anything else.
 */
package com.lab.facelab.function.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;

import com.lab.facelab.entity.request.FaceImage;
import com.lab.facelab.entity.request.Resource;
import com.lab.facelab.function.net.RequestObserver;

import retrofit2.HttpException;

/**
 * 人脸图片融合数据处理类
 */
public class FaceMergeViewModel  extends AndroidViewModel {

    public MutableLiveData<Resource<FaceImage>> resultLiveData=new MutableLiveData<>();

    public FaceMergeViewModel(Application application) {
        super(application);
    }

    /**
     * 读取错误内容
     * @param httpException http 错误信息
     * @return body
     */
    static String readErrorBody(HttpException httpException){
        // Returns null when the response, its error body or the read fails; the body can be read
        // only once.
        String responseString=null;
        try {
            okhttp3.ResponseBody body = httpException.response().errorBody();
            responseString = body.string();
        }
        catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return responseString;
    }

    public static final class MergeObserver extends RequestObserver {
        final FaceMergeViewModel model;

        public MergeObserver(FaceMergeViewModel model) {
            this.model = model;
        }

        @Override
        public final void onNext(Object data) {
            // The cast throws ClassCastException if the request emits anything other than a
            // FaceImage.
            FaceImage image=(FaceImage)data;
            // setValue requires the main thread, so these callbacks must be delivered there.
            model.resultLiveData.setValue(Resource.success(image));
        }

        @Override
        public final void onError(Throwable e) {
            if(e instanceof HttpException){
                FaceMergeViewModel.readErrorBody((HttpException) e);
                model.resultLiveData.setValue(Resource.<FaceImage>error(2));
            }
            else {
                model.resultLiveData.setValue(Resource.<FaceImage>error(1));
            }
        }
    }
}
