/*
 * Holds a videobuf byte array plus six ints, with the same fields and argument order as
 * PlayVideoDataEvent but as a distinct type.
 */
package com.alrelix.iotandroid.bean.domain.event;

public class PlayVideoMyDataEvent {
    public byte[] videobuf;
    public int h264Data;
    public int len;
    public int width;
    public int height;
    public int state;
    public int speed;

    /**
     * Passes its seven arguments straight to the constructor; width and height come after len, as
     * in the field order.
     */
    public static PlayVideoMyDataEvent getInstance(byte[] videobuf, int h264Data, int len,int width,int height, int state, int speed) {
        return new PlayVideoMyDataEvent(videobuf, h264Data, len,width,height, state, speed);
    }

    public PlayVideoMyDataEvent(byte[] videobuf, int h264Data, int len, int width, int height, int state, int speed) {
        this.videobuf = videobuf;
        this.h264Data = h264Data;
        this.len = len;
        this.width = width;
        this.height = height;
        this.state = state;
        this.speed = speed;

    }
}
