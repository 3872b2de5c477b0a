package com.alrelix.iotandroid.bean.response;

/**
 * Result of a sign-in: the session token.
 */
public class LoginResponse {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
