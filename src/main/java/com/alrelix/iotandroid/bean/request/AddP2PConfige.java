/*
 * Plain mutable holder for four strings, filled either all at once through the four-argument
 * constructor or one at a time through setters after the empty constructor; nothing is validated,
 * so any field may be null.
 */
package com.alrelix.iotandroid.bean.request;

public class AddP2PConfige {

    private String key;
    private String server;
    private String did;
    private String licence;

    public AddP2PConfige(String key, String server, String did, String licence) {
        this.key = key;
        this.server = server;
        this.did = did;
        this.licence = licence;
    }

    /**
     * Every field starts null until its setter runs.
     */
    public AddP2PConfige() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getLicence() {
        return licence;
    }

    public void setLicence(String licence) {
        this.licence = licence;
    }
}
