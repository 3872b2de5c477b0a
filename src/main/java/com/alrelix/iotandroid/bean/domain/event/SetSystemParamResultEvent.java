/*
 * Has the same did, paramType and result fields as SetSysUserResultEvent but is a distinct type,
 * so neither stands in for the other.
 */
package com.alrelix.iotandroid.bean.domain.event;

public class SetSystemParamResultEvent {

    public String did;
    public int paramType;
    public int result;

    public static SetSystemParamResultEvent getInstance(String did, int paramType, int result) {
        return new SetSystemParamResultEvent(did, paramType, result);
    }

    public SetSystemParamResultEvent(String did, int paramType, int result) {
        this.did = did;
        this.paramType = paramType;
        this.result = result;
    }

}
