/*
 * Holds one page of messages with the total page count; each ItemsBean is a plain holder for an
 * id, text, a numeric message type, an auth state and two date strings, with no parcelling or
 * conversion.
 */
package com.alrelix.iotandroid.bean.response;

import java.util.List;

/**
 * One page of the user's messages.
 */
public class MsgResponse {
    private List<ItemsBean> items;
    /**
     * Stays 0 when the response has no page count.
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
        private long id;
        private String message;
        /**
         * Integer code kept as received; this class does not interpret it.
         */
        private int messageType;
        private int authState;
        /**
         * Both date fields are kept as the strings received; nothing here parses or compares them.
         */
        private String currentDate;
        private String addTime;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getMessageType() {
            return messageType;
        }

        public void setMessageType(int messageType) {
            this.messageType = messageType;
        }

        public int getAuthState() {
            return authState;
        }

        public void setAuthState(int authState) {
            this.authState = authState;
        }

        public String getCurrentDate() {
            return currentDate;
        }

        public void setCurrentDate(String currentDate) {
            this.currentDate = currentDate;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }
    }
}
