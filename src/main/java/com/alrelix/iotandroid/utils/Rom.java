package com.alrelix.iotandroid.utils;

import android.os.Build;

/**
 * Tells which phone maker's system the app runs on.
 */
public class Rom {

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
