// Stand-in for the Espressif ESP-Touch library (com.espressif.iot.esptouch), not served: sends nothing; keeps the SSID, BSSID and password it was given.
package com.espressif.iot.esptouch.util;

public class TouchNetUtil {
    /** "aa:bb:cc:dd:ee:ff" to its 6 bytes; throws NumberFormatException on anything else. */
    public static byte[] parseBssid2bytes(String bssid) {
        String[] parts = bssid.split(":");
        if (parts.length != 6) {
            throw new NumberFormatException("not a BSSID: " + bssid);
        }
        byte[] result = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            result[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return result;
    }
}
