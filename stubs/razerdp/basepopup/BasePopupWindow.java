// Stand-in for BasePopup 2.x (razerdp), not served: only the members this app calls.
package razerdp.basepopup;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * Popup shown in a full-screen translucent Dialog: the content view sits at the popup gravity
 * over a dimmed backdrop, and a tap on the backdrop or Back dismisses it.
 */
public abstract class BasePopupWindow {

    private static final int BACKDROP_COLOR = 0x80000000;

    private final Context mContext;
    private View mContentView;
    private Dialog mDialog;
    private int mGravity = Gravity.CENTER;
    private int mMinWidth;
    private Animation mShowAnimation;
    private Animation mDismissAnimation;
    private EditText mAutoShowInputEdit;

    public BasePopupWindow(Context context) {
        this.mContext = context;
    }

    public abstract View onCreateContentView();

    /**
     * Called once, right after onCreateContentView.
     */
    protected void onViewCreated(View contentView) {
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Inflates the layout keeping its root layout_width/layout_height.
     */
    public View createPopupById(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, new FrameLayout(mContext), false);
    }

    public View getContentView() {
        if (mContentView == null) {
            mContentView = onCreateContentView();
            onViewCreated(mContentView);
        }
        return mContentView;
    }

    public BasePopupWindow setPopupGravity(int gravity) {
        this.mGravity = gravity;
        return this;
    }

    public BasePopupWindow setMinWidth(int minWidth) {
        this.mMinWidth = minWidth;
        return this;
    }

    public BasePopupWindow setShowAnimation(Animation showAnimation) {
        this.mShowAnimation = showAnimation;
        return this;
    }

    public BasePopupWindow setDismissAnimation(Animation dismissAnimation) {
        this.mDismissAnimation = dismissAnimation;
        return this;
    }

    /**
     * When showInput is true, the edit text gets the focus and the soft keyboard on every show.
     */
    public BasePopupWindow setAutoShowInputMethod(EditText editText, boolean showInput) {
        this.mAutoShowInputEdit = showInput ? editText : null;
        if (mAutoShowInputEdit != null && isShowing()) {
            showInputMethod();
        }
        return this;
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void showPopupWindow() {
        if (isShowing()) {
            return;
        }
        if (mDialog == null) {
            mDialog = createDialog();
        }
        mDialog.show();
        if (mAutoShowInputEdit != null) {
            showInputMethod();
        }
        if (mShowAnimation != null) {
            mContentView.startAnimation(mShowAnimation);
        }
    }

    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        if (mDismissAnimation == null) {
            mDialog.dismiss();
            return;
        }
        mDismissAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mDialog.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mContentView.startAnimation(mDismissAnimation);
    }

    private void showInputMethod() {
        final EditText editText = mAutoShowInputEdit;
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        editText.requestFocus();
        editText.post(() -> {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    /**
     * This stub builds a full-screen Dialog, with a dimmed backdrop that dismisses on tap and
     * Back, to hold the content, whereas BasePopup itself wraps Android's PopupWindow.
     */
    private Dialog createDialog() {
        View content = getContentView();
        if (mMinWidth > 0) {
            content.setMinimumWidth(mMinWidth);
        }
        // taps inside the content must not reach the backdrop, which dismisses
        content.setClickable(true);
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                lp != null ? lp.width : ViewGroup.LayoutParams.WRAP_CONTENT,
                lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT,
                mGravity);
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) lp;
            params.setMargins(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
        }
        FrameLayout backdrop = new FrameLayout(mContext);
        backdrop.setBackgroundColor(BACKDROP_COLOR);
        backdrop.setOnClickListener(v -> dismiss());
        backdrop.addView(content, params);

        Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(backdrop, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCancelable(true);
        return dialog;
    }
}
