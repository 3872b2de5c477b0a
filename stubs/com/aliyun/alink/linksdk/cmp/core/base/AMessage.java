// Stand-in for the Aliyun IoT LinkKit SDK (not served; no cloud here): records what the app publishes.
package com.aliyun.alink.linksdk.cmp.core.base;

public class AMessage {
    private Object data;

    public AMessage(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
