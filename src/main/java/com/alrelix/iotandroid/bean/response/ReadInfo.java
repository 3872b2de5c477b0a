/*
 * Mutable holder of an int count and two long time values, each with a plain getter and setter
 * that do no validation or conversion.
 */
package com.alrelix.iotandroid.bean.response;

public class ReadInfo {

    private int showNum;
    private long showTime;
    private long updateTime;

    public int getShowNum() {
        return showNum;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
