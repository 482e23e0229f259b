/*
 * Builds one shared Retrofit ApiService on an OkHttp client that appends fixed query parameters to
 * every request and logs full bodies through DLog. getInstance creates the instance on first call
 * under the class lock. The private constructor does all the setup, so getApiService is ready once
 * an instance exists.
 */
package com.hospital.osdoctor.https;

import com.blankj.utilcode.util.AppUtils;
import com.hospital.osdoctor.api.ApiService;
import com.hospital.osdoctor.utils.DLog;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpRequest {
    private BasicParamsInterceptor interceptor;
    private OkHttpClient okhttp;
    private ApiService apiService;
    private static Retrofit retrofit;
    private static volatile HttpRequest request;

    public ApiService getApiService() {
        return apiService;
    }

    public static synchronized HttpRequest getInstance() {
        if (request == null) {
            request = new HttpRequest();
        }
        return request;

    }

    private HttpRequest() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> {
            DLog.d("KOK", message);
        })
                .setLevel(HttpLoggingInterceptor.Level.BODY);

        interceptor = BasicParamsInterceptor.getParamsInterceptor();
        // The version code is read once here, so requests carry the value current when the
        // singleton was built.
        interceptor.addQueryParam("deviceVersion", String.valueOf(AppUtils.getAppVersionCode()));
        interceptor.addQueryParam("deviceType", "1");
        interceptor.addQueryParam("appType", "2");
        // Application interceptors run in the order they are added, so logging sees the request
        // only after the parameter interceptor has passed it on.
        okhttp = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(interceptor)
                .addInterceptor(logging)
                .build();
        // The osdoctor.api system property overrides the base URL; otherwise the default host is
        // used.
        retrofit = new Retrofit.Builder().client(okhttp)
                .baseUrl(System.getProperty("osdoctor.api", "https://api.host.example/"))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create()).build();
        apiService = retrofit.create(ApiService.class);
    }

}
