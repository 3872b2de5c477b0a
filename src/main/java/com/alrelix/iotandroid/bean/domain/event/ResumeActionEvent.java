/*
 * Carries one action string to its receiver; getInstance only calls the constructor, so each call
 * returns a new event.
 */
package com.alrelix.iotandroid.bean.domain.event;

public class ResumeActionEvent {
    String action;

    public ResumeActionEvent(String action) {
        this.action = action;
    }

    public static ResumeActionEvent getInstance(String action) {
        return new ResumeActionEvent(action);
    }

    public String getAction() {
        return action;
    }
}
