/*
 * Plain record of one device's serial number, add mode, connection status, status type, verify
 * code and an int wifiVerify. It has a getter and setter per field and no other logic.
 */
package com.alrelix.iotandroid.bean.domain.control;

/**
 * @ClassName: WifiSmart
 * @Description: 控制记录
 */
public class WifiSmart {
    /**
     * Every string field starts null and wifiVerify starts at 0 until a setter runs; getters
     * return these defaults unchanged.
     */
    private String serialNum, addMode, connectionStatus, statusType,verifyCode;
    private int wifiVerify;

    public int getWifiVerify() {
        return wifiVerify;
    }

    public void setWifiVerify(int wifiVerify) {
        this.wifiVerify = wifiVerify;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public String getAddMode() {
        return addMode;
    }

    public void setAddMode(String addMode) {
        this.addMode = addMode;
    }

    public String getConnectionStatus() {
        return connectionStatus;
    }

    public void setConnectionStatus(String connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    public String getStatusType() {
        return statusType;
    }

    public void setStatusType(String statusType) {
        this.statusType = statusType;
    }
}
