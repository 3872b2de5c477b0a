package com.alrelix.iotandroid.bean.request;

/**
 * Type 1000 command that drives the MCU firmware files on a device (list, delete, download).
 */
public class SCMIotRequest {
    private String userId;
    private String detailsId;
    private int type;
    private OtaBean mcuOta;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDetailsId() {
        return detailsId;
    }

    public void setDetailsId(String detailsId) {
        this.detailsId = detailsId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public OtaBean getMcuOta() {
        return mcuOta;
    }

    public void setMcuOta(OtaBean mcuOta) {
        this.mcuOta = mcuOta;
    }

    /**
     * status is the MCU OTA command. A download carries version, url and fileSize; a delete
     * carries the file's name n and size s as the device listed them. Unset fields stay null and
     * are left out of the JSON.
     */
    public static class OtaBean {
        private int status;
        private String version;
        private String url;
        private Integer fileSize;
        private String n;
        private Long s;

        public OtaBean() {
        }

        public OtaBean(int status) {
            this.status = status;
        }

        public OtaBean(int status, String n, Long s) {
            this.status = status;
            this.n = n;
            this.s = s;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public Integer getFileSize() {
            return fileSize;
        }

        public void setFileSize(Integer fileSize) {
            this.fileSize = fileSize;
        }
    }
}
