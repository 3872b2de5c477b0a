/*
 * Holds a list of devices with a total count; each ItemsBean is a plain holder for an id, name,
 * zone, two rc strings and an open flag.
 */
package com.alrelix.iotandroid.bean.response.Oauth;

import java.util.List;

/**
 * The devices linked to a third-party (Tmall) account.
 */
public class OauthDeviceListResopense {
    private List<ItemsBean> items;
    /**
     * A count of items, not of pages as in the paged responses, and nothing here checks it against
     * the size of items.
     */
    private int totalNum;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public static class ItemsBean {
        private long id;
        private String name;
        private String zone;
        /**
         * rcType and rcName are stored as the strings received and are not checked against each
         * other.
         */
        private String rcType;
        private String rcName;
        /**
         * The accessors are named isIsOpen and setIsOpen, so JavaBeans-style tools see the
         * property as isOpen rather than open.
         */
        private boolean isOpen;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getZone() {
            return zone;
        }

        public void setZone(String zone) {
            this.zone = zone;
        }

        public String getRcType() {
            return rcType;
        }

        public void setRcType(String rcType) {
            this.rcType = rcType;
        }

        public String getRcName() {
            return rcName;
        }

        public void setRcName(String rcName) {
            this.rcName = rcName;
        }

        public boolean isIsOpen() {
            return isOpen;
        }

        public void setIsOpen(boolean isOpen) {
            this.isOpen = isOpen;
        }
    }
}
