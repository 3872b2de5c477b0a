/*
 * Declares a single Retrofit GET to the relative "log" endpoint, which reports a device event
 * using short query keys.
 */
package com.alrelix.iotandroid.net.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DeviceLogApi {

    /**
     * Retrofit omits any query parameter whose value is null, so the boxed types let these values
     * be left out.
     */
    @GET("log")
    Observable<ResponseBody> getIotMessage(@Query("d") String deviceId, @Query("u") String uid, @Query("n") Integer netType,
                                           @Query("s") String appVersion, @Query("rt") String reportTime,
                                           @Query("t") Integer type, @Query("ti") Long time, @Query("v") String v);

}
