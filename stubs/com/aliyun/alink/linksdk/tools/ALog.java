// Stand-in for the Aliyun IoT LinkKit SDK (not served; no cloud here): records what the app publishes.
package com.aliyun.alink.linksdk.tools;

public class ALog {
    private static byte level;

    public static void setLevel(byte l) {
        level = l;
    }
}
