/*
 * Bundles a did with seven int camera settings into one mutable object. All fields are public and
 * set once by the constructor, which getInstance calls with its arguments in the same order.
 */
package com.alrelix.iotandroid.bean.domain.event;

public class PlayCallCameraParamNotifyEvent {
    public String did;
    public int resolution;
    public int brightness;
    public int contrast;
    public int hue;
    public int saturation;
    public int flip;
    public int mode;

    /**
     * The seven ints share one type, so a swapped argument compiles silently; keep call sites in
     * field order.
     */
    public static PlayCallCameraParamNotifyEvent getInstance(String did, int resolution, int brightness, int contrast, int hue, int saturation, int flip, int mode) {
        return new PlayCallCameraParamNotifyEvent(did, resolution, brightness, contrast, hue, saturation, flip, mode);
    }

    public PlayCallCameraParamNotifyEvent(String did, int resolution, int brightness, int contrast, int hue, int saturation, int flip, int mode) {
        this.did = did;
        this.resolution = resolution;
        this.brightness = brightness;
        this.contrast = contrast;
        this.hue = hue;
        this.saturation = saturation;
        this.flip = flip;
        this.mode = mode;
    }
}
