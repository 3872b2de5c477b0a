package com.alrelix.iotandroid.net.api;

import com.zhpan.idea.net.common.RetrofitUtils;

public interface HttpApi {

    public static <T> T getApiService(Class<T> service, String baseUrl) {
        // Each call builds a new Retrofit instance, so callers should keep the returned service.
        return RetrofitUtils.getRetrofitBuilder(baseUrl).build().create(service);
    }

}
