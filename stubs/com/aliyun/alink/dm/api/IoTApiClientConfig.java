// Stand-in for the Aliyun IoT LinkKit SDK (not served; no cloud here): records what the app publishes.
package com.aliyun.alink.dm.api;

public class IoTApiClientConfig {
}
