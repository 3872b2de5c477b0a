/*
 * Holds two ids. id is a primitive long that reads 0 when unset; deviceId is a boxed Long that
 * stays null.
 */
package com.alrelix.iotandroid.bean.response;

/**
 * Server notice that a device was removed.
 */
public class DelectCheckResoponse {
    private long id;
    private Long deviceId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }
}
