/*
 * Holds the values that are sent for a UDP device-setup exchange: add mode, connection and status
 * flags, Wi-Fi credentials, an optional IP address and a pair of verification strings. Both
 * verification strings are derived when setDetailsId is called, from the id, the current time in
 * seconds and a device name stored in MMKV. Until setDetailsId receives an id of at least 19
 * characters, verify, v and time stay at their defaults.
 */
package com.alrelix.iotandroid.bean.udp;

import com.alrelix.iotandroid.utils.MD5Utils;
import com.tencent.mmkv.MMKV;

/**
 * 自定义Udp实体类
 */
public class MyInitUdpInfo {
    private String detailsId;
    private String verify;
    private String v;
    /**
     * Unix time in seconds, captured in setDetailsId and mixed into both hashes, so it must be
     * sent together with verify and v.
     */
    private long time;
    private String verifyCode;
    private String serialNum;
    private int addMode;
    private int connectionStatus;
    private int statusType;
    private int wifiVerify;
    private int type;
    private String ipAddress;
    /**
     * Neither constructor sets detailsId, so verify and v remain null until setDetailsId runs.
     */
    public MyInitUdpInfo(int wifiVerify,int addMode, int connectionStatus, int statusType) {
        this.wifiVerify = wifiVerify;
        this.addMode = addMode;
        this.connectionStatus = connectionStatus;
        this.statusType = statusType;
    }
    public MyInitUdpInfo(int wifiVerify,int addMode, int connectionStatus, int statusType,String ipAddress) {
        this.wifiVerify = wifiVerify;
        this.addMode = addMode;
        this.connectionStatus = connectionStatus;
        this.statusType = statusType;
        this.ipAddress = ipAddress;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    private String wifiName;
    private String wifiPassword;

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public void setWifiPassword(String wifiPassword) {
        this.wifiPassword = wifiPassword;
    }

    public void setDetailsId(String detailsId) {
        this.detailsId = detailsId;
        // A shorter id leaves time, verify and v unchanged, and a null id throws a
        // NullPointerException before this check is reached.
        if (detailsId.length() >= 19) {
            time = System.currentTimeMillis() / 1000;
            // The input is the first 8 characters of the id, then the time, then the rest of the
            // id: for an id ABCDEFGH0123456789X and time 1700000000 this gives
            // ABCDEFGH17000000000123456789X. The result keeps characters 8 to 15 of the encoded
            // string.
            verify = MD5Utils.encode(detailsId.substring(0, 8) + time + detailsId.substring(8, detailsId.length())).substring(8, 16);
            MMKV mmkv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
            String v_name = mmkv.getString("Aliyun_DeviceName", "");
            // The input is the same string as for verify, with the stored device name appended; if
            // nothing is stored, the empty default makes the input identical to verify's.
            v = MD5Utils.encode(detailsId.substring(0, 8) + time + detailsId.substring(8, detailsId.length()) + v_name).substring(8, 16);
        }
    }

    public int getWifiVerify() {
        return wifiVerify;
    }

    public void setWifiVerify(int wifiVerify) {
        this.wifiVerify = wifiVerify;
    }

    public int getAddMode() {
        return addMode;
    }

    public void setAddMode(int addMode) {
        this.addMode = addMode;
    }

    public int getConnectionStatus() {
        return connectionStatus;
    }

    public void setConnectionStatus(int connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    public int getStatusType() {
        return statusType;
    }

    public void setStatusType(int statusType) {
        this.statusType = statusType;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
