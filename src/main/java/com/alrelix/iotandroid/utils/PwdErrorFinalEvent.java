/*
 * Carries one device ID string in a public field that the constructor sets.
 */
package com.alrelix.iotandroid.utils;

public class PwdErrorFinalEvent {
    public String did;

    public PwdErrorFinalEvent(String did) {
        this.did = did;
    }
}
