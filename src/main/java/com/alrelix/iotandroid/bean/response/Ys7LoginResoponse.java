/*
 * Carries only the sign-in return code, as text, for the caller to check.
 */
package com.alrelix.iotandroid.bean.response;

/**
 * Result of a Ys7 sign-in.
 */
public class Ys7LoginResoponse {
    private String retcode;

    public String getRetcode() {
        return retcode;
    }

    public void setRetcode(String retcode) {
        this.retcode = retcode;
    }
}
