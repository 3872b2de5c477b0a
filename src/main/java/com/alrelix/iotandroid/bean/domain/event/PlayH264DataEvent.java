/*
 * Wraps an h264 byte array with type and size ints; the array reference is stored as passed, and
 * size is held apart from h264.length.
 */
package com.alrelix.iotandroid.bean.domain.event;

public class PlayH264DataEvent {
    public byte[] h264;
    public int type;
    public int size;

    public static PlayH264DataEvent getInstance(byte[] h264, int type, int size) {
        return new PlayH264DataEvent(h264, type, size);
    }

    public PlayH264DataEvent(byte[] h264, int type, int size) {
        this.h264 = h264;
        this.type = type;
        this.size = size;
    }
}
