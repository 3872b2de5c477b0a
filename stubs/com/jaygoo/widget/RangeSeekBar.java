// Stand-in for RangeSeekBar 3.x (com.jaygoo.widget), not served: only the members this app calls.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A track with a left thumb and, in range mode, a right thumb, dragged by touch. Layout
 * attributes (read by name): rsb_mode (1 single, 2 range; default range), rsb_min (0), rsb_max
 * (100), rsb_steps (0 = continuous) and rsb_step_auto_bonding (true: a released thumb snaps to
 * the nearest step).
 */
public class RangeSeekBar extends View {

    public static final int SEEKBAR_MODE_SINGLE = 1;
    public static final int SEEKBAR_MODE_RANGE = 2;

    /**
     * Of the library's many rsb_* attributes, only these five are read; colours, tick marks,
     * indicators and thumb drawables are ignored, so the bar always draws a light grey track, a
     * blue progress line and white thumbs.
     */
    private int seekBarMode = SEEKBAR_MODE_RANGE;
    private float minProgress = 0;
    private float maxProgress = 100;
    private int steps = 0;
    private boolean stepAutoBonding = true;

    /**
     * Thumbs start at the two ends of the track, 0 and 1. Unlike RangeSeekBar's setProgress, this
     * stub has no way to move them from code, so only touch changes them.
     */
    private final SeekBar leftSeekBar = new SeekBar(this, 0f);
    private final SeekBar rightSeekBar = new SeekBar(this, 1f);
    private SeekBar currTouchSeekBar;
    private OnRangeChangedListener listener;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 12 * density;
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeWidth(2 * density);
        progressPaint.setColor(0xFF4A90E2);
        progressPaint.setStrokeWidth(2 * density);
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setShadowLayer(2 * density, 0, density, Color.GRAY);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                switch (attrs.getAttributeName(i)) {
                    case "rsb_mode":
                        seekBarMode = attrs.getAttributeIntValue(i, seekBarMode);
                        break;
                    case "rsb_min":
                        minProgress = attrs.getAttributeFloatValue(i, minProgress);
                        break;
                    case "rsb_max":
                        maxProgress = attrs.getAttributeFloatValue(i, maxProgress);
                        break;
                    case "rsb_steps":
                        steps = attrs.getAttributeIntValue(i, steps);
                        break;
                    case "rsb_step_auto_bonding":
                        stepAutoBonding = attrs.getAttributeBooleanValue(i, stepAutoBonding);
                        break;
                }
            }
        }
        setLayerType(LAYER_TYPE_SOFTWARE, thumbPaint);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public SeekBar getRightSeekBar() {
        return rightSeekBar;
    }

    public float getMinProgress() {
        return minProgress;
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (thumbRadius * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float trackStart() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackWidth() {
        return Math.max(1f, getWidth() - getPaddingRight() - thumbRadius - trackStart());
    }

    private float thumbX(SeekBar seekBar) {
        return trackStart() + trackWidth() * seekBar.currPercent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawLine(trackStart(), cy, trackStart() + trackWidth(), cy, trackPaint);
        float from = seekBarMode == SEEKBAR_MODE_RANGE ? thumbX(leftSeekBar) : trackStart();
        float to = seekBarMode == SEEKBAR_MODE_RANGE ? thumbX(rightSeekBar) : thumbX(leftSeekBar);
        canvas.drawLine(from, cy, to, cy, progressPaint);
        canvas.drawCircle(thumbX(leftSeekBar), cy, thumbRadius, thumbPaint);
        if (seekBarMode == SEEKBAR_MODE_RANGE) {
            canvas.drawCircle(thumbX(rightSeekBar), cy, thumbRadius, thumbPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float percent = Math.max(0f, Math.min(1f, (event.getX() - trackStart()) / trackWidth()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currTouchSeekBar = leftSeekBar;
                if (seekBarMode == SEEKBAR_MODE_RANGE
                        && Math.abs(percent - rightSeekBar.currPercent) < Math.abs(percent - leftSeekBar.currPercent)) {
                    currTouchSeekBar = rightSeekBar;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this, currTouchSeekBar == leftSeekBar);
                }
                moveThumb(percent);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currTouchSeekBar != null) {
                    moveThumb(percent);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (currTouchSeekBar == null) {
                    return true;
                }
                if (steps > 0 && stepAutoBonding) {
                    moveThumb(Math.round(currTouchSeekBar.currPercent * steps) / (float) steps);
                }
                boolean isLeft = currTouchSeekBar == leftSeekBar;
                currTouchSeekBar = null;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (listener != null) {
                    listener.onStopTrackingTouch(this, isLeft);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * In range mode the left thumb stays at or before the right one.
     */
    private void moveThumb(float percent) {
        if (seekBarMode == SEEKBAR_MODE_RANGE) {
            if (currTouchSeekBar == leftSeekBar) {
                percent = Math.min(percent, rightSeekBar.currPercent);
            } else {
                percent = Math.max(percent, leftSeekBar.currPercent);
            }
        }
        currTouchSeekBar.currPercent = percent;
        invalidate();
        if (listener != null) {
            // onRangeChanged fires only from touch in this stub, so isFromUser is always true
            // here.
            listener.onRangeChanged(this, leftSeekBar.getProgress(), rightSeekBar.getProgress(), true);
        }
    }
}
