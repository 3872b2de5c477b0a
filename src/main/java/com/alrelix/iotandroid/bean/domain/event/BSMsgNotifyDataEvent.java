/*
 * Carries a device string and two integer codes as public mutable fields, and getInstance builds
 * exactly what the constructor builds.
 */
package com.alrelix.iotandroid.bean.domain.event;

public class BSMsgNotifyDataEvent {
    public String did;
    public int type;
    public int param;
    /**
     * Returns a new object on every call, so nothing is cached or shared between events.
     */
    public static BSMsgNotifyDataEvent getInstance(String did, int type,int param) {
        return new BSMsgNotifyDataEvent(did, type,param);
    }
    public BSMsgNotifyDataEvent(String did, int type,int param) {
        this.did = did;
        this.type=type;
        this.param=param;
    }
}
