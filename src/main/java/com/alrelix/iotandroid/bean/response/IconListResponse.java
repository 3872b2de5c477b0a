/*
 * Wraps a list of icons, reusing the IconBean type nested in UserForControlResponse rather than
 * declaring its own item class.
 */
package com.alrelix.iotandroid.bean.response;

import java.util.List;

/**
 * The icons a control can be given.
 */
public class IconListResponse {
    private List<UserForControlResponse.IconBean> items;

    public List<UserForControlResponse.IconBean> getItems() {
        return items;
    }

    public void setItems(List<UserForControlResponse.IconBean> items) {
        this.items = items;
    }
}
