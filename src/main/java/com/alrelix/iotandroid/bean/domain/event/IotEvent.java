package com.alrelix.iotandroid.bean.domain.event;

/**
 * Carries a LinkKit state or error code.
 */
public class IotEvent {
    public int code;

    public IotEvent(int code) {
        this.code = code;
    }
}
