package com.alrelix.iotandroid.bean.domain.event;

/**
 * Asks for the persistent IoT connection state to be checked.
 */
public class IotGetEvent {
    int code;

    public IotGetEvent(int code) {
        this.code = code;
    }

    public static IotGetEvent getInstance(int code) {
        return new IotGetEvent(code);
    }
}
