package com.zhpan.idea.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * One loading or tip dialog at a time, built with QMUITipDialog. The int type of
 * showProgress(Context, String, int) is QMUITipDialog's icon type: 1 loading, 2 success, 3 fail,
 * 4 info (others show the text only). A tip that is not a loading dialog closes itself after
 * TIP_DURATION ms; a loading dialog stays until dismissProgress.
 */
public class DialogUtils {
    private static final long TIP_DURATION = 1500L;

    private QMUITipDialog mDialog;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismissProgress();
        }
    };

    public void showProgress(Context context) {
        show(context, null, QMUITipDialog.Builder.ICON_TYPE_LOADING, true);
    }

    public void showProgress(Context context, String msg) {
        show(context, msg, QMUITipDialog.Builder.ICON_TYPE_LOADING, true);
    }

    /**
     * A loading dialog with text; cancelable false keeps it open against the back key.
     */
    public void showProgress(Context context, String msg, boolean cancelable) {
        show(context, msg, QMUITipDialog.Builder.ICON_TYPE_LOADING, cancelable);
    }

    public void showProgress(Context context, String msg, int iconType) {
        show(context, msg, iconType, true);
        if (iconType != QMUITipDialog.Builder.ICON_TYPE_LOADING) {
            mHandler.postDelayed(mDismissRunnable, TIP_DURATION);
        }
    }

    /**
     * Like showProgress(Context, String, int), but the dialog closes itself after the given seconds.
     */
    public void showProgress(Context context, String msg, int iconType, int seconds) {
        show(context, msg, iconType, true);
        mHandler.postDelayed(mDismissRunnable, seconds * 1000L);
    }

    private void show(Context context, String msg, int iconType, boolean cancelable) {
        dismissProgress();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(context).setIconType(iconType);
        if (!TextUtils.isEmpty(msg)) {
            builder.setTipWord(msg);
        }
        mDialog = builder.create(cancelable);
        mDialog.show();
    }

    public void dismissProgress() {
        mHandler.removeCallbacks(mDismissRunnable);
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    public boolean isShow() {
        return mDialog != null && mDialog.isShowing();
    }
}
