/*
 * Groups one day's PlayBackBean records under a day label, with a boolean state that marks whether
 * that day's row is open.
 */
package com.alrelix.iotandroid.bean.domain;

import com.alrelix.iotandroid.bean.PlayBackBean;

import java.util.List;

/**
 * The record files of one day; state tells whether the day's row is expanded.
 */
public class HistoryListData {
    private String day;
    private List<PlayBackBean> mData;
    private boolean state;

    /**
     * state is not set here, so every new day starts with state false, that is, collapsed.
     */
    public HistoryListData(String day, List<PlayBackBean> mData) {
        this.day = day;
        this.mData = mData;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public List<PlayBackBean> getmData() {
        return mData;
    }

    public void setmData(List<PlayBackBean> mData) {
        this.mData = mData;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
