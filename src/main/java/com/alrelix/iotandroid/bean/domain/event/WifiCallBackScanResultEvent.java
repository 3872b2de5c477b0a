/*
 * Holds one result entry for a did: ssid and mac strings plus security, dbm0, dbm1, mode, channel
 * and bEnd ints, all public and set by the constructor.
 */
package com.alrelix.iotandroid.bean.domain.event;

public class WifiCallBackScanResultEvent {
    public String did;
    public String ssid;
    public String mac;
    public int security;
    public int dbm0;
    public int dbm1;
    public int mode;
    public int channel;
    /**
     * bEnd is an int, not a boolean; the code here gives no meaning to its values and stores
     * whatever the caller passes.
     */
    public int bEnd;

    public static WifiCallBackScanResultEvent getInstance(String did, String ssid, String mac, int security, int dbm0, int dbm1, int mode, int channel, int bEnd) {
        return new WifiCallBackScanResultEvent(did, ssid, mac, security, dbm0, dbm1, mode, channel, bEnd);
    }

    public WifiCallBackScanResultEvent(String did, String ssid, String mac, int security, int dbm0, int dbm1, int mode, int channel, int bEnd) {
        this.did = did;
        this.ssid = ssid;
        this.mac = mac;
        this.security = security;
        this.dbm0 = dbm0;
        this.dbm1 = dbm1;
        this.mode = mode;
        this.channel = channel;
        this.bEnd = bEnd;
    }
}
