/*
 * Holds one release entry in plain getters and setters. The download address and size live in the
 * nested OssFileBean rather than on the entry itself, so a caller reads getOssFile() first, and
 * that stays null until setOssFile is called.
 */
package com.alrelix.iotandroid.bean.response;

/**
 * A published version (app, Wi-Fi or MCU firmware) and its download.
 */
public class UpDateAppResponse {
    /**
     * id is an int here, unlike the long ids in ShareUserResponse.
     */
    private int id;
    private String title;
    private String version;
    private String details;
    private OssFileBean ossFile;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public OssFileBean getOssFile() {
        return ossFile;
    }

    public void setOssFile(OssFileBean ossFile) {
        this.ossFile = ossFile;
    }

    public static class OssFileBean {
        private String requestUrl;
        /**
         * Stored as an int, so it cannot hold values above 2147483647.
         */
        private int fileSize;

        public String getRequestUrl() {
            return requestUrl;
        }

        public void setRequestUrl(String requestUrl) {
            this.requestUrl = requestUrl;
        }

        public int getFileSize() {
            return fileSize;
        }

        public void setFileSize(int fileSize) {
            this.fileSize = fileSize;
        }
    }
}
