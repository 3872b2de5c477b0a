/*
 * Plain holder of four public string fields, each null until assigned.
 */
package com.alrelix.iotandroid.bean.device;

public class AppWidgetInfoBean {

    public String userId;
    public String deviceId;
    public String controlId;
    public String title;

}
