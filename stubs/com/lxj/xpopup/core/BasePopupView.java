// Stand-in for XPopup 2.x (com.lxj.xpopup), not served: only the members this app calls.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * A popup is a full-screen view over a dimmed backdrop, shown in a translucent Dialog. onCreate
 * runs once, before the first show. A tap on the backdrop or Back dismisses it.
 */
public abstract class BasePopupView extends FrameLayout {

    private static final int BACKDROP_COLOR = 0x80000000;

    private Dialog dialog;
    private boolean created;
    private boolean destroyOnDismiss;

    public BasePopupView(@NonNull Context context) {
        super(context);
        setBackgroundColor(BACKDROP_COLOR);
        setOnClickListener(v -> dismiss());
    }

    /**
     * Layout of the popup's own content, or 0 when the content is built in code.
     */
    protected int getImplLayoutId() {
        return 0;
    }

    /**
     * Puts the content into this view; called once, before onCreate.
     */
    protected abstract void initPopupContent();

    protected void onCreate() {
    }

    /**
     * When true, the view is taken out of its dialog on dismiss; a later show makes a new dialog.
     */
    public void setDestroyOnDismiss(boolean destroyOnDismiss) {
        this.destroyOnDismiss = destroyOnDismiss;
    }

    public BasePopupView show() {
        if (isShow()) {
            return this;
        }
        if (!created) {
            created = true;
            initPopupContent();
            onCreate();
        }
        if (dialog == null) {
            dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
            ViewParent parent = getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this);
            }
            dialog.setContentView(this, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.setCancelable(true);
        }
        dialog.show();
        return this;
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog == null) {
            return;
        }
        dialog.dismiss();
        if (destroyOnDismiss) {
            dialog = null;
        }
    }
}
