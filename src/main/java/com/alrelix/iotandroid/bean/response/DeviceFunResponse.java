/*
 * One page of results: items holds this page's entries and totalPage the page count the server
 * reports, which reads 0 if unset. Each ItemsBean keeps an id with name and enName, two separate
 * strings; nothing here picks one by locale.
 */
package com.alrelix.iotandroid.bean.response;

import java.util.List;

/**
 * One page of remote-control function types.
 */
public class DeviceFunResponse {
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
        private int id;
        private String name;
        private String enName;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getEnName() {
            return enName;
        }

        public void setEnName(String enName) {
            this.enName = enName;
        }
    }
}
