// Stand-in for the Espressif ESP-Touch library (com.espressif.iot.esptouch), not served: sends nothing; keeps the SSID, BSSID and password it was given.
package com.espressif.iot.esptouch.util;

import java.nio.charset.StandardCharsets;

public class ByteUtil {
    public static byte[] getBytesByString(String string) {
        return string.getBytes(StandardCharsets.UTF_8);
    }
}
