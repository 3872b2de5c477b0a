package com.alrelix.iotandroid.utils;

/**
 * The camera currently being set up, shared between its settings screens and view models.
 */
public class SystemValue {
    public static String deviceName = null;
    public static String deviceId = null;
    public static String devicePass = null;
}
