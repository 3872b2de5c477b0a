// Stand-in for the Aliyun IoT LinkKit SDK (not served; no cloud here): records what the app publishes.
package com.aliyun.alink.linksdk.tools.log;

import java.util.concurrent.atomic.AtomicInteger;

public class IDGenerater {
    private static final AtomicInteger next = new AtomicInteger(1);

    public static int generateId() {
        return next.getAndIncrement();
    }
}
