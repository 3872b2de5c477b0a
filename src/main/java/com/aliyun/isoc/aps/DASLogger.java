package com.aliyun.isoc.aps;

/**
 * DAS 日志
 */
public class DASLogger {

    /**
     * Native code receives this flag only once, when DASClient is constructed.
     */
    private static boolean mDebugEnabled = false;

    /**
     * Setter for debug (JNI debug)
     */
    public static void setEnabled(boolean enabled) {
        mDebugEnabled = enabled;
    }

    /**
     * Check if debug is enabled
     */
    public static boolean getEnabled() { return mDebugEnabled; }
}
