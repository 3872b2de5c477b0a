/*
 * Wraps a single public bleName string.
 */
package com.alrelix.iotandroid.bean.domain.event;

public class NewBleScanEvent {
    public String bleName;

    /**
     * The argument named result is stored as bleName.
     */
    public static NewBleScanEvent getInstance(String result) {
        return new NewBleScanEvent(result);
    }

    public NewBleScanEvent(String bleName) {
        this.bleName = bleName;
    }
}
