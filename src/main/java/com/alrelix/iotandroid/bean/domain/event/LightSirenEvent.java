/*
 * Carries six strings as public fields, including result and both status values; nothing here
 * parses them into numbers or booleans.
 */
package com.alrelix.iotandroid.bean.domain.event;

public class LightSirenEvent {
    public String result;
    public String did;
    public String sirenStatus;
    public String lightStatus;
    public String command;
    public String cmd;
    /**
     * Parameters run result, did, sirenStatus, lightStatus, command, cmd, and since all six are
     * strings, swapping two still compiles.
     */
    public static LightSirenEvent getInstance(String result, String did,String sirenStatus,String lightStatus,String command,String cmd) {
        return new LightSirenEvent(result,did,sirenStatus,lightStatus,command,cmd);
    }
    public LightSirenEvent(String result, String did,String sirenStatus,String lightStatus,String command,String cmd) {
        // Fields are assigned in a different order from the parameters, but each still receives
        // its own parameter.
        this.result = result;
        this.sirenStatus = sirenStatus;
        this.lightStatus = lightStatus;
        this.did = did;
        this.command = command;
        this.cmd = cmd;
    }
}
