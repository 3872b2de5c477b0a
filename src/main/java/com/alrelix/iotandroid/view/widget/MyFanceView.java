package com.alrelix.iotandroid.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view for list rows whose text is set on every bind (message and widget lists).
 */
public class MyFanceView extends AppCompatTextView {

    public MyFanceView(Context context) {
        super(context);
    }

    public MyFanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyFanceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
