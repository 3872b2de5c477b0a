/*
 * Holds a device's reported status as private fields: strings for identity and version values, and
 * ints for status flags, counters and capability values. Like the camera event it has no
 * constructor, so strings start as null and ints as 0 until their setters run, and each accessor
 * touches only one field. Nothing is validated or derived. For example, sdfree and sdtotal are
 * stored independently, so a caller computing sdtotal - sdfree gets whatever the two setters were
 * given.
 */
package com.alrelix.iotandroid.bean.domain.event;

public class DeviceInfoStatusEvent {

    /**
     * alias's getter is the first method but its setter sits far below, next to setDeviceid,
     * because accessors do not follow field order.
     */
    private String alias;
    private String deviceid;
    private String sys_ver;
    private String app_version;
    private String oem_id;
    private String mac;
    private String wifimac;
    private int now;
    private int osdenable;
    private int alarm_status;
    private int upnp_status;
    private int p2pstatus;
    private int dnsenable;
    /**
     * haveWifi, haveMic, haveHorn and haveMotor are ints, not booleans, so callers compare them
     * against numbers and any int is accepted.
     */
    private int haveWifi;
    private int syswifi_mode;
    private int sdstatus;
    private int record_sd_status;
    /**
     * devicetype and devicesubtype are separate fields with no link between them in this class.
     */
    private int devicetype;

    /**
     * dns_status and dnsenable are separate fields, and setting one never changes the other.
     */
    private int dns_status;
    private int internet;
    private int externwifi;

    /**
     * encrypt and under are plain ints stored exactly as given.
     */
    private int encrypt;
    private int under;
    private String customer_code;
    /**
     * sdtotal, sdfree and sdlevel are ints that are not checked against each other, so sdfree can
     * exceed sdtotal if the values passed in say so.
     */
    private int sdtotal;
    private int sdfree;
    private int sdlevel;
    private int timeplan_ver;
    /**
     * camera_type here is independent of cameratype in DeviceCameraEvent, and the two objects are
     * filled separately.
     */
    private int camera_type;
    /**
     * params_md5 is stored as the string it was given; this class does not compute or compare any
     * hash.
     */
    private String params_md5;
    private int pwd_change_realtime;
    private int ircut_forceon;
    private int hardwareTestFunc;
    private int haveMic;
    private int haveHorn;
    private int haveMotor;
    private int pixel;
    private int cameraMode;
    private int devicesubtype;

    /**
     * Returns null until setAlias is called, as every String getter here does for its own field.
     */
    public String getAlias() {
        return alias;
    }

    public int getCameraMode() {
        return cameraMode;
    }

    public void setCameraMode(int cameraMode) {
        this.cameraMode = cameraMode;
    }

    public int getPixel() {
        return pixel;
    }

    public void setPixel(int pixel) {
        this.pixel = pixel;
    }

    public int getHaveMotor() {
        return haveMotor;
    }

    public void setHaveMotor(int haveMotor) {
        this.haveMotor = haveMotor;
    }

    public int getHaveHorn() {
        return haveHorn;
    }

    public void setHaveHorn(int haveHorn) {
        this.haveHorn = haveHorn;
    }

    public int getHaveMic() {
        return haveMic;
    }

    public void setHaveMic(int haveMic) {
        this.haveMic = haveMic;
    }

    public int getHaveWifi() {
        return haveWifi;
    }

    public void setHaveWifi(int haveWifi) {
        this.haveWifi = haveWifi;
    }

    public int getDevicesubtype() {
        return devicesubtype;
    }

    public void setDevicesubtype(int devicesubtype) {
        this.devicesubtype = devicesubtype;
    }

    /**
     * hardwareTestFunc is a single int, and nothing here splits it into parts.
     */
    public int getHardwareTestFunc() {
        return hardwareTestFunc;
    }

    public void setHardwareTestFunc(int hardwareTestFunc) {
        this.hardwareTestFunc = hardwareTestFunc;
    }

    public int getIrcut_forceon() {
        return ircut_forceon;
    }

    public void setIrcut_forceon(int ircut_forceon) {
        this.ircut_forceon = ircut_forceon;
    }

    public int getPwd_change_realtime() {
        return pwd_change_realtime;
    }

    public void setPwd_change_realtime(int pwd_change_realtime) {
        this.pwd_change_realtime = pwd_change_realtime;
    }

    public String getParams_md5() {
        return params_md5;
    }

    public void setParams_md5(String params_md5) {
        this.params_md5 = params_md5;
    }

    public int getCamera_type() {
        return camera_type;
    }

    public void setCamera_type(int camera_type) {
        this.camera_type = camera_type;
    }

    public int getTimeplan_ver() {
        return timeplan_ver;
    }

    public void setTimeplan_ver(int timeplan_ver) {
        this.timeplan_ver = timeplan_ver;
    }

    public int getSdlevel() {
        return sdlevel;
    }

    public void setSdlevel(int sdlevel) {
        this.sdlevel = sdlevel;
    }

    public int getSdfree() {
        return sdfree;
    }

    public void setSdfree(int sdfree) {
        this.sdfree = sdfree;
    }

    public int getSdtotal() {
        return sdtotal;
    }

    public void setSdtotal(int sdtotal) {
        this.sdtotal = sdtotal;
    }

    public String getCustomer_code() {
        return customer_code;
    }

    public void setCustomer_code(String customer_code) {
        this.customer_code = customer_code;
    }

    public int getUnder() {
        return under;
    }

    public void setUnder(int under) {
        this.under = under;
    }

    public int getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(int encrypt) {
        this.encrypt = encrypt;
    }

    public int getExternwifi() {
        return externwifi;
    }

    public void setExternwifi(int externwifi) {
        this.externwifi = externwifi;
    }

    /**
     * Paired with getAlias at the top of the class.
     */
    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getSys_ver() {
        return sys_ver;
    }

    public void setSys_ver(String sys_ver) {
        this.sys_ver = sys_ver;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getOem_id() {
        return oem_id;
    }

    public void setOem_id(String oem_id) {
        this.oem_id = oem_id;
    }

    /**
     * now is an int, so any time value stored in it is limited to the signed 32-bit range.
     */
    public int getNow() {
        return now;
    }

    public void setNow(int now) {
        this.now = now;
    }

    public int getAlarm_status() {
        return alarm_status;
    }

    public void setAlarm_status(int alarm_status) {
        this.alarm_status = alarm_status;
    }

    public int getUpnp_status() {
        return upnp_status;
    }

    public void setUpnp_status(int upnp_status) {
        this.upnp_status = upnp_status;
    }

    public int getDnsenable() {
        return dnsenable;
    }

    public void setDnsenable(int dnsenable) {
        this.dnsenable = dnsenable;
    }

    public int getOsdenable() {
        return osdenable;
    }

    public void setOsdenable(int osdenable) {
        this.osdenable = osdenable;
    }

    public int getSyswifi_mode() {
        return syswifi_mode;
    }

    public void setSyswifi_mode(int syswifi_mode) {
        this.syswifi_mode = syswifi_mode;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getWifimac() {
        return wifimac;
    }

    public void setWifimac(String wifimac) {
        this.wifimac = wifimac;
    }

    /**
     * sdstatus and record_sd_status are kept apart, and no method derives one from the other.
     */
    public int getSdstatus() {
        return sdstatus;
    }

    public void setSdstatus(int sdstatus) {
        this.sdstatus = sdstatus;
    }

    public int getRecord_sd_status() {
        return record_sd_status;
    }

    public void setRecord_sd_status(int record_sd_status) {
        this.record_sd_status = record_sd_status;
    }

    public int getDns_status() {
        return dns_status;
    }

    public void setDns_status(int dns_status) {
        this.dns_status = dns_status;
    }

    public int getInternet() {
        return internet;
    }

    public void setInternet(int internet) {
        this.internet = internet;
    }

    public int getP2pstatus() {
        return p2pstatus;
    }

    public void setP2pstatus(int p2pstatus) {
        this.p2pstatus = p2pstatus;
    }

    /**
     * Returns 0 for an instance whose setter was never called, which looks the same as a reported
     * 0.
     */
    public int getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(int devicetype) {
        this.devicetype = devicetype;
    }
}
