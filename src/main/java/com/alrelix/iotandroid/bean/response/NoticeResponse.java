/*
 * Holds one page of notices with the total page count; each ItemsBean is a plain holder for an id,
 * title, URL, numeric creation time and a ReadInfo object, with no parcelling.
 */
package com.alrelix.iotandroid.bean.response;

import java.util.List;

/**
 * One page of notices.
 */
public class NoticeResponse {
    private List<ItemsBean> items;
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
        private String title;
        private String url;
        /**
         * Kept as a long, unlike the string dates in MsgResponse; this class does not convert or
         * format it.
         */
        private long createTime;
        /**
         * Stays null until set, so callers must check it before reading from it.
         */
        private ReadInfo readInfo;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public ReadInfo getReadInfo() {
            return readInfo;
        }

        public void setReadInfo(ReadInfo readInfo) {
            this.readInfo = readInfo;
        }
    }
}
