/*
 * Holds storage keys for the seven weekdays, key1 for Monday through key7 for Sunday, plus two
 * fixed flag strings, one made only of 1 characters and one made only of 0 characters. All of them
 * are non-final statics.
 */
package com.alrelix.iotandroid.bean;

public class DefenseConstant {
    public static String key_Monday = "key1";
    public static String key_Tuesday = "key2";
    public static String key_Wednesday = "key3";
    public static String key_Thursday = "key4";
    public static String key_Friday = "key5";
    public static String key_Saturday = "key6";
    public static String key_Sunday = "key7";
    public static String key_allAlarm = "111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111";
    public static String key_allDisAlarm = "000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
}
