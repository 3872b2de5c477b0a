package com.p2p.Util;

import android.util.Log;

/**
 * Log of the P2P module, under one tag.
 */
public class LogUtil {
    private static final String TAG = "P2P";
    public static boolean isDebug = true;

    public static void d(String msg) {
        if (isDebug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
