/*
 * Lazily builds and caches one Retrofit service per backend through HttpApi.getApiService, each
 * from an interface and a base URL. Every getter creates its service on first call and then
 * returns the cached instance. Only the main service can be dropped and rebuilt.
 */
package com.alrelix.iotandroid.net.api;

public class RetrofitHelper {

    private static IdeaApiService mIdeaApiService = HttpApi.getApiService(IdeaApiService.class, URLConstant.BASE_URL);
    private static DeviceCompanyApi mDeviceCompanyApi;
    private static DeviceCompanyApi mYsyApi;
    private static DevicePushApi mDevicePushApi;
    private static DeviceLogApi mDeviceLogApi;

    /**
     * Drops only the main service, so the next getApiService call rebuilds it from whatever
     * URLConstant.BASE_URL holds then; other services keep their hosts.
     */
    public static void toChangeBaseUrl() {
        mIdeaApiService = null;
    }

    public static IdeaApiService getApiService() {
        if (mIdeaApiService == null) {
            mIdeaApiService = HttpApi.getApiService(IdeaApiService.class, URLConstant.BASE_URL);
        }
        return mIdeaApiService;
    }

    public static DeviceCompanyApi getDeviceService() {
        if (mDeviceCompanyApi == null) {
            mDeviceCompanyApi = HttpApi.getApiService(DeviceCompanyApi.class, "http://api4.eye4.cn:808");
        }
        return mDeviceCompanyApi;
    }

    /**
     * Same interface as getDeviceService but its own cache field, because each instance is bound
     * to its own base URL.
     */
    public static DeviceCompanyApi getYsyService() {
        if (mYsyApi == null) {
            mYsyApi = HttpApi.getApiService(DeviceCompanyApi.class, "https://auth.ys7.com/");
        }
        return mYsyApi;
    }

    public static DevicePushApi getDevicePushService() {
        if (mDevicePushApi == null) {
            mDevicePushApi = HttpApi.getApiService(DevicePushApi.class, "http://push.iotvendor.example/");
        }
        return mDevicePushApi;
    }

    public static DeviceLogApi getDeviceLogService() {
        if (mDeviceLogApi == null) {
            mDeviceLogApi = HttpApi.getApiService(DeviceLogApi.class, "http://log.iotvendor.example/");
        }
        return mDeviceLogApi;
    }
}
