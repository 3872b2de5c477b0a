/*
 * Lays out BottomBarItems in a horizontal row and keeps exactly one of them marked selected.
 * addItem gives each item equal width and a click handler bound to its index; clicks and
 * setCurrentItem both clear the old item and mark the new one through setStatus, and only clicks
 * report to the listener.
 */
package com.alrelix.iotandroid.view.widget.bottomBar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's bottom bar: a row of equally wide BottomBarItems. The first item added starts
 * selected. Tapping another item selects it, clears the previous one and tells the listener;
 * tapping the selected item again does nothing.
 */
public class BottomBarLayout extends LinearLayout {

    public interface OnItemSelectedListener {
        void onItemSelected(BottomBarItem bottomBarItem, int previousPosition, int currentPosition);
    }

    private final List<BottomBarItem> mItemViews = new ArrayList<>();
    /**
     * Index of the selected item in mItemViews; stays in range once an item exists, which
     * setCurrentItem relies on when it clears the previous item.
     */
    private int mCurrentItem = 0;
    private OnItemSelectedListener onItemSelectedListener;

    public BottomBarLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public void addItem(BottomBarItem item) {
        final int position = mItemViews.size();
        mItemViews.add(item);
        // Zero width with weight 1 splits the row evenly; with four items each gets a quarter.
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        addView(item, params);
        // True only for the item at mCurrentItem, so items added later start unselected.
        item.setStatus(position == mCurrentItem);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == mCurrentItem) {
                    return;
                }
                // Taken before setCurrentItem overwrites it, so the listener gets both positions.
                int previous = mCurrentItem;
                setCurrentItem(position);
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(mItemViews.get(position), previous, position);
                }
            }
        });
    }

    /**
     * Moves the selection without calling the listener.
     */
    public void setCurrentItem(int currentItem) {
        // Out-of-range indexes, including any index on an empty bar, are ignored, so the get calls
        // below always find an item.
        if (currentItem < 0 || currentItem >= mItemViews.size()) {
            return;
        }
        mItemViews.get(mCurrentItem).setStatus(false);
        mCurrentItem = currentItem;
        mItemViews.get(currentItem).setStatus(true);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public BottomBarItem getBottomItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0..getItemCount()-1.
        return mItemViews.get(position);
    }

    public int getItemCount() {
        return mItemViews.size();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }
}
