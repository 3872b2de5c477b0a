// Stand-in for the Aliyun IoT LinkKit SDK (not served; no cloud here): records what the app publishes.
package com.aliyun.alink.linksdk.cmp.core.listener;

import com.aliyun.alink.linksdk.cmp.core.base.ARequest;
import com.aliyun.alink.linksdk.tools.AError;

public interface IConnectRrpcListener {
    void onSubscribeSuccess(ARequest aRequest);

    void onSubscribeFailed(ARequest aRequest, AError aError);

    void onReceived(ARequest aRequest, IConnectRrpcHandle handle);

    void onResponseSuccess(ARequest aRequest);

    void onResponseFailed(ARequest aRequest, AError aError);
}
