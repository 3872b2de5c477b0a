package com.alrelix.iotandroid.bean.response;

import java.util.List;

/**
 * The firmware versions offered for a device.
 */
public class UpDateWifiResopense {
    private List<UpDateAppResponse> items;

    public List<UpDateAppResponse> getItems() {
        return items;
    }

    public void setItems(List<UpDateAppResponse> items) {
        this.items = items;
    }
}
