/*
 * Holds three public integers, num, type and state, with no validation.
 */
package com.alrelix.iotandroid.bean.domain.event;

public class ControlsBeanEvent {
    public int num;
    public int type;
    public int state;
    /**
     * Takes state before type, unlike the field order: getInstance(1, 0, 2) gives num 1, state 0,
     * type 2.
     */
    public static ControlsBeanEvent getInstance(int num, int state,int type) {
        return new ControlsBeanEvent(num, state,type);
    }
    public ControlsBeanEvent(int num, int state,int type) {
        this.num = num;
        this.type=type;
        this.state=state;
    }
}
