/*
 * Builds the body of an auto-resizing QMUI dialog that shows one progress bar inside a vertical
 * layout with 20dp padding on every side. The bar counts up to 100 and labels itself as the
 * current value over the maximum. The bar is created only when the dialog calls onBuildContent,
 * and callers reach it through getEditText to update progress afterwards.
 */
package com.alrelix.iotandroid.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alrelix.iotandroid.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIProgressBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

public class QMAutoTest2DialogBuilder extends QMUIDialog.AutoResizeDialogBuilder {

    private Context mContext;

    /**
     * Holds the progress bar from the most recent onBuildContent call, and stays null until the
     * dialog content has been built.
     */
    private QMUIProgressBar mEditText;

    public QMAutoTest2DialogBuilder(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public View onBuildContent(QMUIDialog dialog, Context context) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        int padding = QMUIDisplayHelper.dp2px(mContext, 20);
        layout.setPadding(padding, padding, padding, padding);

        mEditText = new QMUIProgressBar(mContext);
        mEditText.setMaxValue(100);
        mEditText.setQMUIProgressBarTextGenerator(new QMUIProgressBar.QMUIProgressBarTextGenerator() {
            @Override
            public String generateText(QMUIProgressBar progressBar, int value, int maxValue) {
                // Shows progress as a fraction of the maximum, so a value of 40 reads "40/100".
                return value + "/" + maxValue;
            }
        });
        mEditText.setBarColor(mContext.getResources().getColor(R.color.qmui_config_color_white), mContext.getResources().getColor(R.color.colorPrimary));
        mEditText.setTextSize(QMUIDisplayHelper.dp2px(mContext, 15));
        // Fixes the bar at 50dp high across the full width, with a 15dp gap below it.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, QMUIDisplayHelper.dpToPx(50));
        params1.bottomMargin = QMUIDisplayHelper.dp2px(mContext, 15);
        mEditText.setLayoutParams(params1);
        layout.addView(mEditText);

        return layout;
    }

    /**
     * Returns null if called before the dialog has built its content.
     */
    public QMUIProgressBar getEditText() {
        return mEditText;
    }
}
