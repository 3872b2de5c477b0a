package com.alrelix.iotandroid.bean.domain;

/**
 * One button of a device screen's bottom bar: its label, its kind and whether it is on.
 */
public class AddDeviceItem {
    private String name;
    private int type;
    private boolean state;

    public AddDeviceItem(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
