/*
 * Holds three credential strings, an access key id, its secret and a security token, with no
 * expiry field.
 */
package com.alrelix.iotandroid.bean.response;

/**
 * Temporary OSS credentials.
 */
public class STSResponse {
    private String accessKeyId;
    private String accessKeySecret;
    /**
     * Stays null until set, and nothing here checks that all three values are present together.
     */
    private String securityToken;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }
}
