// Stand-in for DLRoundMenuView (com.dlong.rep.dlroundmenuview), not served: only the members this app calls.
package com.dlong.rep.dlroundmenuview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round pad: a ring of MENU_COUNT sectors around a centre button. The first sector is centred
 * on the top and the others follow clockwise. A tap that goes down and up on the same part
 * reports that part's position to the listener.
 */
public class DLRoundMenuView extends View {

    private static final int MENU_COUNT = 4;
    private static final int CENTER = -1;
    private static final int NONE = -2;
    /** Centre button radius as a share of the pad's radius. */
    private static final float CENTER_RATIO = 0.4f;

    private Interface.OnMenuClickListener onMenuClickListener;
    private int touchedPart = NONE;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pressedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DLRoundMenuView(Context context) {
        this(context, null);
    }

    public DLRoundMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setColor(0xFFEEEEEE);
        centerPaint.setColor(Color.WHITE);
        pressedPaint.setColor(0x33000000);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setOnMenuClickListener(Interface.OnMenuClickListener onMenuClickListener) {
        this.onMenuClickListener = onMenuClickListener;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    /**
     * The part under the point: a sector index, CENTER, or NONE outside the pad.
     */
    private int partAt(float x, float y) {
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        double distance = Math.sqrt(dx * dx + dy * dy);
        float radius = radius();
        if (distance > radius) {
            return NONE;
        }
        if (distance <= radius * CENTER_RATIO) {
            return CENTER;
        }
        // clockwise angle from the top, shifted by half a sector so sector 0 is centred on top
        double angle = Math.toDegrees(Math.atan2(dx, -dy));
        double sweep = 360.0 / MENU_COUNT;
        angle = (angle + sweep / 2 + 360) % 360;
        return (int) (angle / sweep);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchedPart = partAt(event.getX(), event.getY());
                invalidate();
                return touchedPart != NONE;
            case MotionEvent.ACTION_UP:
                int part = partAt(event.getX(), event.getY());
                boolean clicked = part != NONE && part == touchedPart;
                touchedPart = NONE;
                invalidate();
                if (clicked) {
                    playSoundEffect(android.view.SoundEffectConstants.CLICK);
                    if (onMenuClickListener != null) {
                        onMenuClickListener.OnMenuClick(part);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                touchedPart = NONE;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = radius();
        float sweep = 360f / MENU_COUNT;
        canvas.drawCircle(cx, cy, radius, ringPaint);
        if (touchedPart >= 0) {
            canvas.drawArc(cx - radius, cy - radius, cx + radius, cy + radius,
                    -90 - sweep / 2 + touchedPart * sweep, sweep, true, pressedPaint);
        }
        for (int i = 0; i < MENU_COUNT; i++) {
            double angle = Math.toRadians(-90 - sweep / 2 + i * sweep);
            canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(angle)),
                    cy + (float) (radius * Math.sin(angle)), linePaint);
        }
        float centerRadius = radius * CENTER_RATIO;
        canvas.drawCircle(cx, cy, centerRadius, centerPaint);
        if (touchedPart == CENTER) {
            canvas.drawCircle(cx, cy, centerRadius, pressedPaint);
        }
    }
}
