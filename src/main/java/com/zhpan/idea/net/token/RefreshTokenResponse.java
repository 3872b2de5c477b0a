package com.zhpan.idea.net.token;

/**
 * Gson body of a token refresh: carries the new token.
 */
public class RefreshTokenResponse {
    private String token;

    public String getToken() {
        return token;
    }
}
