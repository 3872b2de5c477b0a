/*
 * Holds a videobuf byte array with six int fields beside it, all public and filled by the
 * constructor that getInstance wraps.
 */
package com.alrelix.iotandroid.bean.domain.event;

public class PlayVideoDataEvent {
    /**
     * Stored by reference, so writing into the caller's buffer later changes what holders of this
     * object see.
     */
    public byte[] videobuf;
    public int h264Data;
    public int len;
    public int width;
    public int height;
    public int state;
    public int speed;

    public static PlayVideoDataEvent getInstance(byte[] videobuf, int h264Data, int len, int width, int height, int state, int speed) {
        return new PlayVideoDataEvent(videobuf, h264Data, len, width, height, state, speed);
    }

    public PlayVideoDataEvent(byte[] videobuf, int h264Data, int len, int width, int height, int state, int speed) {
        this.videobuf = videobuf;
        this.h264Data = h264Data;
        this.len = len;
        this.width = width;
        this.height = height;
        this.state = state;
        this.speed = speed;
    }
}
