// Stand-in for the Espressif ESP-Touch library (com.espressif.iot.esptouch), not served: sends nothing; keeps the SSID, BSSID and password it was given.
package com.espressif.iot.esptouch;

import java.net.InetAddress;

public interface IEsptouchResult {
    boolean isSuc();

    boolean isCancelled();

    InetAddress getInetAddress();
}
