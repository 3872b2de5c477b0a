/*
 * Plain holder for one hour row of the iDoor code screen. All six values are strings, so the hour
 * and zone are kept as display text and not as numbers. The four code slots key1 to key4 are set
 * and read independently.
 */
package com.alrelix.iotandroid.bean.domain;

/**
 * One hour row of the iDoor code screen: the hour text, the time zone and the four codes.
 */
public class IDoorTimeInfo {
    /**
     * HH keeps its capitalised name, so its accessors are getHH and setHH.
     */
    private String HH;
    private String zone;
    private String key1;
    private String key2;
    private String key3;
    private String key4;

    public String getHH() {
        return HH;
    }

    public void setHH(String HH) {
        this.HH = HH;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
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
}
