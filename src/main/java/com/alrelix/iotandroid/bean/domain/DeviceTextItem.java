/*
 * Holds a device name, id, password and integer state code, all set together through the
 * constructor and changed afterwards by setters.
 */
package com.alrelix.iotandroid.bean.domain;

public class DeviceTextItem {
    private String deviceName;
    private String did;

    private String pwd;
    private int stateCode;

    /**
     * No no-arg constructor exists, so every instance starts with all four values supplied by the
     * caller.
     */
    public DeviceTextItem(String deviceName, String did, String pwd, int stateCode) {
        this.deviceName = deviceName;
        this.did = did;
        this.pwd = pwd;
        this.stateCode = stateCode;
    }

    public String getPwd(){
        return pwd;
    }
    public void setPwd(String pwd){
         this.pwd=pwd;
    }
    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public int getStateCode() {
        return stateCode;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }
}
