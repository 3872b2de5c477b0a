// Stand-in for the Aliyun IoT LinkKit SDK (not served; no cloud here): records what the app publishes.
package com.aliyun.alink.linkkit.api;

import com.aliyun.alink.linksdk.cmp.core.base.ARequest;
import com.aliyun.alink.linksdk.cmp.core.listener.IConnectSendListener;
import com.aliyun.alink.linksdk.cmp.core.listener.IConnectSubscribeListener;

public interface ILinkKit {
    void publish(ARequest request, IConnectSendListener listener);

    void subscribe(ARequest request, IConnectSubscribeListener listener);
}
