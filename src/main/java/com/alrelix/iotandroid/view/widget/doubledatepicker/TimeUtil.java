package com.alrelix.iotandroid.view.widget.doubledatepicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date helpers for the date pickers. Dates are "year-month-day" text; parsing accepts both
 * "2020-1-1" and "2020-01-01".
 */
public class TimeUtil {

    /**
     * Today as "yyyy-M-d", without zero padding, e.g. "2024-5-3".
     */
    public static String getCurData() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Splits "yyyy-M-d" into {year, month (1-12), day}. Returns null for text that is empty or
     * not three numbers.
     */
    public static int[] parseDate(String date) {
        if (date == null) {
            return null;
        }
        String[] parts = date.trim().split("-");
        if (parts.length != 3) {
            return null;
        }
        try {
            return new int[]{Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * "yyyy-MM-dd" with zero padding, e.g. 2024, 5, 3 gives "2024-05-03".
     */
    public static String formatDate(int year, int month, int day) {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    /**
     * month is 1-12.
     */
    public static int getDaysOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Negative, zero or positive as a is before, on or after b; both are {year, month, day}.
     */
    public static int compareDate(int[] a, int[] b) {
        for (int i = 0; i < 3; i++) {
            if (a[i] != b[i]) {
                return a[i] < b[i] ? -1 : 1;
            }
        }
        return 0;
    }
}
