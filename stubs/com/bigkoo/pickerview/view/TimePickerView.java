// Stand-in for Android-PickerView 4.1 (com.bigkoo.pickerview), not served: only the members this app calls.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * A dialog with a date picker (year, month, day), a 24-hour time picker (hour, minute) and a
 * second picker, each shown only when its fields are in the type. OK gives the picked time to the
 * listener; fields left out keep the value of the start date.
 */
public class TimePickerView {

    private static final int YEAR = 0;
    private static final int MONTH = 1;
    private static final int DAY = 2;
    private static final int HOUR = 3;
    private static final int MINUTE = 4;
    private static final int SECOND = 5;

    private final Context context;
    private final OnTimeSelectListener listener;
    private final Calendar date;
    private final boolean[] type;

    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar date, boolean[] type) {
        this.context = context;
        this.listener = listener;
        this.date = date;
        this.type = type;
    }

    private boolean has(int field) {
        return type != null && type.length > field && type[field];
    }

    /**
     * Unlike Android-PickerView, which draws its own scrolling wheels, this shows an AlertDialog
     * built from Android's DatePicker, a 24-hour TimePicker and a 0 to 59 NumberPicker for
     * seconds, so the look and the way of picking differ from the library.
     */
    public void show() {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);

        final DatePicker datePicker = new DatePicker(context);
        datePicker.init(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), null);
        if (has(YEAR) || has(MONTH) || has(DAY)) {
            box.addView(datePicker);
        }

        final TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(date.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(date.get(Calendar.MINUTE));
        if (has(HOUR) || has(MINUTE)) {
            box.addView(timePicker);
        }

        final NumberPicker secondPicker = new NumberPicker(context);
        secondPicker.setMinValue(0);
        secondPicker.setMaxValue(59);
        secondPicker.setValue(date.get(Calendar.SECOND));
        if (has(SECOND)) {
            box.addView(secondPicker);
        }

        ScrollView scroll = new ScrollView(context);
        scroll.addView(box);
        new AlertDialog.Builder(context)
                .setView(scroll)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    Calendar picked = (Calendar) date.clone();
                    if (has(YEAR)) {
                        picked.set(Calendar.YEAR, datePicker.getYear());
                    }
                    if (has(MONTH)) {
                        picked.set(Calendar.MONTH, datePicker.getMonth());
                    }
                    if (has(DAY)) {
                        picked.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
                    }
                    if (has(HOUR)) {
                        picked.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                    }
                    if (has(MINUTE)) {
                        picked.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                    }
                    if (has(SECOND)) {
                        picked.set(Calendar.SECOND, secondPicker.getValue());
                    }
                    if (listener != null) {
                        listener.onTimeSelect(picked.getTime(), null);
                    }
                })
                .show();
    }
}
