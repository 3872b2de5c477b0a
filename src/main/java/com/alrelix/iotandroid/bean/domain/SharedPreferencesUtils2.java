/*
 * Lazily creates one instance holding the private "user" preferences file and exposes static
 * string, int and long get/put helpers over it. Each helper either takes the instance directly or
 * calls getInstance with a context, and only the first context given is used to open the file.
 * Reads fall back to "" for strings and -1 for numbers. Every write uses commit, which blocks
 * until the value is stored.
 */
package com.alrelix.iotandroid.bean.domain;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils2 {
    private static SharedPreferencesUtils2 sharedPreferencesUtils;
    private SharedPreferences mPreferences;

    private SharedPreferencesUtils2(Context mContext) {
        if (mPreferences == null) {
            mPreferences = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        }

    }

    /**
     * Later calls return the same instance whatever context they pass.
     */
    public static SharedPreferencesUtils2 getInstance(Context mContext) {
        if (sharedPreferencesUtils == null) {
            sharedPreferencesUtils = new SharedPreferencesUtils2(mContext);
        }
        return sharedPreferencesUtils;

    }

    /**
     * 向SharedPreferences中插入字符串
     */
    public static void putString(SharedPreferencesUtils2 s, String key, String v) {
        s.mPreferences.edit().putString(key, v).commit();
    }

    public static String getString(Context context, String key) {
        return getInstance(context).mPreferences.getString(key, "");
    }

    public static void putString(Context context, String key, String v) {
        getInstance(context).mPreferences.edit().putString(key, v).commit();
    }

    public static String getString(SharedPreferencesUtils2 s2, String key) {
        return s2.mPreferences.getString(key, "");
    }

    /**
     * 从SharedPreferences中读取Int类型的值
     */
    public static int getInt(SharedPreferencesUtils2 s, String key) {
        // -1 is the default, so a stored -1 reads the same as a missing key.
        return s.mPreferences.getInt(key, -1);
    }

    public static int getInt(Context context, String key) {
        return getInstance(context).mPreferences.getInt(key, -1);
    }

    public static void putInt(SharedPreferencesUtils2 s, String key, int v) {
        s.mPreferences.edit().putInt(key, v).commit();
    }

    public static void putInt(Context context, String key, int v) {
        getInstance(context).mPreferences.edit().putInt(key, v).commit();
    }

    public static long getLong(Context context, String key) {
        return getInstance(context).mPreferences.getLong(key, -1);
    }

    /**
     * 向SharedPreferences中输入Long类型的实数
     */
    public static void putLong(Context context, String key, long v) {
        getInstance(context).mPreferences.edit().putLong(key, v).commit();
    }

    /**
     * Parses v as a decimal long: "42" stores 42, while "12a" or null throws
     * NumberFormatException, which is printed and leaves 0 to be stored.
     */
    public static void putLong(Context context, String key, String v) {
        long l = 0;
        try {
            l = Long.parseLong(v);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }


        getInstance(context).mPreferences.edit().putLong(key, l).commit();
    }

    public static long getLong(SharedPreferencesUtils2 s, String key) {
        return s.mPreferences.getLong(key, -1);
    }

    public static void putLong(SharedPreferencesUtils2 s, String key, long v) {
        s.mPreferences.edit().putLong(key, v).commit();
    }
}
