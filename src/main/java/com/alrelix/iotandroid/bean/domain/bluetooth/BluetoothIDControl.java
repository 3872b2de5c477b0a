/*
 * Holds the fields of an ID-card unlock command that BlueteoothSend.setBodyInfo encodes into a
 * frame. Both constructors store the command fields. When detailsId has at least 19 characters,
 * they also stamp the current time in milliseconds and derive two short check strings from it with
 * MD5Utils. The second string also mixes in a device name read from a multi-process MMKV store.
 * The door constructor stores the same arguments under shifted fields.
 */
package com.alrelix.iotandroid.bean.domain.bluetooth;

import com.alrelix.iotandroid.utils.MD5Utils;
import com.tencent.mmkv.MMKV;

/**
 * @class: BluetoothIDControl
 * @description: 身份证开锁
 */
public class BluetoothIDControl {
    Integer sM, type, isSuper, controlNum, controlState, controlType;
    Integer inType = 0;// no door type unless the door constructor sets one (the frame has a fixed slot for it)
    long time;
    String detailsId, pwd, verify, v;

    public Integer getsM() {
        return sM;
    }

    public void setsM(int sM) {
        this.sM = sM;
    }

    public Integer getInType() {
        return inType;
    }

    public void setInType(int inType) {
        this.inType = inType;
    }

    public Integer getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Integer getIsSuper() {
        return isSuper;
    }

    public void setIsSuper(int isSuper) {
        this.isSuper = isSuper;
    }

    public String getDetailsId() {
        return detailsId;
    }

    public void setDetailsId(String detailsId) {
        this.detailsId = detailsId;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public Integer getControlNum() {
        return controlNum;
    }

    public void setControlNum(int controlNum) {
        this.controlNum = controlNum;
    }

    public Integer getControlState() {
        return controlState;
    }

    public void setControlState(int controlState) {
        this.controlState = controlState;
    }

    public Integer getControlType() {
        return controlType;
    }

    public void setControlType(int controlType) {
        this.controlType = controlType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getVerify() {
        return verify;
    }

    /**
     * Throws if detailsId is null, since its length is read. With fewer than 19 characters, time
     * stays 0 and verify and v stay null.
     */
    public BluetoothIDControl(int type, int isSuper, String detailsId, String pwd, int controlNum, int controlState, int controlType) {
        this.type = type;
        this.isSuper = isSuper;
        this.detailsId = detailsId;
        this.pwd = pwd;
        this.controlNum = controlNum;
        this.controlState = controlState;
        this.controlType = controlType;
        if (detailsId.length() >= 18 + 1) {//身份证的长度大于18位可以进行校验
            time = System.currentTimeMillis();
            // The hashed text is detailsId with the timestamp inserted after its eighth character,
            // e.g. "abcdefgh" + time + "ijklmnopqrs". verify keeps characters 8 to 15 of the
            // encoded result.
            verify = MD5Utils.encode(detailsId.substring(0, 8) + time + detailsId.substring(8, detailsId.length())).substring(8, 16);
            MMKV mmkv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
            // A missing device name reads as the empty string, so v then hashes exactly the same
            // text as verify.
            String deviceName = mmkv.getString("Aliyun_DeviceName", "");
            v = MD5Utils.encode(detailsId.substring(0, 8) + time + detailsId.substring(8, detailsId.length()) + deviceName).substring(8, 16);
        }
    }

    /**
     * Door variant: the type argument goes to inType, controlNum goes to type, and doorNum goes to
     * controlNum, so the frame's leading type slot carries controlNum. isSuper, detailsId, pwd,
     * controlState and controlType map as in the first constructor.
     */
    public BluetoothIDControl(int type, int isSuper, String detailsId, String pwd, int controlNum, int controlState, int controlType, int doorNum) {
        this.type = controlNum;
        this.isSuper = isSuper;
        this.detailsId = detailsId;
        this.pwd = pwd;
        this.inType = type;
        this.controlNum = doorNum;
        this.controlState = controlState;
        this.controlType = controlType;
        if (detailsId.length() >= 18 + 1) {//身份证的长度大于18位可以进行校验
            time = System.currentTimeMillis();
            verify = MD5Utils.encode(detailsId.substring(0, 8) + time + detailsId.substring(8, detailsId.length())).substring(8, 16);
            MMKV mmkv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
            String deviceName = mmkv.getString("Aliyun_DeviceName", "");
            v = MD5Utils.encode(detailsId.substring(0, 8) + time + detailsId.substring(8, detailsId.length()) + deviceName).substring(8, 16);
        }
    }
}
