package com.lab.facelab.function.net;

import a.a.k;

public final class ApiClient {

    IHttpRequest retrofitService = RetrofitClient.getService();

    static <T> k<T> applySchedulers(k<T> observable) {
        return observable
                .subscribeOn(a.a.i.a_2.b())
                .observeOn(a.a.a.b.a_2.a());
    }

    static final class ApiClientHolder {

        static ApiClient instance = new ApiClient();
    }

}
