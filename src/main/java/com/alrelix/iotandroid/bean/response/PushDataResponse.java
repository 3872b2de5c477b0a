/*
 * Plain holder for three values, all typed as strings, including both ids and authState, so
 * callers must convert them when they need numbers; nothing here checks that any of them is set.
 */
package com.alrelix.iotandroid.bean.response;

/**
 * The pushData payload of a push message (share requests and removals).
 */
public class PushDataResponse {
    private String id;
    private String authState;
    private String toDeviceId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAuthState() {
        return authState;
    }

    public void setAuthState(String authState) {
        this.authState = authState;
    }

    public String getToDeviceId() {
        return toDeviceId;
    }

    public void setToDeviceId(String toDeviceId) {
        this.toDeviceId = toDeviceId;
    }
}
