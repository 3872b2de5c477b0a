/*
 * Wraps one boolean flag named action behind a getter and setter; the field is package-private, so
 * code outside the package must use getAction.
 */
package com.alrelix.iotandroid.bean.domain.event;

/**
 * 为应用程序从后台切换到前台的事件
 */
public class ToForegroundEvent {
    boolean action;

    public ToForegroundEvent(boolean action) {
        this.action = action;
    }

    public static ToForegroundEvent getInstance(boolean action) {
        return new ToForegroundEvent(action);
    }

    public boolean getAction() {
        return action;
    }

    public void setAction(boolean action) {
        this.action = action;
    }
}
