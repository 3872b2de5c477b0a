package com.alrelix.iotandroid.service;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;

/**
 * 阿里云OSS客户端
 * <p>
 * Built from the temporary STS credentials the backend issues (upload/oss/ali/sts); a new
 * instance is made for every new set of credentials.
 */
public class OssService {

    private final OSS mOss;
    private final String mBucket;

    public OssService(Context context, String accessKeyId, String accessKeySecret, String securityToken,
                      String endpoint, String bucket) {
        this.mBucket = bucket;
        OSSCredentialProvider credentialProvider =
                new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，默认15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，默认15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求书，默认5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数，默认2次
        mOss = new OSSClient(context.getApplicationContext(), endpoint, credentialProvider, conf);
    }
}
