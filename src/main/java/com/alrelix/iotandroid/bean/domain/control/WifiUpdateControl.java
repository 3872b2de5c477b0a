/*
 * Command object with setters only. The caller fills userId, detailsId, type, password and an
 * UpgradeBean holding the firmware url and version, then the object is serialized as it stands.
 * Any field not set stays null, or 0 for type.
 */
package com.alrelix.iotandroid.bean.domain.control;

/**
 * Type 11 command asking a device to fetch and install new Wi-Fi module firmware.
 */
public class WifiUpdateControl {
    private String userId;
    private String detailsId;
    private int type;
    private String password;
    private UpgradeBean upgrade;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDetailsId(String detailsId) {
        this.detailsId = detailsId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUpgrade(UpgradeBean upgrade) {
        this.upgrade = upgrade;
    }

    public static class UpgradeBean {
        private String url;
        private String version;

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
