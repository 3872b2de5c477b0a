package com.zhpan.idea.utils;

import java.util.Locale;

/**
 * Size formatting for file sizes shown to the user.
 */
public class ConvertUtils {

    /**
     * Picks the largest unit that keeps the value at 1 or more, with 3 decimals: 1536 gives
     * "1.500KB". A negative size gives "shouldn't be less than zero!".
     */
    public static String byte2FitMemorySize(long byteNum) {
        if (byteNum < 0) {
            return "shouldn't be less than zero!";
        } else if (byteNum < 1024) {
            return String.format(Locale.getDefault(), "%.3fB", (double) byteNum);
        } else if (byteNum < 1048576) {
            return String.format(Locale.getDefault(), "%.3fKB", (double) byteNum / 1024);
        } else if (byteNum < 1073741824) {
            return String.format(Locale.getDefault(), "%.3fMB", (double) byteNum / 1048576);
        } else {
            return String.format(Locale.getDefault(), "%.3fGB", (double) byteNum / 1073741824);
        }
    }
}
