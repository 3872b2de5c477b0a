/*
 * Holds one door-control command that SingleChipData turns into hex text. type, controlNum and
 * state each go through ConvertUtils.addZeroForNum with width 4, userId becomes its byte hex, and
 * inType is appended as decimal digits.
 */
package com.alrelix.iotandroid.bean.domain.control;

import java.io.Serializable;

/**
 * @class: DoorControlStruct
 * @description: 单片机控制结构体
 */
public class DoorControlStruct implements Serializable {
    int type, controlNum, state;
    String userId;
    int inType;

    public int getInType() {
        return inType;
    }

    public void setInType(int inType) {
        this.inType = inType;
    }


    public int getType() {
        return type;
    }

    public int getControlNum() {
        return controlNum;
    }


    public int getState() {
        return state;
    }


    public String getUserId() {
        return userId;
    }


    public DoorControlStruct(int type, int controlNum, int state, String userId) {
        this.type = type;
        this.controlNum = controlNum;
        this.state = state;
        this.userId = userId;
    }

    //type传输类型种类inType 传输信息类型  controlNum具体传输信息(门锁)
    public DoorControlStruct(int type, int controlNum, int state, String userId, int doorMum) {
        this.type = type;
        this.controlNum = doorMum;
        // The fifth argument doorMum is stored as controlNum and the controlNum argument becomes
        // inType; the four-argument constructor leaves inType at 0.
        this.inType = controlNum;
        this.state = state;
        this.userId = userId;
    }
}
