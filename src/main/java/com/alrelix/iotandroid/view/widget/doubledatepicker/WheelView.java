/*
 * Draws a vertical list picker and turns touch input into wheel movement. Gesture callbacks and a
 * posted Runnable that reads a Scroller pass pixel deltas to doScroll. doScroll folds whole rows
 * of scrollingOffset into currentItem, so the offset stays within about one row, and onDraw places
 * every row from those two values. When a drag is released or a fling runs out, settle animates
 * the leftover offset onto a row. finishScrolling then clears the offset and sends one end per
 * scroll session, after the start that was sent on the first movement.
 */
package com.alrelix.iotandroid.view.widget.doubledatepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker. Shows visibleItems rows of the adapter with the current item in the
 * middle between two lines; dragging or flinging turns the wheel, and when it stops it settles on
 * the nearest item. Scroll listeners hear when turning starts and when it has settled.
 */
public class WheelView extends View {
    /**
     * Number of rows when setVisibleItems is never called; onMeasure multiplies it by itemHeight
     * for the wrap height, e.g. 5 rows of 76 px give 380 px plus padding.
     */
    private static final int DEF_VISIBLE_ITEMS = 5;
    /**
     * Length in milliseconds of the snap animation that settle starts with Scroller.startScroll.
     */
    private static final int SETTLE_DURATION = 300;
    private static final int TEXT_COLOR = Color.parseColor("#999999");
    private static final int CURRENT_TEXT_COLOR = Color.parseColor("#333333");
    private static final int LINE_COLOR = Color.parseColor("#DDDDDD");

    private WheelAdapter adapter;
    /**
     * Index of the row drawn at the center when scrollingOffset is 0; doScroll moves it as whole
     * rows pass, so it already changes during a drag, before the scroll ends.
     */
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    /**
     * When true, indexes wrap modulo the item count in setCurrentItem, onDraw and doScroll, and
     * neither end of the list stops the wheel.
     */
    private boolean cyclic = false;
    private String label;

    private Paint textPaint;
    private Paint linePaint;
    /**
     * Height of one row in pixels, fixed in initData; offsets, fling bounds and the half-row snap
     * threshold are all in these units.
     */
    private int itemHeight;

    /**
     * Pixels the rows are moved by on top of currentItem; positive moves them down, towards
     * earlier items.
     */
    private int scrollingOffset;
    /**
     * True from the first drag, fling or snap movement until finishScrolling, so start and end
     * each go out once per session, even when a new touch interrupts an animation.
     */
    private boolean isScrollingPerformed;
    /**
     * Tells scrollRunnable which animation it is driving: a snap from settle ends with
     * finishScrolling, while a fling ends by calling settle.
     */
    private boolean isSettling;
    /**
     * Last scroller y read by scrollRunnable; the difference to the next y is the per-frame delta,
     * so it must equal the scroller's start y whenever an animation begins.
     */
    private int lastScrollY;
    private Scroller scroller;
    private GestureDetector gestureDetector;
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context) {
        super(context);
        initData(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context);
    }

    /**
     * Text is 16 scaled by the user's font scale and a row is 2.4 times that, e.g. scaledDensity 2
     * gives 32 px text and 76 px rows (76.8 truncated); the line is at least 1 px wide.
     */
    private void initData(Context context) {
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * density);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(LINE_COLOR);
        linePaint.setStrokeWidth(Math.max(1, context.getResources().getDisplayMetrics().density));
        itemHeight = (int) (textPaint.getTextSize() * 2.4f);
        scroller = new Scroller(context, new DecelerateInterpolator());
        gestureDetector = new GestureDetector(context, gestureListener);
        // With long press off, a finger held still and then moved still produces onScroll events.
        gestureDetector.setIsLongpressEnabled(false);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Keeps currentItem inside the new list: with 3 items an index of 7 becomes 2, and an
        // empty list gives 0.
        if (adapter != null && currentItem >= adapter.getItemsCount()) {
            currentItem = Math.max(0, adapter.getItemsCount() - 1);
        }
        // A partial drag offset belongs to the old rows, so it is dropped; layout is requested
        // because the widest item may differ.
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Out-of-range indexes are wrapped on a cyclic wheel and ignored otherwise.
     */
    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (cyclic) {
                // Wraps in both directions: with 12 items, -1 becomes 11 and 13 becomes 1; Java's
                // % keeps the sign of the left side, hence the count is added before the second %.
                index = ((index % count) + count) % count;
            } else {
                return;
            }
        }
        // Only the index moves; scrollingOffset and any running animation are left as they are,
        // and no listener is called.
        if (index != currentItem) {
            currentItem = index;
            invalidate();
        }
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public String getLabel() {
        return label;
    }

    /**
     * Text drawn after the current item, e.g. a unit.
     */
    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    protected void notifyScrollingListenersAboutStart() {
        // Iterates over a copy, so a listener may add or remove listeners inside its callback
        // without breaking the loop.
        for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
            listener.onScrollingStarted(this);
        }
    }

    protected void notifyScrollingListenersAboutEnd() {
        for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
            listener.onScrollingFinished(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Width guess: the width of "0" times the longest item length plus two spare characters,
        // plus padding and the label; with no adapter a length of 4 is used, which gives room for
        // 6 zeros.
        int maxLength = adapter == null ? 4 : Math.max(1, adapter.getMaximumLength());
        int width = (int) (textPaint.measureText("0") * (maxLength + 2)) + getPaddingLeft() + getPaddingRight();
        if (label != null) {
            width += (int) textPaint.measureText(label);
        }
        // EXACTLY takes the parent's size as it is, AT_MOST caps the guess, and UNSPECIFIED keeps
        // it; the height below follows the same rule.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // The two lines bound the current row's band, one row high around the vertical center, and
        // are drawn even when there are no items.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        // Draws one extra row on each side so a row sliding in during a scroll is already there: 5
        // visible items give rows -3 to 3.
        int half = visibleItems / 2 + 1;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Baseline shift that centers the glyphs' ascent-to-descent box on y.
        float textOffset = -(fm.ascent + fm.descent) / 2f;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            // Row i sits i rows from the center, moved by the live drag offset; e.g. with 76 px
            // rows and offset 30, row -1 is 46 px above the center.
            float y = centerY + i * itemHeight + scrollingOffset;
            float distance = Math.abs(y - centerY);
            // The row closer than half a row to the center is drawn dark and gets the label; since
            // rows are a full row apart, at most one row can be that close.
            boolean isCurrent = distance < itemHeight / 2f;
            if (isCurrent && label != null) {
                text = text + label;
            }
            textPaint.setColor(isCurrent ? CURRENT_TEXT_COLOR : TEXT_COLOR);
            float maxDistance = itemHeight * (half + 0.5f);
            // Fades with distance from the center but never below 20% (alpha 51); with half 3,
            // maxDistance is 3.5 rows, so a row 2 rows away gets 255 × (1 − 2/3.5) ≈ 109.
            int alpha = (int) (255 * Math.max(0.2f, 1f - distance / maxDistance));
            textPaint.setAlpha(alpha);
            canvas.drawText(text, centerX, y + textOffset, textPaint);
        }
        textPaint.setAlpha(255);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true still claims the whole gesture, but nothing moves when there are no rows.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return true;
        }
        // The detector returns true for an up that ended in a fling, whose animation settles by
        // itself when it stops; any other up, or a cancel, snaps the wheel at once.
        if (!gestureDetector.onTouchEvent(event)
                && (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL)) {
            settle();
        }
        return true;
    }

    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // A touch during a fling or a snap stops it where it is; isScrollingPerformed stays
            // true, so the next drag continues the same session and no second start is sent.
            if (isScrollingPerformed) {
                scroller.forceFinished(true);
                removeCallbacks(scrollRunnable);
                isSettling = false;
            }
            // Asks the ancestors not to intercept the rest of this gesture, so a scrolling parent
            // cannot take over the vertical drag.
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            startScrolling();
            // distanceY is the old y minus the new y, so it is negated: a finger moving down gives
            // a positive delta, which moves rows down towards earlier items.
            doScroll((int) -distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            startScrolling();
            int count = adapter.getItemsCount();
            // Turns the wheel state into one absolute position with y growing towards later items:
            // item 4 with offset 20 and 76 px rows is 284.
            lastScrollY = currentItem * itemHeight - scrollingOffset;
            // A non-cyclic fling stops between item 0 and the last item; cyclic bounds are large
            // enough to act as unlimited.
            int maxY = cyclic ? Integer.MAX_VALUE / 2 : (count - 1) * itemHeight;
            int minY = cyclic ? -maxY : 0;
            isSettling = false;
            // velocityY is negated for the same reason as in onScroll, and halved to shorten the
            // fling.
            scroller.fling(0, lastScrollY, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
            postOnAnimation(scrollRunnable);
            return true;
        }
    };

    /**
     * Drives both the fling and the settling: the scroller's y grows towards later items.
     */
    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Each frame hands doScroll only the change since the previous frame, because doScroll
            // works on deltas, not positions.
            boolean more = scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            int delta = lastScrollY - currY;
            lastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            // A finished fling calls settle, which starts the snap; a finished snap ends the
            // session.
            if (more && !scroller.isFinished()) {
                postOnAnimation(this);
            } else if (isSettling) {
                finishScrolling();
            } else {
                settle();
            }
        }
    };

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            notifyScrollingListenersAboutStart();
        }
    }

    /**
     * Folds whole rows of the offset into currentItem. Division truncates toward zero, so the
     * remainder keeps its sign: item 5 with 100 px rows and offset 250 becomes item 3 with offset
     * 50, and offset -130 becomes item 6 with -30.
     */
    private void doScroll(int delta) {
        int count = adapter.getItemsCount();
        scrollingOffset += delta;
        int steps = scrollingOffset / itemHeight;
        int pos = currentItem - steps;
        if (cyclic) {
            pos = ((pos % count) + count) % count;
        } else if (pos < 0) {
            steps = currentItem;
            pos = 0;
        } else if (pos >= count) {
            steps = currentItem - count + 1;
            pos = count - 1;
        }
        scrollingOffset -= steps * itemHeight;
        currentItem = pos;
        if (!cyclic) {
            // At either end the rows may be pulled at most half a row past the last item.
            if (currentItem == 0 && scrollingOffset > itemHeight / 2) {
                scrollingOffset = itemHeight / 2;
            } else if (currentItem == count - 1 && scrollingOffset < -itemHeight / 2) {
                scrollingOffset = -itemHeight / 2;
            }
        }
        invalidate();
    }

    /**
     * Moves the rows onto the nearest item, then ends the scroll.
     */
    private void settle() {
        if (adapter == null) {
            return;
        }
        // Cancels a pending fling frame so it cannot move rows while the snap runs.
        removeCallbacks(scrollRunnable);
        int count = adapter.getItemsCount();
        int offset = scrollingOffset;
        int target = 0;
        // Past half a row the wheel moves on to the neighboring row, unless a non-cyclic end has
        // none; otherwise it goes back to currentItem. With 76 px rows, offset 50 (> 38) gives
        // target 76 and distance -26, while offset 20 gives target 0 and distance 20.
        if (offset > itemHeight / 2 && (cyclic || currentItem > 0)) {
            target = itemHeight;
        } else if (offset < -itemHeight / 2 && (cyclic || currentItem < count - 1)) {
            target = -itemHeight;
        }
        int distance = offset - target;
        if (distance == 0) {
            finishScrolling();
            return;
        }
        isSettling = true;
        // The snap runs the scroller from 0 to distance, and scrollRunnable feeds lastScrollY
        // minus y, so the rows move by -distance in total; the offset ends at target, and a full
        // row is then folded into currentItem.
        lastScrollY = 0;
        scroller.forceFinished(true);
        scroller.startScroll(0, 0, 0, distance, SETTLE_DURATION);
        // Makes sure listeners have heard start before the end that is sent when the snap
        // finishes.
        startScrolling();
        postOnAnimation(scrollRunnable);
    }

    private void finishScrolling() {
        isSettling = false;
        // Sends end only if a start was sent, so a plain tap with no movement tells listeners
        // nothing.
        if (scrollingOffset != 0) {
            scrollingOffset = 0;
            invalidate();
        }
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            notifyScrollingListenersAboutEnd();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the frame callbacks so the runnable does not keep running after the view leaves
        // the window.
        removeCallbacks(scrollRunnable);
        scroller.forceFinished(true);
        super.onDetachedFromWindow();
    }
}
