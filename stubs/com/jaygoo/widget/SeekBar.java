// Stand-in for RangeSeekBar 3.x (com.jaygoo.widget), not served: only the members this app calls.
package com.jaygoo.widget;

/**
 * One thumb of a RangeSeekBar; its position is kept as a fraction of the track.
 */
public class SeekBar {

    private final RangeSeekBar rangeSeekBar;
    float currPercent;

    SeekBar(RangeSeekBar rangeSeekBar, float currPercent) {
        this.rangeSeekBar = rangeSeekBar;
        this.currPercent = currPercent;
    }

    /**
     * The value under the thumb, between the bar's min and max.
     */
    public float getProgress() {
        float range = rangeSeekBar.getMaxProgress() - rangeSeekBar.getMinProgress();
        return rangeSeekBar.getMinProgress() + range * currPercent;
    }
}
