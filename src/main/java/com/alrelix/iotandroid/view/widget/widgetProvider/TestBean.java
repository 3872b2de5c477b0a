/*
 * Holds one widget entry as plain fields with get/set pairs and no logic or checks. Gson reads and
 * writes the private fields directly by name. Numbers start at 0 and strings at null until they
 * are set or read from JSON.
 */
package com.alrelix.iotandroid.view.widget.widgetProvider;

/**
 * One home-screen widget button: the control it triggers and the fields of the automatic-control
 * request (time, userId, verify) sent when the button is tapped. Saved as a Gson list under
 * "AppWidgetDataList" + userId; the field names are the keys of that JSON.
 */
public class TestBean {
    /**
     * With no annotations, each field name as written is its JSON key: renaming a field makes
     * lists that are already saved leave it at its default, and changing its type can make reading
     * old JSON fail.
     */
    private String name;
    private String deviceName;
    private long deviceId;
    private long detailsId;
    private int productId;
    private int addType;
    private long time;
    private long userId;
    private String verify;
    private int scmMode;
    private int state;
    private long controlId;
    private long subControlId;
    private int page;
    private int num;
    private int type;

    public String getName() {
        return name;
    }

    /**
     * Null is accepted for the String fields; by default, Gson then leaves that key out when
     * writing.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * The stored value is returned as it is; an entry read from JSON without this key reports 0.
     */
    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public long getDetailsId() {
        return detailsId;
    }

    public void setDetailsId(long detailsId) {
        this.detailsId = detailsId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getAddType() {
        return addType;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public int getScmMode() {
        return scmMode;
    }

    public void setScmMode(int scmMode) {
        this.scmMode = scmMode;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getControlId() {
        return controlId;
    }

    public void setControlId(long controlId) {
        this.controlId = controlId;
    }

    public long getSubControlId() {
        return subControlId;
    }

    public void setSubControlId(long subControlId) {
        this.subControlId = subControlId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
