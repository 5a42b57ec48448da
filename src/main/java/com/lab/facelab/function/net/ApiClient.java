/*
 * Gives network callers one shared ApiClient through ApiClientHolder, whose service field comes
 * from RetrofitClient, and moves request streams so work runs on io threads while results arrive
 * on the Android main thread.
 */
package com.lab.facelab.function.net;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class ApiClient {

    IHttpRequest retrofitService = RetrofitClient.getService();

    static <T> Observable<T> applySchedulers(Observable<T> observable) {
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    static final class ApiClientHolder {

        static ApiClient instance = new ApiClient();
    }

}
