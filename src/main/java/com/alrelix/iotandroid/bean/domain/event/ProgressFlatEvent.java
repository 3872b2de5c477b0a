/*
 * Download progress as two floats: a caller taking value / max gets, for example, 0.25 for 512 of
 * 2048 bytes.
 */
package com.alrelix.iotandroid.bean.domain.event;

/**
 * Download progress: value bytes of max received so far.
 */
public class ProgressFlatEvent {
    float value;
    float max;

    public ProgressFlatEvent(float value, float max) {
        this.value = value;
        this.max = max;
    }

    public static ProgressFlatEvent getInstance(float value, float max) {
        return new ProgressFlatEvent(value, max);
    }

    public float getValue() {
        return value;
    }

    public float getMax() {
        return max;
    }
}
