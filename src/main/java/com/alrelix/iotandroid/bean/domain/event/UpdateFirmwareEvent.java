/*
 * Groups four strings, uid, sysver, appver and oemid, in one public mutable object. getInstance
 * forwards them in that order to the constructor and adds nothing.
 */
package com.alrelix.iotandroid.bean.domain.event;

public class UpdateFirmwareEvent {

    public String uid;
    public String sysver;
    public String appver;
    public  String oemid;

    public static UpdateFirmwareEvent getInstance(String uid, String sysver, String appver,String oemid) {
        return new UpdateFirmwareEvent(uid, sysver, appver,oemid);
    }

    public UpdateFirmwareEvent(String uid, String sysver, String appver,String oemid) {
        this.uid = uid;
        this.sysver = sysver;
        this.appver = appver;
        this.oemid = oemid;
    }
}
