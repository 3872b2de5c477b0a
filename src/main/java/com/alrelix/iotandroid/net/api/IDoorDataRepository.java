/*
 * A lazily created singleton that forwards device-list requests to one shared IdeaApiService bound
 * to a fixed base URL. It returns raw response Observables for callers to parse.
 */
package com.alrelix.iotandroid.net.api;

import com.alrelix.iotandroid.net.base.BaseModel;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

/**
 * Description: API服务层
 */
public class IDoorDataRepository extends BaseModel {
    private volatile static IDoorDataRepository INSTANCE = null;
    private static IdeaApiService mainService;

    public static IDoorDataRepository getInstance() {
        // Both null checks sit inside the outer lock, so every call takes the lock, including
        // after INSTANCE is set.
        synchronized (IDoorDataRepository.class) {
            if (INSTANCE == null) {
                synchronized (IDoorDataRepository.class) {
                    if (INSTANCE == null) {
                        INSTANCE = new IDoorDataRepository();
                    }
                }
            }
        }

        return INSTANCE;
    }

    private IDoorDataRepository() {
        // The service is static, but because the constructor runs only once, it is created a
        // single time.
        if (mainService == null) {
            mainService = HttpApi.getApiService(IdeaApiService.class, "https://api.smarthome.example/api/");
        }
    }

    /**
     * Token and paging values pass straight through to the service, and nothing here checks their
     * range.
     */
    public Observable<ResponseBody> getDeviceList(String token, int currentPage, int pageSize) {
        return mainService.getDeviceList(token, currentPage, pageSize);
    }

    public Observable<ResponseBody> getDeviceListTo2(String token, int currentPage, int pageSize) {
        return mainService.getDeviceListTo2(token, currentPage, pageSize);
    }

    public Observable<ResponseBody> listForImportant(String token) {
        return mainService.listForImportant(token);
    }
}
