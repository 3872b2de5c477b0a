/*
 * Draws a grey full ring and, over it, a red arc for progress out of max, plus the integer
 * percentage in the middle. setMax and setProgress keep progress within 0..max and trigger a
 * redraw, and onDraw derives every size from the current view size, padding and stroke width.
 */
package com.alrelix.iotandroid.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring with a progress arc from the top, clockwise, and the percentage in its centre.
 */
public class CircleProgressView extends View {
    /**
     * Never 0 or below after setMax, so the divisions in onDraw always have a positive divisor.
     */
    private int max = 100;
    private int progress = 0;
    private Paint bgPaint;
    private Paint arcPaint;
    private Paint textPaint;
    private final RectF oval = new RectF();

    public CircleProgressView(Context context) {
        super(context);
        initPaint();
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        // Stroke and text sizes are given in dp and scaled by density, so 8 becomes 16 px on a
        // density-2 screen.
        float density = getResources().getDisplayMetrics().density;
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(8 * density);
        bgPaint.setColor(Color.parseColor("#E5E5E5"));

        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(8 * density);
        // Round caps make both ends of the progress arc rounded.
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#FF4A4A"));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * density);
        textPaint.setColor(Color.parseColor("#333333"));
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // A max of 0 or below falls back to 100, and progress above the new max is cut down to it;
        // for example, progress 80 with setMax(50) becomes 50.
        this.max = max <= 0 ? 100 : max;
        if (progress > this.max) {
            progress = this.max;
        }
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Values are clamped to 0..max and the view redraws.
     */
    public void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        } else if (progress > max) {
            progress = max;
        }
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = arcPaint.getStrokeWidth();
        // The ring fits the smaller side of the padded area and is centred in it, so a non-square
        // view still draws a circle.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The stroke is centred on the path, so half its width is taken off to keep the ring
        // inside the bounds; for example, 200 px with a 16 px stroke gives a radius of 92.
        float radius = size / 2f - stroke / 2f;
        // An area too small for the stroke draws nothing at all.
        if (radius <= 0) {
            return;
        }
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(oval, 0, 360, false, bgPaint);
        // The angle -90 starts at 12 o'clock; the sweep is the progress fraction of 360, for
        // example 25 of 100 gives 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / max, false, arcPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Moves the baseline so the text's vertical middle sits on cy.
        float baseline = cy - (fm.ascent + fm.descent) / 2f;
        // Integer division rounds down, so 2 of 3 shows 66%.
        canvas.drawText(progress * 100 / max + "%", cx, baseline, textPaint);
    }
}
