// Stand-in for the Aliyun IoT LinkKit SDK (not served; no cloud here): records what the app publishes.
package com.aliyun.alink.linkkit.api;

public class IoTMqttClientConfig {
    public String productKey;
    public String deviceName;
    public String deviceSecret;
    public String channelHost;
    public boolean receiveOfflineMsg = true;

    public IoTMqttClientConfig() {
    }

    public IoTMqttClientConfig(String productKey, String deviceName, String deviceSecret) {
        this.productKey = productKey;
        this.deviceName = deviceName;
        this.deviceSecret = deviceSecret;
    }
}
