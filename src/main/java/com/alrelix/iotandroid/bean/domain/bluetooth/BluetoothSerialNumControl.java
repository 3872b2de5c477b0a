/*
 * Plain holder for a serial-number control command. BlueteoothSend.setBodyInfo reads its six
 * values through the getters and encodes them in the order type, serial number, verify code,
 * control number, control state, control type.
 */
package com.alrelix.iotandroid.bean.domain.bluetooth;

/**
 * @class: BluetoothSerialNumControl
 * @description: 自定义协议 普通蓝牙通讯 设备编号
 */

public class BluetoothSerialNumControl {

    int type, controlNum, controlState, controlType;
    String serialNum, verifyCode;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public int getControlNum() {
        return controlNum;
    }

    public void setControlNum(int controlNum) {
        this.controlNum = controlNum;
    }

    public int getControlState() {
        return controlState;
    }

    public void setControlState(int controlState) {
        this.controlState = controlState;
    }

    public int getControlType() {
        return controlType;
    }

    public void setControlType(int controlType) {
        this.controlType = controlType;
    }

    /**
     * serialNum and verifyCode must be non-null before encoding, because BlueteoothSend calls
     * getBytes on them. Neither the constructor nor any setter checks ranges.
     */
    public BluetoothSerialNumControl(int type, String serialNum, String verifyCode, int controlNum, int controlState, int controlType) {
        this.type = type;
        this.serialNum = serialNum;
        this.verifyCode = verifyCode;
        this.controlNum = controlNum;
        this.controlState = controlState;
        this.controlType = controlType;
    }
}
