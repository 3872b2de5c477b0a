/*
 * Wraps an action string; with no getter, action can be read only from within its package.
 */
package com.alrelix.iotandroid.bean.domain.event;

public class BleScanOkEvent {
    String action;

    public BleScanOkEvent(String action) {
        this.action = action;
    }

    public static BleScanOkEvent getInstance(String action) {
        return new BleScanOkEvent(action);
    }
}
