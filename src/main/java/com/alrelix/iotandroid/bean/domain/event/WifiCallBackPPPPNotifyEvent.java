/*
 * Same did, type and param layout as UserCallBackPPPPNotifyEvent, but a separate class, so code
 * typed for one does not accept the other.
 */
package com.alrelix.iotandroid.bean.domain.event;

public class WifiCallBackPPPPNotifyEvent {
    public String did;
    public int type;
    public int param;

    public static WifiCallBackPPPPNotifyEvent getInstance(String did, int type, int param) {
        return new WifiCallBackPPPPNotifyEvent(did, type, param);
    }

    public WifiCallBackPPPPNotifyEvent(String did, int type, int param) {
        this.did = did;
        this.type = type;
        this.param = param;
    }
}
