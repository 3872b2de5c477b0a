/*
 * Uploads a local file to object storage (OSS) using short-lived credentials. uploadPicByPath
 * fetches an STS token from the backend on an io thread, and readSts parses it. createOss then
 * builds a client from it, and putObject starts the asynchronous put. A new client is built for
 * every upload. Failures of the token request, of parsing it and of the put all end in
 * postFailure, and progress, success and failure reach the IOssCallBack through the one
 * main-looper Handler that all uploads share.
 */
package com.alrelix.iotandroid.utils.oss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alrelix.iotandroid.bean.response.STSResponse;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.zhpan.idea.utils.LogUtils;

import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/**
 * 图片上传到阿里云OSS
 * <p>
 * Each upload first asks the backend for temporary STS credentials (upload/oss/ali/sts) and puts
 * the file with them into the app's bucket. The IOssCallBack methods are called on the main
 * thread, so callers may touch views and post events from them.
 */
public class OssUtils {

    private static final String ENDPOINT = "https://oss-cn-hangzhou.aliyuncs.com";
    private static final String BUCKET_NAME = "juhuico";

    /**
     * Volatile, so the double-checked locking in getInstance never hands a half-built instance to
     * another thread.
     */
    private static volatile OssUtils instance;

    private final Context mContext;
    /**
     * Bound to the main looper, so every callback posted through it runs on the main thread,
     * whichever SDK thread produced it.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private OssUtils(Context context) {
        // Only the application context is kept, so the singleton does not hold on to the Activity
        // that first asked for it.
        mContext = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; later calls return the same instance and ignore their
     * argument.
     */
    public static OssUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (OssUtils.class) {
                if (instance == null) {
                    instance = new OssUtils(context);
                }
            }
        }
        return instance;
    }

    /**
     * Uploads the local file at path under objectKey.
     */
    public void uploadPicByPath(Context context, String objectKey, String path, IOssCallBack callBack) {
        // The token call runs on the io scheduler and nothing switches back, so readSts, createOss
        // and the start of the put all run off the main thread.
        RetrofitHelper.getApiService().getOSS_STS()
                .subscribeOn(Schedulers.io())
                .subscribe(responseBody -> {
                    // An exception thrown here, while reading the body or parsing the JSON, goes
                    // to the throwable consumer below, so it still ends in postFailure.
                    STSResponse stsResponse = readSts(responseBody);
                    if (stsResponse == null) {
                        LogUtils.e("OSS STS 获取失败");
                        postFailure(callBack);
                        return;
                    }
                    OSS oss = createOss(context, stsResponse);
                    putObject(oss, objectKey, path, callBack);
                }, throwable -> {
                    LogUtils.e("OSS STS 获取失败:" + throwable.getMessage());
                    postFailure(callBack);
                });
    }

    /**
     * responseBody.string() reads the whole body, and the JSON is mapped straight onto
     * STSResponse, not through a BasicResponse wrapper.
     */
    private STSResponse readSts(ResponseBody responseBody) throws Exception {
        String json = responseBody.string();
        return GsonUtils.getInstance().fromJson(json, STSResponse.class);
    }

    private OSS createOss(Context context, STSResponse stsResponse) {
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                stsResponse.getAccessKeyId(), stsResponse.getAccessKeySecret(), stsResponse.getSecurityToken());
        ClientConfiguration conf = new ClientConfiguration();
        // This client gets 15 s connect and socket timeouts, allows up to 5 requests at once, and
        // retries a failed request twice.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        // Falls back to the stored application context when the caller passes null.
        Context appContext = context != null ? context.getApplicationContext() : mContext;
        return new OSSClient(appContext, endpoint(), credentialProvider, conf);
    }

    /** With the "iot.baseUrl" setting (the start and the tests) the bucket is the stand-in's, on its host. */
    private static String endpoint() {
        // HttpUrl.parse returns null when the property is unset or is not an http(s) URL, and then
        // the fixed endpoint is used. Otherwise only the scheme, host and port are kept and any
        // path is dropped. With no explicit port, HttpUrl reports the scheme default, 80 or 443.
        okhttp3.HttpUrl base = okhttp3.HttpUrl.parse(System.getProperty("iot.baseUrl", ""));
        return base == null ? ENDPOINT : base.scheme() + "://" + base.host() + ":" + base.port();
    }

    private void putObject(OSS oss, String objectKey, String path, IOssCallBack callBack) {
        PutObjectRequest put = new PutObjectRequest(BUCKET_NAME, objectKey, path);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // A total of zero or less would divide by zero below, so such reports are skipped.
                if (totalSize <= 0) {
                    return;
                }
                // Computed in long before the cast; for example, 512 of 2048 bytes gives 51200 /
                // 2048 = 25.
                int progress = (int) (currentSize * 100 / totalSize);
                mMainHandler.post(() -> callBack.progress(progress));
            }
        });
        // Returns at once; the SDK reports the outcome on its own thread through the callback
        // below.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtils.e("OSS 上传成功:" + request.getObjectKey());
                mMainHandler.post(callBack::success);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException,
                                  ServiceException serviceException) {
                // 本地异常(网络等)
                if (clientException != null) {
                    LogUtils.e("OSS 上传失败:" + clientException.getMessage());
                }
                // 服务端异常
                if (serviceException != null) {
                    LogUtils.e("OSS 上传失败:" + serviceException.getErrorCode() + " " + serviceException.getRawMessage());
                }
                // Either exception may be null, so each is logged only when present; the caller
                // learns only that the put failed.
                postFailure(callBack);
            }
        });
    }

    private void postFailure(IOssCallBack callBack) {
        mMainHandler.post(callBack::failure);
    }
}
