/*
 * Plain holder with no behaviour beyond getters and setters, nested three levels deep: the device,
 * its aliyun block with an aliyunArea, and its p2pDetails block with a server. A reader walks the
 * chain itself. Any link stays null if never set, so getAliyun().getAliyunArea().getProductKey()
 * needs a null check at each step.
 */
package com.alrelix.iotandroid.bean.response;

/**
 * A device record as needed for provisioning: its Aliyun identity, P2P details and board settings.
 */
public class DeviceInfoResoponse {
    private long id;
    /**
     * productId is an int and the device id a long, matching the types in
     * DeviceListResponse.ItemsBean.
     */
    private int productId;
    /**
     * A did is held both here and in p2pDetails. They are separate fields, and nothing in this
     * class keeps them equal.
     */
    private String did;
    private String serialNum;
    private String verifyCode;
    private String wv;
    /**
     * scmMode and mcuId are boxed and stay null when unset, whereas csrId and switchNum are
     * primitive and read 0. A caller therefore cannot tell an unset csrId from a real 0.
     */
    private Integer scmMode;
    private Integer mcuId;
    private int csrId;
    private int switchNum;
    private long superUserId;
    private AliyunBean aliyun;
    private P2pDetailsBean p2pDetails;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getWv() {
        return wv;
    }

    public void setWv(String wv) {
        this.wv = wv;
    }

    public Integer getScmMode() {
        return scmMode;
    }

    public void setScmMode(Integer scmMode) {
        this.scmMode = scmMode;
    }

    public Integer getMcuId() {
        return mcuId;
    }

    public void setMcuId(Integer mcuId) {
        this.mcuId = mcuId;
    }

    public int getCsrId() {
        return csrId;
    }

    public void setCsrId(int csrId) {
        this.csrId = csrId;
    }

    public int getSwitchNum() {
        return switchNum;
    }

    public void setSwitchNum(int switchNum) {
        this.switchNum = switchNum;
    }

    public long getSuperUserId() {
        return superUserId;
    }

    public void setSuperUserId(long superUserId) {
        this.superUserId = superUserId;
    }

    public AliyunBean getAliyun() {
        return aliyun;
    }

    public void setAliyun(AliyunBean aliyun) {
        this.aliyun = aliyun;
    }

    public P2pDetailsBean getP2pDetails() {
        return p2pDetails;
    }

    public void setP2pDetails(P2pDetailsBean p2pDetails) {
        this.p2pDetails = p2pDetails;
    }

    /**
     * The device's Aliyun identity: areaId, deviceName and deviceSecret, plus the region block
     * holding the product key and base URL.
     */
    public static class AliyunBean {
        private int areaId;
        private String deviceName;
        private String deviceSecret;
        private AliyunAreaBean aliyunArea;

        public int getAreaId() {
            return areaId;
        }

        public void setAreaId(int areaId) {
            this.areaId = areaId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getDeviceSecret() {
            return deviceSecret;
        }

        public void setDeviceSecret(String deviceSecret) {
            this.deviceSecret = deviceSecret;
        }

        public AliyunAreaBean getAliyunArea() {
            return aliyunArea;
        }

        public void setAliyunArea(AliyunAreaBean aliyunArea) {
            this.aliyunArea = aliyunArea;
        }

        /**
         * Maps only productKey and baseUrl, fewer fields than the AliyunAreaBean under
         * DeviceListResponse, so the two classes are not interchangeable.
         */
        public static class AliyunAreaBean {
            private String productKey;
            private String baseUrl;

            public String getProductKey() {
                return productKey;
            }

            public void setProductKey(String productKey) {
                this.productKey = productKey;
            }

            public String getBaseUrl() {
                return baseUrl;
            }

            public void setBaseUrl(String baseUrl) {
                this.baseUrl = baseUrl;
            }
        }
    }

    /**
     * P2P connection details: did, apiLicense and the server block.
     */
    public static class P2pDetailsBean {
        private String did;
        private String apiLicense;
        private ServerBean server;

        public String getDid() {
            return did;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public String getApiLicense() {
            return apiLicense;
        }

        public void setApiLicense(String apiLicense) {
            this.apiLicense = apiLicense;
        }

        public ServerBean getServer() {
            return server;
        }

        public void setServer(ServerBean server) {
            this.server = server;
        }

        /**
         * Holds crckey and initString as opaque strings; this class neither parses nor checks
         * them.
         */
        public static class ServerBean {
            private String crckey;
            private String initString;

            public String getCrckey() {
                return crckey;
            }

            public void setCrckey(String crckey) {
                this.crckey = crckey;
            }

            public String getInitString() {
                return initString;
            }

            public void setInitString(String initString) {
                this.initString = initString;
            }
        }
    }
}
