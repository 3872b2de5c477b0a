// Stand-in for the Espressif ESP-Touch library (com.espressif.iot.esptouch), not served: sends nothing; keeps the SSID, BSSID and password it was given.
package com.espressif.iot.esptouch;

import android.content.Context;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * By default no device can hear the provisioning packets here, so executeForResults ends at once as
 * the real task ends at its timeout: one result that is not successful (or cancelled after
 * interrupt()). A run or a test can put a device in range ({@link #deviceInRange}, the address it
 * takes on the Wi-Fi): it hears the SSID and password and answers as joined, a successful result
 * with its address.
 * Every executed task is kept in {@link #executed} with the SSID, BSSID and password it was given.
 */
public class EsptouchTask {
    public static volatile InetAddress deviceInRange;
    public static final List<EsptouchTask> executed = Collections.synchronizedList(new ArrayList<>());

    public final byte[] apSsid;
    public final byte[] apBssid;
    public final byte[] apPassword;
    public volatile boolean broadcast;
    public volatile int expectTaskResultCount;
    private volatile boolean interrupted;

    public EsptouchTask(byte[] apSsid, byte[] apBssid, byte[] apPassword, Context context) {
        this.apSsid = apSsid;
        this.apBssid = apBssid;
        this.apPassword = apPassword;
    }

    public void setPackageBroadcast(boolean broadcast) {
        this.broadcast = broadcast;
    }

    public void interrupt() {
        interrupted = true;
    }

    public List<IEsptouchResult> executeForResults(int expectTaskResultCount) {
        this.expectTaskResultCount = expectTaskResultCount;
        executed.add(this);
        List<IEsptouchResult> results = new ArrayList<>();
        InetAddress device = deviceInRange;
        results.add(new Result(device != null && !interrupted, interrupted, device));
        return results;
    }

    private static class Result implements IEsptouchResult {
        private final boolean suc;
        private final boolean cancelled;
        private final InetAddress address;

        Result(boolean suc, boolean cancelled, InetAddress address) {
            this.suc = suc;
            this.cancelled = cancelled;
            this.address = suc ? address : null;
        }

        @Override
        public boolean isSuc() {
            return suc;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public InetAddress getInetAddress() {
            return address;
        }
    }
}
