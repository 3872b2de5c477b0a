package com.zhpan.idea.net.common;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhpan.idea.net.interceptor.FRxJava2CallAdapterFactory;
import com.zhpan.idea.net.interceptor.ReceivedCookiesInterceptor;
import com.zhpan.idea.net.interceptor.RetryInterceptor;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit of every backend service on the base URL the caller gives (HttpApi).
 * Calls are adapted to Observables by FRxJava2CallAdapterFactory (io scheduler, main-thread
 * results, network retries). Replies are read with Gson: a method declared as
 * Observable<ResponseBody> gets the raw body, one declared with BasicResponse<X> gets the whole
 * envelope, and any other type X is read as the data of a BasicResponse<X> envelope: code 200
 * gives data, another code fails the call with ResponseCodeException (the server's msg), which
 * ResponseObserver passes to onFail.
 */
public class RetrofitUtils {
    private static final long TIMEOUT_SECONDS = 15;

    public static Retrofit.Builder getRetrofitBuilder(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(new ReceivedCookiesInterceptor())
                .addInterceptor(new RetryInterceptor.Builder().build())
                .addInterceptor(chain -> chain.proceed(toStandIn(chain.request())))
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(new BasicResponseConverterFactory(new Gson()))
                .addCallAdapterFactory(FRxJava2CallAdapterFactory.createWithScheduler());
    }

    /**
     * With the "iot.baseUrl" setting (the start and the tests), a request to another named host
     * (Ys7, camera vendor, push, log) goes to the stand-in as base URL + host + path instead.
     */
    private static okhttp3.Request toStandIn(okhttp3.Request request) {
        okhttp3.HttpUrl base = okhttp3.HttpUrl.parse(System.getProperty("iot.baseUrl", ""));
        if (base == null || base.host().equals(request.url().host())) {
            return request;
        }
        String path = request.url().host() + request.url().encodedPath();
        String query = request.url().encodedQuery();
        return request.newBuilder().url(base + path + (query == null ? "" : "?" + query)).build();
    }

    /**
     * A reply whose envelope code is not 200.
     */
    static class ResponseCodeException extends RuntimeException {
        ResponseCodeException(String msg) {
            super(msg);
        }
    }

    private static class BasicResponseConverterFactory extends Converter.Factory {
        private final GsonConverterFactory gsonFactory;

        BasicResponseConverterFactory(Gson gson) {
            gsonFactory = GsonConverterFactory.create(gson);
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (getRawType(type) == BasicResponse.class) {
                return gsonFactory.responseBodyConverter(type, annotations, retrofit);
            }
            Type envelopeType = TypeToken.getParameterized(BasicResponse.class, type).getType();
            final Converter<ResponseBody, ?> envelope = gsonFactory.responseBodyConverter(envelopeType, annotations, retrofit);
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody body) throws IOException {
                    BasicResponse<?> response = (BasicResponse<?>) envelope.convert(body);
                    if (response.getCode() != 200) {
                        throw new ResponseCodeException(response.getMsg());
                    }
                    return response.getData();
                }
            };
        }
    }
}
