// Stand-in for Android-PickerView 4.1 (com.bigkoo.pickerview), not served: only the members this app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    /**
     * @param v the view the picker was shown for, or null
     */
    void onTimeSelect(Date date, View v);
}
