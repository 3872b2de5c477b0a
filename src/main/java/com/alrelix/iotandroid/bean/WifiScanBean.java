package com.alrelix.iotandroid.bean;

/**
 * One network of a camera's Wi-Fi scan; same fields as WifiCallBackScanResultEvent without bEnd.
 */
public class WifiScanBean {
    private String did;
    private String ssid;
    private String mac;
    private int security;
    private int dbm0;
    private int dbm1;
    private int mode;
    private int channel;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getSecurity() {
        return security;
    }

    public void setSecurity(int security) {
        this.security = security;
    }

    public int getDbm0() {
        return dbm0;
    }

    public void setDbm0(int dbm0) {
        this.dbm0 = dbm0;
    }

    public int getDbm1() {
        return dbm1;
    }

    public void setDbm1(int dbm1) {
        this.dbm1 = dbm1;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    /**
     * The same network: same camera, SSID and MAC. SettingWifiActivity adds a scan result only
     * when the list does not contain it yet, and every scan reports the networks again.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WifiScanBean)) {
            return false;
        }
        WifiScanBean other = (WifiScanBean) o;
        return java.util.Objects.equals(did, other.did) && java.util.Objects.equals(ssid, other.ssid)
                && java.util.Objects.equals(mac, other.mac);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(did, ssid, mac);
    }
}
