/*
 * Plain mutable holder for a device id, a control id and the state, controlNum and doorNum ints,
 * all public and set through the single constructor.
 */
package com.alrelix.iotandroid.bean.cache;

public class DeviceLongBean {

    public long deviceId;
    public long controlId;
    public int state;
    public int controlNum;
    public int doorNum;

    public DeviceLongBean(long deviceId, long controlId, int state, int controlNum,int doorNum) {
        this.deviceId = deviceId;
        this.controlId = controlId;
        this.state = state;
        this.controlNum = controlNum;
        this.doorNum = doorNum;
    }


}
