// Stand-in for the Aliyun IoT LinkKit SDK (not served; no cloud here): records what the app publishes.
package com.aliyun.alink.linkkit.api;

public class IoTDMConfig {
    public boolean enableThingModel = true;
    public boolean enableGateway = false;
    public boolean enableLogPush = true;
}
