/*
 * Shows the user-info layout in a BasePopupWindow, creating its content view from that layout when
 * the library asks.
 */
package com.alrelix.iotandroid.view.dialog;

import android.content.Context;
import android.view.View;

import com.alrelix.iotandroid.R;

import razerdp.basepopup.BasePopupWindow;

public class PopupSlide extends BasePopupWindow {

    public PopupSlide(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.layout_popou_user_info);
    }
}
