/*
 * Bundles a device string with time settings: now, tz and ntp_enable as ints and ntp_svr as a
 * string, all public and stored unchanged.
 */
package com.alrelix.iotandroid.bean.domain.event;

public class DatetimeParamsEvent {
    public String did;
    public int now;
    public int tz;
    public int ntp_enable;
    public String ntp_svr;

    /**
     * now is an int, so any value passed must fit in the signed 32-bit range, and getInstance adds
     * nothing beyond calling the constructor.
     */
    public static DatetimeParamsEvent getInstance(String did, int now, int tz,int ntp_enable,String ntp_svr) {
        return new DatetimeParamsEvent(did, now, tz,ntp_enable,ntp_svr);
    }

    public DatetimeParamsEvent(String did, int now, int tz,int ntp_enable,String ntp_svr) {
        this.did = did;
        this.now = now;
        this.tz=tz;
        this.ntp_enable=ntp_enable;
        this.ntp_svr=ntp_svr;
    }
}
