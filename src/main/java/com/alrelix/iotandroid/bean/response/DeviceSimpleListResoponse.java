/*
 * Holds a server response as a list of DataBean entries, each pairing a key number string with a
 * user name, filled only through the setters or a deserializer.
 */
package com.alrelix.iotandroid.bean.response;

import java.util.List;

/**
 * The learned keys of a device with the name given to each.
 */
public class DeviceSimpleListResoponse {
    /**
     * Stays null until set, and getData returns this same list object rather than a copy, so
     * changes to it show up here.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String keyNum;
        private String userName;

        public String getKeyNum() {
            return keyNum;
        }

        public void setKeyNum(String keyNum) {
            this.keyNum = keyNum;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
