package com.alrelix.myapplication;

/**
 * One-time codes for the offline keypad: a code is worked out from the keypad's 6-digit password,
 * the current hour and a code index, so the app and a keypad sharing the password and clock get
 * the same code without a network.
 */
public class KeyPadUtils {
    private static final int SECONDS_PER_SLOT = 3600;
    private static final int CODE_RANGE = 1000000;

    /**
     * @param password the keypad password, e.g. 888888
     * @param time     the time in seconds since 1970 (UTC); all times of one hour give the same code
     * @param index    which of the hour's codes, 1 to 4
     * @return a code from 0 to 999999
     */
    public static int autoGetRTCPassword(int password, int time, int index) {
        long slot = (time & 0xFFFFFFFFL) / SECONDS_PER_SLOT;
        long x = password;
        x = mix(x * 31 + slot);
        x = mix(x * 31 + index);
        x = mix(x ^ password);
        return (int) ((x & Long.MAX_VALUE) % CODE_RANGE);
    }

    /**
     * Spreads the bits of x so nearby inputs give unrelated outputs.
     */
    private static long mix(long x) {
        x ^= x >>> 33;
        x *= 0xff51afd7ed558ccdL;
        x ^= x >>> 33;
        x *= 0xc4ceb9fe1a85ec53L;
        x ^= x >>> 33;
        return x;
    }
}
