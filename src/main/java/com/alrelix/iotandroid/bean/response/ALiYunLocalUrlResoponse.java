package com.alrelix.iotandroid.bean.response;

/**
 * One Aliyun IoT region the server offers (id and name).
 */
public class ALiYunLocalUrlResoponse {
    private int id;
    private String areaName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
