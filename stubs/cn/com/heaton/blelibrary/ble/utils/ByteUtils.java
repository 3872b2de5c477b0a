// Stand-in for Android-BLE 3.x (cn.com.heaton.blelibrary), not served: no Bluetooth here; only the members this app uses.
package cn.com.heaton.blelibrary.ble.utils;

public class ByteUtils {
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    public static String toHexString(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(DIGITS[(b >> 4) & 0x0f]).append(DIGITS[b & 0x0f]);
        }
        return sb.toString();
    }
}
