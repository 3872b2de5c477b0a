/*
 * Declares one Retrofit POST to "iotMessage" that sends the message as a query parameter, not in
 * the body.
 */
package com.alrelix.iotandroid.net.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DevicePushApi {

    @POST("iotMessage")
    Observable<ResponseBody> getIotMessage(@Query("message") String message);

}
