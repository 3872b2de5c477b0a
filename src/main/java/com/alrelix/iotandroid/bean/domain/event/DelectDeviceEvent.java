package com.alrelix.iotandroid.bean.domain.event;

/**
 * Asks the device list to drop the cached device with this id.
 */
public class DelectDeviceEvent {
    String id;

    public DelectDeviceEvent(String id) {
        this.id = id;
    }

    public static DelectDeviceEvent getInstance(String id) {
        return new DelectDeviceEvent(id);
    }

    public String getId() {
        return id;
    }
}
