/*
 * Plain getter and setter holder with no logic. productId and scmMode are primitive ints, so a
 * value that is never set reads as 0 rather than null, unlike the boxed scmMode of
 * DeviceInfoResoponse. The three strings stay null when unset.
 */
package com.alrelix.iotandroid.bean.response;

/**
 * What the server knows of a device about to be added, by serial number.
 */
public class AddDeviceInfoResoponse {
    private int productId;
    private int scmMode;
    private String serialNum;
    private String verifyCode;
    /**
     * wv is kept as a raw string; nothing here parses it.
     */
    private String wv;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getScmMode() {
        return scmMode;
    }

    public void setScmMode(int scmMode) {
        this.scmMode = scmMode;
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

    public String getWv() {
        return wv;
    }

    public void setWv(String wv) {
        this.wv = wv;
    }
}
