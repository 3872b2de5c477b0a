// Stand-in for the Broadcom Cooee provisioning JNI (com.broadcom.cooee), not served and its native
// library cannot load on a JVM: sends no packets; keeps the SSID, password and IP it was given.
package com.broadcom.cooee;

import java.util.concurrent.atomic.AtomicLong;

public class Cooee {
    /** Time one round of Cooee packets takes; the call blocks that long, as the native send does. */
    private static final long ROUND_MILLIS = 20;

    public static volatile String lastSsid;
    public static volatile String lastPassword;
    public static volatile int lastIp;
    public static final AtomicLong sendCount = new AtomicLong();

    public static void send(String ssid, String password, int ip) {
        lastSsid = ssid;
        lastPassword = password;
        lastIp = ip;
        sendCount.incrementAndGet();
        try {
            Thread.sleep(ROUND_MILLIS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
