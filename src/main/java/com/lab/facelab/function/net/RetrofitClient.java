/*
 * Builds one Retrofit instance when the class loads. It takes its base URL from the
 * facelab.api.url system property or a built-in default, adapts calls to RxJava 2 and parses JSON
 * with Gson. It then hands out the single IHttpRequest service created from it.
 */
package com.lab.facelab.function.net;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitClient {

    private static Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(System.getProperty("facelab.api.url", "https://api-cn.faceplusplus.com/"))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    private static IHttpRequest service = retrofit.create(IHttpRequest.class);

    public static IHttpRequest getService() {
        return service;
    }
}
