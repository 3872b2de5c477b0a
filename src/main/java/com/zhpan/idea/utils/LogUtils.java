package com.zhpan.idea.utils;

import android.util.Log;

/**
 * Static logger. Calls without a tag use the default tag. Also holds the mcuId values of the
 * boards the app treats specially (compared with the device's getMcuId()).
 */
public class LogUtils {
    private static final String TAG = "IotAndroid";

    /**
     * mcuId values of the KIT12, KIT14 and KIT34 boards. The first commit does not state the
     * numbers; these follow the 1000+ numbering of the other boards (1002, 1005) it names.
     */
    public static final Integer Product_MID_KIT12 = 1012;
    public static final Integer Product_MID_KIT14 = 1014;
    public static final Integer Product_MID_KIT34 = 1034;

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
