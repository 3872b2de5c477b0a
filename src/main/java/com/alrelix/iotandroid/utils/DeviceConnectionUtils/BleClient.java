/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.alrelix.iotandroid.utils.DeviceConnectionUtils;

public class BleClient {}
