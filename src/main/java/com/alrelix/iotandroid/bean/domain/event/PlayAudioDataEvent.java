/*
 * Pairs a pcm byte array with a separate len; the array is kept by reference, not copied.
 */
package com.alrelix.iotandroid.bean.domain.event;

public class PlayAudioDataEvent {

    public byte[] pcm;
    public int len;

    public static PlayAudioDataEvent getInstance(byte[] pcm, int len) {
        return new PlayAudioDataEvent(pcm, len);
    }

    public PlayAudioDataEvent(byte[] pcm, int len) {
        this.pcm = pcm;
        this.len = len;
    }


}
