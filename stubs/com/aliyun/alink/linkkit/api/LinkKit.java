// Stand-in for the Aliyun IoT LinkKit SDK (not served; no cloud here): records what the app publishes.
package com.aliyun.alink.linkkit.api;

import android.content.Context;

import com.aliyun.alink.linksdk.channel.core.persistent.PersistentNet;
import com.aliyun.alink.linksdk.cmp.connect.channel.MqttRrpcRegisterRequest;
import com.aliyun.alink.linksdk.cmp.core.base.ARequest;
import com.aliyun.alink.linksdk.cmp.core.listener.IConnectNotifyListener;
import com.aliyun.alink.linksdk.cmp.core.listener.IConnectRrpcListener;
import com.aliyun.alink.linksdk.cmp.core.listener.IConnectSendListener;
import com.aliyun.alink.linksdk.cmp.core.listener.IConnectSubscribeListener;
import com.aliyun.alink.linksdk.tools.AError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The LinkKit entry point. No cloud is reachable here, so init, publish, subscribe and reset all
 * fail with the SDK's network error (4101) through the app's listeners. What the app sends is kept:
 * {@link #published} holds every request given to publish (a MqttPublishRequest carries topic and
 * payloadObj), {@link #subscribed} every subscribe request, {@link #rrpcListeners} the RRPC
 * registrations with the app's listener, and {@link #initParams} the parameters of the last init.
 */
public class LinkKit implements ILinkKit {
    public static final int ERROR_NETWORK = 4101;

    public static final List<ARequest> published = Collections.synchronizedList(new ArrayList<>());
    public static final List<ARequest> subscribed = Collections.synchronizedList(new ArrayList<>());
    public static final Map<MqttRrpcRegisterRequest, IConnectRrpcListener> rrpcListeners =
            Collections.synchronizedMap(new LinkedHashMap<>());
    public static volatile LinkKitInitParams initParams;

    private static final LinkKit instance = new LinkKit();

    public static LinkKit getInstance() {
        return instance;
    }

    private static AError notConnected() {
        return new AError(ERROR_NETWORK, "network error: not connected to the IoT platform");
    }

    public void init(Context context, LinkKitInitParams params, ILinkKitConnectListener listener) {
        initParams = params;
        PersistentNet.getInstance().connect(params);
        if (listener != null) {
            listener.onError(notConnected());
        }
    }

    public void deinit() {
        PersistentNet.getInstance().destroy();
    }

    public void reset(IConnectSendListener listener) {
        if (listener != null) {
            listener.onFailure(null, notConnected());
        }
    }

    @Override
    public void publish(ARequest request, IConnectSendListener listener) {
        published.add(request);
        if (listener != null) {
            listener.onFailure(request, notConnected());
        }
    }

    @Override
    public void subscribe(ARequest request, IConnectSubscribeListener listener) {
        subscribed.add(request);
        if (listener != null) {
            listener.onFailure(notConnected());
        }
    }

    public void subscribeRRPC(MqttRrpcRegisterRequest request, IConnectRrpcListener listener) {
        subscribed.add(request);
        rrpcListeners.put(request, listener);
        if (listener != null) {
            listener.onSubscribeFailed(request, notConnected());
        }
    }

    public void registerOnPushListener(IConnectNotifyListener listener) {
        PersistentNet.getInstance().addListener(listener);
    }

    public void unRegisterOnPushListener(IConnectNotifyListener listener) {
        PersistentNet.getInstance().removeListener(listener);
    }
}
