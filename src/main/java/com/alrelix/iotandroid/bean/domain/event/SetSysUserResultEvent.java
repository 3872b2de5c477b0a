/*
 * Reports a result int for a given did and paramType; getInstance builds a new instance on each
 * call, and the fields stay public and mutable.
 */
package com.alrelix.iotandroid.bean.domain.event;

public class SetSysUserResultEvent {
    public String did;
    public int paramType;
    public int result;

    public static SetSysUserResultEvent getInstance(String did, int paramType, int result) {
        return new SetSysUserResultEvent(did, paramType, result);
    }

    public SetSysUserResultEvent(String did, int paramType, int result) {
        this.did = did;
        this.paramType = paramType;
        this.result = result;
    }

}
