package com.alrelix.iotandroid.view.widget.bottomBar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * One tab of the bottom bar: an icon over a title. The selected state swaps the icon and the title
 * colour. Items are made with the Builder and added to a BottomBarLayout.
 */
public class BottomBarItem extends LinearLayout {
    private ImageView mImageView;
    private TextView mTextView;
    private int mNormalIcon;
    /**
     * Drawable resource ids; 0 means none, and refresh then leaves the current image in place.
     */
    private int mSelectedIcon;
    private int mTitleNormalColor = Color.GRAY;
    private int mTitleSelectedColor = Color.BLACK;
    /**
     * Selected flag read by refresh; false until setStatus(true).
     */
    private boolean mStatus;

    public BottomBarItem(Context context) {
        super(context);
        init(context);
    }

    public BottomBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomBarItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = dp2px(context, 4);
        setPadding(0, padding, 0, padding);

        mImageView = new ImageView(context);
        int iconSize = dp2px(context, 24);
        addView(mImageView, new LayoutParams(iconSize, iconSize));

        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTextView.setSingleLine(true);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp2px(context, 2);
        addView(mTextView, textParams);
    }

    private static int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel: 2 dp at density 2.75 is 5.5, plus 0.5 gives 6.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public TextView getTextView() {
        return mTextView;
    }

    public void setTitle(String title) {
        mTextView.setText(title);
    }

    public String getTitle() {
        // Reads back from the text view, so text set directly through getTextView() is returned
        // too.
        return mTextView.getText().toString();
    }

    public void setIconResources(int normalIcon, int selectedIcon) {
        mNormalIcon = normalIcon;
        mSelectedIcon = selectedIcon;
        refresh();
    }

    /**
     * Colours are ARGB values, not resource ids.
     */
    public void setTitleColors(int normalColor, int selectedColor) {
        mTitleNormalColor = normalColor;
        mTitleSelectedColor = selectedColor;
        refresh();
    }

    public void setTitleTextSize(int sp) {
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public boolean getStatus() {
        return mStatus;
    }

    /**
     * true shows the selected icon and colour, false the normal ones.
     */
    public void setStatus(boolean isSelected) {
        mStatus = isSelected;
        // Also sets the view's own selected state, which a ViewGroup passes to its children, so
        // selector drawables or colour lists follow the same flag.
        setSelected(isSelected);
        refresh();
    }

    private void refresh() {
        int icon = mStatus ? mSelectedIcon : mNormalIcon;
        // A zero id skips setImageResource, so an item without icons keeps whatever image it had.
        if (icon != 0) {
            mImageView.setImageResource(icon);
        }
        mTextView.setTextColor(mStatus ? mTitleSelectedColor : mTitleNormalColor);
    }

    /**
     * Collects the look of an item, then create(...) makes it. Colours are given as colour
     * resource ids.
     */
    public static class Builder {
        private final Context context;
        /**
         * Matches the 12 sp that init sets, so create leaves the size unchanged unless it is set
         * here.
         */
        private int titleTextSize = 12;
        private int titleNormalColor;
        private int titleSelectedColor;

        public Builder(Context context) {
            this.context = context;
            // ARGB defaults, used as they are when titleNormalColor or titleSelectedColor is never
            // called.
            titleNormalColor = Color.GRAY;
            titleSelectedColor = Color.BLACK;
        }

        /**
         * In sp.
         */
        public Builder titleTextSize(int titleTextSize) {
            this.titleTextSize = titleTextSize;
            return this;
        }

        public Builder titleNormalColor(int titleNormalColorRes) {
            this.titleNormalColor = ContextCompat.getColor(context, titleNormalColorRes);
            return this;
        }

        public Builder titleSelectedColor(int titleSelectedColorRes) {
            this.titleSelectedColor = ContextCompat.getColor(context, titleSelectedColorRes);
            return this;
        }

        public BottomBarItem create(int normalIcon, int selectedIcon, String title) {
            BottomBarItem item = new BottomBarItem(context);
            item.setTitle(title);
            item.setTitleTextSize(titleTextSize);
            // Written straight to the fields with no refresh; the setTitleColors call that follows
            // runs refresh and shows the normal icon.
            item.mNormalIcon = normalIcon;
            item.mSelectedIcon = selectedIcon;
            item.setTitleColors(titleNormalColor, titleSelectedColor);
            return item;
        }
    }
}
