package com.alrelix.iotandroid.net.base;

/**
 * Outcome of a data request as DataObserver reports it: statusCode 200 is success, 10000 means
 * the login is no longer valid, 1 is a failure whose statusMessage is meant for the user; any
 * code other than 200 is passed to DataListener.dataOther.
 */
public class StatusInfo {
    private static final int STATUS_SUCCESS = 200;
    private static final int STATUS_HINT = 1;
    private static final int STATUS_UNLOGIN = 10000;

    public int statusCode = STATUS_SUCCESS;
    public String statusMessage = "";

    public StatusInfo() {
    }

    public StatusInfo(int statusCode) {
        this.statusCode = statusCode;
    }

    public StatusInfo(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public boolean isSuccessful() {
        return statusCode == STATUS_SUCCESS;
    }

    public boolean isUnlogin() {
        return statusCode == STATUS_UNLOGIN;
    }

    public boolean isHint2User() {
        return statusCode == STATUS_HINT;
    }

    public boolean isOther() {
        return !isSuccessful();
    }
}
