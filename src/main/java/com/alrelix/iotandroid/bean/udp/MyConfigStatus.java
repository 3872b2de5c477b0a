/*
 * Gathers the values sent to a device during provisioning and the status fields it sends back, all
 * as plain getters and setters except setDetailsId. setDetailsId also fills the private time,
 * verify and v fields from the id, the current time in seconds and a name read from the shared
 * MMKV store. It must therefore run after that name is saved if v is to include it. Those three
 * fields have no getters or setters, so setDetailsId is the only code here that gives them values.
 */
package com.alrelix.iotandroid.bean.udp;

import com.alrelix.iotandroid.bean.request.AddP2PConfige;
import com.alrelix.iotandroid.utils.MD5Utils;
import com.tencent.mmkv.MMKV;

/**
 * Provisioning config written to a new device (BLE, UDP or AP) and the device's status reply read
 * back from JSON. Optional values are boxed so that unset ones stay null and are left out of the
 * JSON; setDetailsId signs the config as MyInitUdpInfo does.
 */
public class MyConfigStatus {
    private String detailsId;
    private String verify;
    /**
     * Built the same way as verify, but with the MMKV name appended to the text before hashing.
     */
    private String v;
    /**
     * Unix time in seconds at the moment setDetailsId signed the id. It stays 0 until then.
     */
    private long time;
    private int type;
    private int statusType;
    private int addMode;
    private int connectionStatus;
    private int wifiVerify;
    private String serialNum;
    private String verifyCode;
    private String wifiName;
    private String wifiPassword;
    private String admin;
    private Boolean clearUids;
    private int productId;
    private Integer csrId;
    private Integer switchNum;
    private String deviceSecret;
    private String porductKey;
    private String deviceName;
    private String baseUrl;
    private AddP2PConfige p2p;
    private String app;
    private Integer scmMode;
    private Boolean rv;
    private String ra;
    private String rb;
    private String rc;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatusType() {
        return statusType;
    }

    public void setStatusType(int statusType) {
        this.statusType = statusType;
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

    public int getWifiVerify() {
        return wifiVerify;
    }

    public void setWifiVerify(int wifiVerify) {
        this.wifiVerify = wifiVerify;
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

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public Boolean getClearUids() {
        return clearUids;
    }

    public void setClearUids(Boolean clearUids) {
        this.clearUids = clearUids;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public Integer getCsrId() {
        return csrId;
    }

    public void setCsrId(Integer csrId) {
        this.csrId = csrId;
    }

    public Integer getSwitchNum() {
        return switchNum;
    }

    public void setSwitchNum(Integer switchNum) {
        this.switchNum = switchNum;
    }

    public String getDeviceSecret() {
        return deviceSecret;
    }

    public void setDeviceSecret(String deviceSecret) {
        this.deviceSecret = deviceSecret;
    }

    public String getPorductKey() {
        return porductKey;
    }

    public void setPorductKey(String porductKey) {
        this.porductKey = porductKey;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public AddP2PConfige getP2p() {
        return p2p;
    }

    public void setP2p(AddP2PConfige p2p) {
        this.p2p = p2p;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public Integer getScmMode() {
        return scmMode;
    }

    public void setScmMode(Integer scmMode) {
        this.scmMode = scmMode;
    }

    public Boolean getRv() {
        return rv;
    }

    public void setRv(Boolean rv) {
        this.rv = rv;
    }

    public String getRa() {
        return ra;
    }

    public void setRa(String ra) {
        this.ra = ra;
    }

    public String getRb() {
        return rb;
    }

    public void setRb(String rb) {
        this.rb = rb;
    }

    public String getRc() {
        return rc;
    }

    public void setRc(String rc) {
        this.rc = rc;
    }

    private Integer mId;

    public Integer getmId() {
        return mId;
    }

    public void setmId(Integer mId) {
        this.mId = mId;
    }

    public String getDetailsId() {
        return detailsId;
    }

    public void setDetailsId(String detailsId) {
        // The field is stored before any check. A short id is therefore still kept, and a null id
        // is stored and then throws NullPointerException at the length test.
        this.detailsId = detailsId;
        // Ids shorter than 19 characters leave time, verify and v as they were: 0 and null on a
        // fresh object, or the values from an earlier call.
        if (detailsId.length() >= 19) {
            time = System.currentTimeMillis() / 1000;
            // Inserts the time between the first 8 characters and the rest of the id, then keeps
            // characters 8 to 15 of the encoded digest. For example, with id 0123456789ABCDEFGHI
            // and time 100, the hashed text is 01234567 + 100 + 89ABCDEFGHI, that is
            // 0123456710089ABCDEFGHI. verify is an 8-character slice of its encoding.
            verify = MD5Utils.encode(detailsId.substring(0, 8) + time + detailsId.substring(8, detailsId.length())).substring(8, 16);
            // Opens the juhuico MMKV store in multi-process mode, so a name written by another
            // process of the app is seen here.
            MMKV mmkv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
            // Falls back to an empty name if none has been saved. In that case the hashed text is
            // the same as for verify.
            String v_name = mmkv.getString("Aliyun_DeviceName", "");
            // Uses the same time value as verify, so both describe one signing moment.
            v = MD5Utils.encode(detailsId.substring(0, 8) + time + detailsId.substring(8, detailsId.length()) + v_name).substring(8, 16);
        }
    }
}
