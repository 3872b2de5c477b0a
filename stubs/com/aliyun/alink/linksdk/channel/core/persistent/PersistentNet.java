// Stand-in for the Aliyun IoT LinkKit SDK (not served; no cloud here): records what the app publishes.
package com.aliyun.alink.linksdk.channel.core.persistent;

import com.aliyun.alink.linksdk.cmp.core.base.ConnectState;
import com.aliyun.alink.linksdk.cmp.core.listener.IConnectNotifyListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The persistent MQTT connection. Unless the stand-in cloud is online (LinkKit.online), no broker is
 * reachable, so a connection attempt ends in CONNECTFAIL; online it ends in CONNECTED. The registered
 * push listeners hear it as the SDK would tell them.
 */
public class PersistentNet {
    public static final String CONNECT_ID = "LINK_PERSISTENT";

    private static final PersistentNet instance = new PersistentNet();

    private final List<IConnectNotifyListener> listeners = new CopyOnWriteArrayList<>();
    private volatile PersistentConnectState connectState = PersistentConnectState.DISCONNECTED;
    private volatile Object initParams;

    public static PersistentNet getInstance() {
        return instance;
    }

    public PersistentConnectState getConnectState() {
        return connectState;
    }

    public Object getInitParams() {
        return initParams;
    }

    /** Starts the connection with the given parameters; returns whether it came up. */
    public boolean connect(Object params) {
        initParams = params;
        return reconnect();
    }

    public boolean reconnect() {
        if (initParams == null) {
            return false;
        }
        setState(PersistentConnectState.CONNECTING, ConnectState.CONNECTING);
        if (com.aliyun.alink.linkkit.api.LinkKit.online) {
            setState(PersistentConnectState.CONNECTED, ConnectState.CONNECTED);
            return true;
        }
        // No network to the broker.
        setState(PersistentConnectState.CONNECTFAIL, ConnectState.CONNECTFAIL);
        return false;
    }

    public void destroy() {
        initParams = null;
        connectState = PersistentConnectState.DISCONNECTED;
    }

    public void addListener(IConnectNotifyListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(IConnectNotifyListener listener) {
        listeners.remove(listener);
    }

    private void setState(PersistentConnectState state, ConnectState reported) {
        connectState = state;
        for (IConnectNotifyListener listener : listeners) {
            listener.onConnectStateChange(CONNECT_ID, reported);
        }
    }
}
