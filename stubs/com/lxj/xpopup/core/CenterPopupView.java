// Stand-in for XPopup 2.x (com.lxj.xpopup), not served: only the members this app calls.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * Popup whose content, inflated from getImplLayoutId(), sits in the middle of the screen.
 */
public class CenterPopupView extends BasePopupView {

    protected FrameLayout centerPopupContainer;
    private View implView;

    public CenterPopupView(@NonNull Context context) {
        super(context);
        centerPopupContainer = new FrameLayout(context);
        // taps on the content must not reach the backdrop, which dismisses
        centerPopupContainer.setClickable(true);
        addView(centerPopupContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    protected void initPopupContent() {
        if (getImplLayoutId() != 0) {
            implView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), centerPopupContainer, false);
            centerPopupContainer.addView(implView);
            // as XPopup: a content as wide as its parent takes 80% of the screen's width
            if (implView.getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT) {
                centerPopupContainer.getLayoutParams().width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
            }
        }
    }

    /**
     * Content inflated from getImplLayoutId(); set once the popup is first shown.
     */
    public View getPopupImplView() {
        return implView;
    }
}
