// Stand-in for the Aliyun IoT LinkKit SDK (not served; no cloud here): records what the app publishes.
package com.aliyun.alink.linkkit.api;

import android.content.Context;

import com.aliyun.alink.linksdk.channel.core.persistent.PersistentNet;
import com.aliyun.alink.linksdk.cmp.connect.channel.MqttPublishRequest;
import com.aliyun.alink.linksdk.cmp.connect.channel.MqttRrpcRegisterRequest;
import com.aliyun.alink.linksdk.cmp.connect.channel.MqttRrpcRequest;
import com.aliyun.alink.linksdk.cmp.core.base.ARequest;
import com.aliyun.alink.linksdk.cmp.core.base.AResponse;
import com.aliyun.alink.linksdk.cmp.core.listener.IConnectRrpcHandle;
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
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The LinkKit entry point. By default no cloud is reachable, so init, publish, subscribe and reset
 * all fail with the SDK's network error (4101) through the app's listeners. With {@link #online}
 * set, the stand-in cloud is reachable: init, subscribe and publish succeed, every published
 * message is handed to the {@link #devices} online on the platform, and what a device answers comes
 * back to the app the way the SDK calls it back, as an RRPC request to the app's registered RRPC
 * listeners (see {@link #deliver}), on the SDK's own thread. What the app sends is kept:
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

    /** A device on the IoT platform: answers a message the app publishes to it (null: no answer). */
    public interface Device {
        String answer(String topic, String payload);
    }

    /** Whether the IoT platform can be reached. */
    public static volatile boolean online;
    /** The devices online on the platform; each hears every message the app publishes. */
    public static final List<Device> devices = new CopyOnWriteArrayList<>();

    private static final ExecutorService sdkThread = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "LinkKit");
        thread.setDaemon(true);
        return thread;
    });

    /** Hands a message from the platform to the app as an RRPC request on its subscribed topics. */
    public static void deliver(String payload) {
        List<Map.Entry<MqttRrpcRegisterRequest, IConnectRrpcListener>> registered;
        synchronized (rrpcListeners) {
            registered = new ArrayList<>(rrpcListeners.entrySet());
        }
        for (Map.Entry<MqttRrpcRegisterRequest, IConnectRrpcListener> entry : registered) {
            MqttRrpcRequest request = new MqttRrpcRequest();
            request.topic = entry.getKey().topic;
            request.payloadObj = payload.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            entry.getValue().onReceived(request, new IConnectRrpcHandle() {
            });
        }
    }

    private static final LinkKit instance = new LinkKit();

    public static LinkKit getInstance() {
        return instance;
    }

    private static AError notConnected() {
        return new AError(ERROR_NETWORK, "network error: not connected to the IoT platform");
    }

    public void init(Context context, LinkKitInitParams params, ILinkKitConnectListener listener) {
        initParams = params;
        boolean connected = PersistentNet.getInstance().connect(params);
        if (listener != null) {
            if (connected) {
                listener.onInitDone(null);
            } else {
                listener.onError(notConnected());
            }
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
        if (!online) {
            if (listener != null) {
                listener.onFailure(request, notConnected());
            }
            return;
        }
        if (listener != null) {
            listener.onResponse(request, new AResponse());
        }
        if (request instanceof MqttPublishRequest) {
            String topic = ((MqttPublishRequest) request).topic;
            String payload = String.valueOf(((MqttPublishRequest) request).payloadObj);
            for (Device device : devices) {
                sdkThread.execute(() -> {
                    String answer = device.answer(topic, payload);
                    if (answer != null) {
                        deliver(answer);
                    }
                });
            }
        }
    }

    @Override
    public void subscribe(ARequest request, IConnectSubscribeListener listener) {
        subscribed.add(request);
        if (listener != null) {
            if (online) {
                listener.onSuccess();
            } else {
                listener.onFailure(notConnected());
            }
        }
    }

    public void subscribeRRPC(MqttRrpcRegisterRequest request, IConnectRrpcListener listener) {
        subscribed.add(request);
        synchronized (rrpcListeners) {
            // One listener per topic: a new registration of the same topic replaces the old one.
            rrpcListeners.keySet().removeIf(old -> old.topic != null && old.topic.equals(request.topic));
            rrpcListeners.put(request, listener);
        }
        if (listener != null) {
            if (online) {
                listener.onSubscribeSuccess(request);
            } else {
                listener.onSubscribeFailed(request, notConnected());
            }
        }
    }

    public void registerOnPushListener(IConnectNotifyListener listener) {
        PersistentNet.getInstance().addListener(listener);
    }

    public void unRegisterOnPushListener(IConnectNotifyListener listener) {
        PersistentNet.getInstance().removeListener(listener);
    }
}
