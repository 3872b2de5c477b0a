/*
 * Contract for a subject that registers and removes Observer instances and notifies them with a
 * BleDevice.
 */
package com.alrelix.iotandroid.utils.DeviceConnectionUtils.comm;

import com.clj.fastble.data.BleDevice;

public interface Observable {
    public void addObserver(Observer observer);

    public void deleteObserver(Observer observer);

    public void notifyObserver(BleDevice device);
}
