/*
 * An image view that draws three rings and a rotating sweep beam over its image. start() drives
 * the beam angle with an endless ValueAnimator, and each frame stores the angle and redraws.
 * onDraw rotates a cached SweepGradient by that angle. stop() and detaching from the window cancel
 * the animator but keep the last angle, so the beam rests there and a later start() continues from
 * it.
 */
package com.alrelix.iotandroid.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Radar shown while a device is searched for: rings and a sweeping beam over the image. start()
 * turns the beam, stop() halts it where it is.
 */
public class RaderView extends AppCompatImageView {
    /**
     * One full turn of the beam takes 2000 ms.
     */
    private static final long SWEEP_DURATION = 2000;
    private Paint ringPaint;
    private Paint sweepPaint;
    private final Matrix sweepMatrix = new Matrix();
    /**
     * Kept within 0..360 by the update listener, and left as it is when stopped.
     */
    private float sweepAngle = 0;
    private ValueAnimator animator;
    /**
     * The size the gradient was last built for; -1 forces a build on the first draw.
     */
    private int lastWidth = -1;
    private int lastHeight = -1;

    public RaderView(Context context) {
        super(context);
        initPaint();
    }

    public RaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public RaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        ringPaint.setColor(Color.parseColor("#33FF4A4A"));
        sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sweepPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Starts (or restarts) the endless beam rotation.
     */
    public void start() {
        // A call while the beam is turning does nothing, so the running animation is never
        // restarted.
        if (animator != null && animator.isRunning()) {
            return;
        }
        // Animates from the current angle, so a restart picks up where stop() left off; for
        // example, 270 to 630, which the modulo maps to 270..360 and then 0..270.
        animator = ValueAnimator.ofFloat(sweepAngle, sweepAngle + 360f);
        animator.setDuration(SWEEP_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            // The modulo keeps the stored angle within one turn even though the animated value
            // goes past 360.
            sweepAngle = ((float) animation.getAnimatedValue()) % 360f;
            invalidate();
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            // Cancelling stops further updates, so sweepAngle stays at the last frame's value and
            // the beam stays drawn there.
            animator.cancel();
            animator = null;
        }
    }

    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping on detach keeps the endless animator from running and invalidating a view that
        // is no longer shown.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(w, h) / 2f;
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        // The gradient is rebuilt only when the padded size changes; otherwise the cached shader
        // is reused and only rotated.
        if (w != lastWidth || h != lastHeight) {
            // The stops keep the first three quarters of the turn transparent and fade in over the
            // last quarter, which forms the beam's trailing tail.
            Shader shader = new SweepGradient(cx, cy, new int[]{Color.TRANSPARENT, Color.parseColor("#80FF4A4A")}, new float[]{0.75f, 1f});
            sweepPaint.setShader(shader);
            lastWidth = w;
            lastHeight = h;
        }
        canvas.drawCircle(cx, cy, radius / 3f, ringPaint);
        canvas.drawCircle(cx, cy, radius * 2f / 3f, ringPaint);
        // The outer ring is pulled in by the stroke width so it is not clipped at the view's edge;
        // with a radius of 150 the rings sit at 50, 100 and 150 minus the stroke.
        canvas.drawCircle(cx, cy, radius - ringPaint.getStrokeWidth(), ringPaint);
        sweepMatrix.setRotate(sweepAngle, cx, cy);
        // Rotating the shader's local matrix about the centre turns the beam without rebuilding
        // the gradient.
        sweepPaint.getShader().setLocalMatrix(sweepMatrix);
        canvas.drawCircle(cx, cy, radius, sweepPaint);
    }
}
