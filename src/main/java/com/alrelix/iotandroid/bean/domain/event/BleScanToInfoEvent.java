/*
 * Pairs an action string with an optional BleDevice; unlike the public-field events, both values
 * sit behind getters and setters and can be replaced after creation.
 */
package com.alrelix.iotandroid.bean.domain.event;

import com.clj.fastble.data.BleDevice;

public class BleScanToInfoEvent {
    String action;

    /**
     * Leaves bleDevice null, so getBleDevice returns null until setBleDevice is called.
     */
    public BleScanToInfoEvent(String action) {
        this.action = action;
    }
    public BleScanToInfoEvent(String action, BleDevice bleDevice) {
        this.action = action;
        this.bleDevice = bleDevice;
    }
    /**
     * Only the two-argument form has a factory, so an event with just an action needs the
     * constructor.
     */
    public static BleScanToInfoEvent getInstance(String action, BleDevice bleDevice) {
        return new BleScanToInfoEvent(action, bleDevice);
    }
    BleDevice bleDevice;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public BleDevice getBleDevice() {
        return bleDevice;
    }

    public void setBleDevice(BleDevice bleDevice) {
        this.bleDevice = bleDevice;
    }
}
