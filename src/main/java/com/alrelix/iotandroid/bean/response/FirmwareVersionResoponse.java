/*
 * Carries a firmware id, a version string and a nested OssFileBean whose only field is the request
 * URL, so reaching the URL takes getOssFile().getRequestUrl().
 */
package com.alrelix.iotandroid.bean.response;

/**
 * The latest firmware of a product and where to download it.
 */
public class FirmwareVersionResoponse {
    private long id;
    private String version;
    /**
     * Stays null until set, so check it before reading the URL.
     */
    private OssFileBean ossFile;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public OssFileBean getOssFile() {
        return ossFile;
    }

    public void setOssFile(OssFileBean ossFile) {
        this.ossFile = ossFile;
    }

    public static class OssFileBean {
        private String requestUrl;

        public String getRequestUrl() {
            return requestUrl;
        }

        public void setRequestUrl(String requestUrl) {
            this.requestUrl = requestUrl;
        }
    }
}
