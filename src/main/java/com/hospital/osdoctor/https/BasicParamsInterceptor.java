/*
 * OkHttp interceptor that sets each stored query parameter on every request's url before passing
 * it on. Build it with getParamsInterceptor and chained addQueryParam calls.
 */
package com.hospital.osdoctor.https;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the same query parameters (device version, device type, app type) to every request.
 */
public class BasicParamsInterceptor implements Interceptor {
    /**
     * Insertion order is kept, so parameters are set in the order added; adding one key twice
     * keeps the last value.
     */
    private final Map<String, String> queryParams = new LinkedHashMap<>();

    private BasicParamsInterceptor() {
    }

    public static BasicParamsInterceptor getParamsInterceptor() {
        return new BasicParamsInterceptor();
    }

    public BasicParamsInterceptor addQueryParam(String key, String value) {
        queryParams.put(key, value);
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // With nothing stored, the request passes on unchanged.
        if (queryParams.isEmpty()) {
            return chain.proceed(request);
        }
        HttpUrl.Builder url = request.url().newBuilder();
        for (Map.Entry<String, String> e : queryParams.entrySet()) {
            // setQueryParameter replaces any parameters of the same name already in the url
            // instead of adding a duplicate.
            url.setQueryParameter(e.getKey(), e.getValue());
        }
        return chain.proceed(request.newBuilder().url(url.build()).build());
    }
}
