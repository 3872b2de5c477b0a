/*
 * Wraps a single UserForControlResponse; despite their names, getAction and setAction read and
 * replace that bean, and the field itself is package-private.
 */
package com.alrelix.iotandroid.bean.domain.event;

import com.alrelix.iotandroid.bean.response.UserForControlResponse;

public class UpEvent {
    UserForControlResponse bean;

    public UpEvent(UserForControlResponse bean) {
        this.bean = bean;
    }

    public static UpEvent getInstance(UserForControlResponse bean) {
        return new UpEvent(bean);
    }

    public UserForControlResponse getAction() {
        return bean;
    }

    public void setAction(UserForControlResponse bean) {
        this.bean = bean;
    }
}
