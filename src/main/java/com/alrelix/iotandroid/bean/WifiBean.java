/*
 * Mutable holder for one set of camera Wi-Fi settings: every field has a getter and setter that
 * store and return the value unchanged, with no checks, defaults or links between fields. Unset
 * fields stay 0 or null, so a caller must fill every field its request needs. It keeps Object's
 * equals and hashCode, so two beans with equal values still compare unequal, unlike WifiScanBean.
 */
package com.alrelix.iotandroid.bean;

/**
 * A camera's Wi-Fi settings as sent with NativeCaller.PPPPWifiSetting; same fields as
 * WifICallBackParamsEvent plus the signal level of the chosen network.
 */
public class WifiBean {
    /**
     * Camera id the settings belong to; nothing here ties it to the other fields.
     */
    private String did;
    /**
     * Kept as an int flag, not a boolean, so any value passes through as set.
     */
    private int enable;
    private String ssid;
    private int channel;
    private int mode;
    private int authtype;
    private int encryp;
    private int keyformat;
    private int defkey;
    /**
     * key1 to key4 each pair with the key*_bits field of the same number; the bean does not keep a
     * key string and its bit count consistent.
     */
    private String key1;
    private String key2;
    private String key3;
    private String key4;
    private int key1_bits;
    private int key2_bits;
    private int key3_bits;
    private int key4_bits;
    /**
     * Stored apart from the four numbered keys and their bit counts; setting it changes none of
     * them.
     */
    private String wpa_psk;
    /**
     * Only dbm0 is kept; WifiScanBean also has dbm1.
     */
    private int dbm0;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getAuthtype() {
        return authtype;
    }

    public void setAuthtype(int authtype) {
        this.authtype = authtype;
    }

    public int getEncryp() {
        return encryp;
    }

    public void setEncryp(int encryp) {
        this.encryp = encryp;
    }

    public int getKeyformat() {
        return keyformat;
    }

    public void setKeyformat(int keyformat) {
        this.keyformat = keyformat;
    }

    public int getDefkey() {
        return defkey;
    }

    public void setDefkey(int defkey) {
        this.defkey = defkey;
    }

    public String getKey1() {
        return key1;
    }

    public void setKey1(String key1) {
        this.key1 = key1;
    }

    public String getKey2() {
        return key2;
    }

    public void setKey2(String key2) {
        this.key2 = key2;
    }

    public String getKey3() {
        return key3;
    }

    public void setKey3(String key3) {
        this.key3 = key3;
    }

    public String getKey4() {
        return key4;
    }

    public void setKey4(String key4) {
        this.key4 = key4;
    }

    public int getKey1_bits() {
        return key1_bits;
    }

    public void setKey1_bits(int key1_bits) {
        this.key1_bits = key1_bits;
    }

    public int getKey2_bits() {
        return key2_bits;
    }

    public void setKey2_bits(int key2_bits) {
        this.key2_bits = key2_bits;
    }

    public int getKey3_bits() {
        return key3_bits;
    }

    public void setKey3_bits(int key3_bits) {
        this.key3_bits = key3_bits;
    }

    public int getKey4_bits() {
        return key4_bits;
    }

    public void setKey4_bits(int key4_bits) {
        this.key4_bits = key4_bits;
    }

    public String getWpa_psk() {
        return wpa_psk;
    }

    public void setWpa_psk(String wpa_psk) {
        this.wpa_psk = wpa_psk;
    }

    public int getDbm0() {
        return dbm0;
    }

    public void setDbm0(int dbm0) {
        this.dbm0 = dbm0;
    }
}
