/*
 * Wraps one action string; getInstance calls the constructor, so every call yields a separate
 * event object.
 */
package com.alrelix.iotandroid.bean.domain.event;

public class ToLoginEvent {
    String action;

    public ToLoginEvent(String action) {
        this.action = action;
    }

    public static ToLoginEvent getInstance(String action) {
        return new ToLoginEvent(action);
    }

    public String getAction() {
        return action;
    }
}
