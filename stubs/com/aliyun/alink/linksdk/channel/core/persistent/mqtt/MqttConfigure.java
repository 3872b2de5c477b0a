// Stand-in for the Aliyun IoT LinkKit SDK (not served; no cloud here): records what the app publishes.
package com.aliyun.alink.linksdk.channel.core.persistent.mqtt;

public class MqttConfigure {
    public static boolean automaticReconnect = true;
    public static String deviceToken;
    public static String pingSenderType;
}
