/*
 * Callback contract whose single method receives a BleDevice through disConnected.
 */
package com.alrelix.iotandroid.utils.DeviceConnectionUtils.comm;

import com.clj.fastble.data.BleDevice;

public interface Observer {
    public void disConnected(BleDevice bleDevice);
}
