package com.alrelix.iotandroid.bean.response;

/**
 * An update notice for a device and the help page that explains it.
 */
public class UpDateAlertResponse {
    private int alertNum;
    private String details;
    private String helpUrl;

    public int getAlertNum() {
        return alertNum;
    }

    public void setAlertNum(int alertNum) {
        this.alertNum = alertNum;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }
}
