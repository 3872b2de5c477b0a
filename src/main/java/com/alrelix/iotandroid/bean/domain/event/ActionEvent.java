/*
 * Event carrying an action string; getInstance is shorthand for the constructor and returns a new
 * object on each call.
 */
package com.alrelix.iotandroid.bean.domain.event;

public class ActionEvent {
    String action;

    public ActionEvent(String action) {
        this.action = action;
    }

    public static ActionEvent getInstance(String action) {
        return new ActionEvent(action);
    }

    public String getAction() {
        return action;
    }
}
