package com.alrelix.iotandroid.bean.domain;

/**
 * One MCU file stored on the device, as listed in mcuOta.files: n is its name, s its size in
 * bytes.
 */
public class FilesBean {
    private String n;
    private Long s;

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public Long getS() {
        return s;
    }

    public void setS(Long s) {
        this.s = s;
    }
}
