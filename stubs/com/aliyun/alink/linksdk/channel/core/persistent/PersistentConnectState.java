// Stand-in for the Aliyun IoT LinkKit SDK (not served; no cloud here): records what the app publishes.
package com.aliyun.alink.linksdk.channel.core.persistent;

public enum PersistentConnectState {
    CONNECTED,
    CONNECTING,
    DISCONNECTED,
    CONNECTFAIL
}
