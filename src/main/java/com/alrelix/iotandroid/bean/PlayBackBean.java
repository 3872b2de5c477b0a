/*
 * Plain holder of three values, the camera did, the file path and videofilesize, with getters and
 * setters and no checks; unset fields stay null or 0.
 */
package com.alrelix.iotandroid.bean;

/**
 * One record file on a camera's card.
 */
public class PlayBackBean {
    private String did;
    private String path;
    private int videofilesize;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getVideofilesize() {
        return videofilesize;
    }

    public void setVideofilesize(int videofilesize) {
        this.videofilesize = videofilesize;
    }
}
