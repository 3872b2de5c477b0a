/*
 * Declares Retrofit endpoints for listing devices, fetching pages, downloading files, firmware
 * info and login. Most return RxJava Observables of the raw response body, so callers parse the
 * payload themselves. Methods taking @Url use the address given on each call instead of a fixed
 * path.
 */
package com.alrelix.iotandroid.net.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DeviceCompanyApi {

    @POST
    Observable<ResponseBody> getDeviceList(@Url String url, @Query("accessToken") String accessToken, @Query("pageStart") String pageStart, @Query("pageSize") String pageSize);

    /**
     * This overload adds client, network, OS, SDK and feature details as extra query parameters to
     * the short form's token and paging values.
     */
    @POST
    Observable<ResponseBody> getDeviceList(@Url String url, @Query("accessToken") String accessToken, @Query("pageStart") String pageStart, @Query("pageSize") String pageSize, @Query("clientType") String clientType, @Query("netType") String netType, @Query("osVersion") String osVersion, @Query("sdkVersion") String sdkVersion , @Query("featureCode") String featureCode);

    @GET
    Observable<ResponseBody> getPage(@Url String url);

    @GET
    @Streaming
    Call<ResponseBody> down(@Url String url);

    /**
     * The leading slash resolves this path against the host root rather than the base URL's path.
     */
    @GET("/firmware/{url}/{LG}")
    Observable<ResponseBody> updateInfo(@Path("url") String url, @Path("LG") String lg);

    @GET("doLogin")
    Observable<ResponseBody> doLogin(@Query("account") String account,
                                      @Query("password") String pwd,
                                      @Query("invAcct") String invAcct,
                                      @Query("invPwd") String invPwd,
                                      @Query("from") String from,
                                      @Query("r") String r,
                                      @Query("returnUrl") String returnUrl);

}
