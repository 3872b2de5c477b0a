/*
 * Holds a list of links, each ItemsBean tying an entry id to a device id, a control id and a
 * sub-control id, with a free-form info string; there is no paging field.
 */
package com.alrelix.iotandroid.bean.response.Oauth;

import java.util.List;

/**
 * The controls linked to a third-party (Tmall) device.
 */
public class OauthControlListResopense {
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean {
        private long id;
        private long deviceId;
        private long controlId;
        /**
         * All ids are longs that stay 0 when absent, so a 0 cannot be told apart from a missing
         * value.
         */
        private long subControlId;
        /**
         * Kept as the raw string received; this class does not parse it.
         */
        private String info;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(long deviceId) {
            this.deviceId = deviceId;
        }

        public long getControlId() {
            return controlId;
        }

        public void setControlId(long controlId) {
            this.controlId = controlId;
        }

        public long getSubControlId() {
            return subControlId;
        }

        public void setSubControlId(long subControlId) {
            this.subControlId = subControlId;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }
}
