/*
 * Holds one Ys7 device-list reply: a status code, the returned devices as name and serial pairs,
 * and paging data reduced to a single total count. The types are plain holders with no logic, so
 * any check of the code or of missing entries falls to the caller.
 */
package com.alrelix.iotandroid.bean.response;

import java.util.List;

/**
 * Devices of a Ys7 (EZVIZ) open-platform account.
 */
public class Ys7DeviceListResoponse {
    /**
     * Kept as a String, so callers compare it as text rather than as a number.
     */
    private String code;
    private List<DataBean> data;
    private PageBean page;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public static class DataBean {
        private String deviceName;
        private String deviceSerial;

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getDeviceSerial() {
            return deviceSerial;
        }

        public void setDeviceSerial(String deviceSerial) {
            this.deviceSerial = deviceSerial;
        }
    }

    public static class PageBean {
        private int total;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
