package com.p2p.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Helpers of the P2P testers.
 */
public class P2PUtil {

    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    /**
     * Statistics of the 1 ms sleeps: all of them, those that took 3~10 ms and those over 10 ms.
     */
    public static int mSleepCount = 0;
    public static int mSleepWrongCount = 0;
    public static int mSleepErrorCount = 0;

    /**
     * Current time as "HH:mm:ss.SSS" for the test logs.
     */
    public static String getTimeString() {
        return new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
    }

    public static void mSleep(long ms) {
        long start = System.currentTimeMillis();
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (ms == 1) {
            long used = System.currentTimeMillis() - start;
            mSleepCount++;
            if (used > 10) {
                mSleepErrorCount++;
            } else if (used > 2) {
                mSleepWrongCount++;
            }
        }
    }

    /**
     * Length up to the first zero byte; the whole array when there is none, 0 for null or empty.
     */
    public static int getValidLength(byte[] b) {
        int i = 0;
        if (b == null || b.length == 0)
            return i;
        for (; i < b.length; i++) {
            if (b[i] == 0)
                break;
        }
        return i;
    }

    /**
     * Dotted IPv4 address check.
     */
    public static boolean ipCheck(CharSequence ip) {
        if (ip == null) {
            return false;
        }
        return IPV4.matcher(ip.toString().trim()).matches();
    }

    /**
     * The 4 bytes of value, lowest byte first.
     */
    public static byte[] intToByteArray(int value) {
        return new byte[]{
                (byte) (value & 0xFF),
                (byte) ((value >> 8) & 0xFF),
                (byte) ((value >> 16) & 0xFF),
                (byte) ((value >> 24) & 0xFF)};
    }
}
