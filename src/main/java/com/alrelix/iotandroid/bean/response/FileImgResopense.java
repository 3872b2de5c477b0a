/*
 * Plain holder for a numeric id and a URL string, filled by setters or deserialization; the id
 * stays 0 when never set.
 */
package com.alrelix.iotandroid.bean.response;

/**
 * An uploaded file: its id and download URL.
 */
public class FileImgResopense {
    private long id;
    private String requestUrl;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }
}
