/*
 * Prints messages to standard output as tag---message, but only while isDebug is true.
 */
package com.alrelix.iotandroid.utils;

public class Log {

	/**
	 * False by default, so nothing prints until a caller sets it.
	 */
	public  static boolean isDebug = false;
	
	public static void i(String tag, String log) {
		if (isDebug) {
			System.out.println(tag+"---"+log);
		}
	}
	
	public static void e(String tag, String log) {
		if (isDebug) {
			System.out.println(tag+"---"+log);
		}
	}

	public static void print(String log) {
        if (isDebug) {
            e("api","LOG PRINTLN: "+log);
        }
    }
}
