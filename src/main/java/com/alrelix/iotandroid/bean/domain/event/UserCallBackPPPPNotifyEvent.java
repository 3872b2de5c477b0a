/*
 * Carries a did with a type and param int pair; getInstance forwards to the constructor, and all
 * three fields stay public and writable.
 */
package com.alrelix.iotandroid.bean.domain.event;

public class UserCallBackPPPPNotifyEvent {
    public String did;
    public int type;
    public int param;

    public static UserCallBackPPPPNotifyEvent getInstance(String did, int type, int param) {
        return new UserCallBackPPPPNotifyEvent(did, type, param);
    }

    public UserCallBackPPPPNotifyEvent(String did, int type, int param) {
        this.did = did;
        this.type = type;
        this.param = param;
    }
}
