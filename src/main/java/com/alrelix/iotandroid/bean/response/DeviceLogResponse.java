/*
 * Holds one page of log entries as plain mutable data. Each entry carries numeric codes, a
 * timestamp string and a nested user object. Accessors only read and write fields, with no
 * validation or derived values.
 */
package com.alrelix.iotandroid.bean.response;

import java.util.List;

/**
 * One page of a device's operation log.
 */
public class DeviceLogResponse {
    /**
     * Stays null until set. The setter keeps the caller's list reference, so later changes to that
     * list show through getItems.
     */
    private List<ItemsBean> items;
    /**
     * Defaults to 0 when never set. Nothing here compares it with the size of items.
     */
    private int totalPage;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public static class ItemsBean {
        private String details;
        private int controlNum;
        /**
         * Kept as raw text; no date format is parsed or checked here.
         */
        private String addTime;
        private long userId;
        /**
         * Set separately from userId, so nothing here keeps the two consistent. It may be null.
         */
        private UserBean user;
        /**
         * requestType, type and controlState are bare ints with no range checks. Each defaults to
         * 0.
         */
        private int requestType;
        private int type;
        private int controlState;

        public String getDetails() {
            return details;
        }

        public void setDetails(String details) {
            this.details = details;
        }

        public int getControlNum() {
            return controlNum;
        }

        public void setControlNum(int controlNum) {
            this.controlNum = controlNum;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public int getRequestType() {
            return requestType;
        }

        public void setRequestType(int requestType) {
            this.requestType = requestType;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getControlState() {
            return controlState;
        }

        public void setControlState(int controlState) {
            this.controlState = controlState;
        }

        /**
         * Carries only the nickname of the user attached to a log entry.
         */
        public static class UserBean {
            private String nickname;

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }
        }
    }
}
