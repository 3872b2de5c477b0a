/*
 * Holds a long id with type and param ints, and getInstance fills only id and type.
 */
package com.alrelix.iotandroid.bean.domain.event;

public class DeviceItemStateDataEvent {
    public long id;
    public int type;
    public int param;
    /**
     * Passes action as type and fixes param at 0: getInstance(7L, 3) gives id 7, type 3, param 0.
     */
    public static DeviceItemStateDataEvent getInstance(long id, int action) {
        return new DeviceItemStateDataEvent(id, action, 0);
    }
    public DeviceItemStateDataEvent(long id, int type,int param) {
        this.id = id;
        this.type=type;
        this.param=param;
    }
}
