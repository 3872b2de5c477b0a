/*
 * Turns finger drags into one of five directions for a round on-screen joystick. onSizeChanged
 * fixes the pad geometry, onTouchEvent feeds each down and move position to moveKnob, which clamps
 * the knob inside the pad, redraws and classifies the offset, and changeDirection passes only real
 * changes to the listener. Lifting or cancelling recentres the knob and reports centre, if it was
 * not already, before onFinish. Until the view has a positive size, touches are refused and
 * nothing is drawn.
 */
package com.alrelix.iotandroid.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Joystick for turning a camera: a round pad with a knob that follows the finger inside the pad
 * and springs back on release. The listener hears when a drag starts, each time the direction
 * changes (up, down, left or right, or centre while the knob is near the middle) and when the
 * finger lifts.
 */
public class RockerView extends View {
    public static final int DIRECTION_CENTER = 0;
    public static final int DIRECTION_UP = 1;
    public static final int DIRECTION_DOWN = 2;
    public static final int DIRECTION_LEFT = 3;
    public static final int DIRECTION_RIGHT = 4;

    /**
     * Share of the pad radius the knob must leave the centre by before a direction counts.
     */
    private static final float DEAD_ZONE = 0.3f;

    public interface OnDirectionListener {
        void onStart();

        void onDirection(int direction);

        void onFinish();
    }

    private Paint padPaint;
    private Paint knobPaint;
    private float centerX;
    private float centerY;
    private float knobX;
    private float knobY;
    private float padRadius;
    private float knobRadius;
    /**
     * Last direction reported; starting at centre means a first touch inside the dead zone reports
     * nothing.
     */
    private int direction = DIRECTION_CENTER;
    private OnDirectionListener onDirectionListener;

    public RockerView(Context context) {
        super(context);
        initPaint();
    }

    public RockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public RockerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        padPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        padPaint.setStyle(Paint.Style.FILL);
        padPaint.setColor(Color.parseColor("#33000000"));
        knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        knobPaint.setStyle(Paint.Style.FILL);
        knobPaint.setColor(Color.parseColor("#CCFFFFFF"));
    }

    public void setOnDirectionListener(OnDirectionListener onDirectionListener) {
        this.onDirectionListener = onDirectionListener;
    }

    public int getDirection() {
        return direction;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int contentW = w - getPaddingLeft() - getPaddingRight();
        int contentH = h - getPaddingTop() - getPaddingBottom();
        centerX = getPaddingLeft() + contentW / 2f;
        centerY = getPaddingTop() + contentH / 2f;
        // The pad fits the smaller content side; e.g. 300 x 300 with no padding gives centre (150,
        // 150), pad radius 150 and knob radius 50.
        padRadius = Math.min(contentW, contentH) / 2f;
        knobRadius = padRadius / 3f;
        knobX = centerX;
        knobY = centerY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (padRadius <= 0) {
            return;
        }
        canvas.drawCircle(centerX, centerY, padRadius, padPaint);
        canvas.drawCircle(knobX, knobY, knobRadius, knobPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || padRadius <= 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture once the drag begins.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (onDirectionListener != null) {
                    onDirectionListener.onStart();
                }
                moveKnob(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveKnob(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                knobX = centerX;
                knobY = centerY;
                // Sent before onFinish, so the listener sees the return to centre before the drag
                // ends.
                changeDirection(DIRECTION_CENTER);
                invalidate();
                if (onDirectionListener != null) {
                    onDirectionListener.onFinish();
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // Only a real lift counts as a click, not a cancelled gesture.
                    performClick();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveKnob(float x, float y) {
        float dx = x - centerX;
        float dy = y - centerY;
        double distance = Math.sqrt(dx * dx + dy * dy);
        // The knob's centre may travel only until its edge meets the pad's edge; with radii 150
        // and 50 that is 100 px. The distance > 0 test keeps the scaling from dividing by zero.
        float limit = padRadius - knobRadius;
        if (distance > limit && distance > 0) {
            // Scales the offset onto the limit circle, keeping its angle; a touch at (300, 150)
            // gives dx 150 and distance 150, so dx becomes 100 and the knob sits at x 250.
            dx = (float) (dx * limit / distance);
            dy = (float) (dy * limit / distance);
        }
        knobX = centerX + dx;
        knobY = centerY + dy;
        invalidate();
        // Uses the unclamped distance, so a touch outside the pad still counts as a direction;
        // when |dx| equals |dy| the vertical axis wins.
        if (distance < padRadius * DEAD_ZONE) {
            changeDirection(DIRECTION_CENTER);
        } else if (Math.abs(dx) > Math.abs(dy)) {
            changeDirection(dx > 0 ? DIRECTION_RIGHT : DIRECTION_LEFT);
        } else {
            changeDirection(dy > 0 ? DIRECTION_DOWN : DIRECTION_UP);
        }
    }

    private void changeDirection(int newDirection) {
        if (newDirection == direction) {
            return;
        }
        direction = newDirection;
        if (onDirectionListener != null) {
            onDirectionListener.onDirection(newDirection);
        }
    }
}
