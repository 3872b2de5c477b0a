/*
 * Same shape as the notify event: a device string plus type and param integers, stored exactly as
 * passed with no checks.
 */
package com.alrelix.iotandroid.bean.domain.event;

public class BSMsgStateDataEvent {
    public String did;
    public int type;
    public int param;
    /**
     * Builds a fresh instance on each call, so two events never share state.
     */
    public static BSMsgStateDataEvent getInstance(String did, int type,int param) {
        return new BSMsgStateDataEvent(did, type,param);
    }
    public BSMsgStateDataEvent(String did, int type,int param) {
        this.did = did;
        this.type=type;
        this.param=param;
    }
}
