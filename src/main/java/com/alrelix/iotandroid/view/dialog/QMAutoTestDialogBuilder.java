/*
 * Supplies an auto-resizing QMUI dialog whose content is an empty LinearLayout with no children,
 * orientation or padding set.
 */
package com.alrelix.iotandroid.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

public class QMAutoTestDialogBuilder extends QMUIDialog.AutoResizeDialogBuilder {

    private Context mContext;

    private EditText mEditText;

    public QMAutoTestDialogBuilder(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public View onBuildContent(QMUIDialog dialog, Context context) {
        LinearLayout layout = new LinearLayout(mContext);

        return layout;
    }

    /**
     * Takes a ScrollView instead of a Context, so it overloads onBuildContent rather than
     * overriding it, and it also returns an empty layout.
     */
    public View onBuildContent(QMUIDialog dialog, ScrollView scrollLayout) {
        LinearLayout layout = new LinearLayout(mContext);

        return layout;
    }
}
