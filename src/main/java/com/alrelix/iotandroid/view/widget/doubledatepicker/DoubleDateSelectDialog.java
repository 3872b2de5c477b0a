/*
 * Lets the user pick two dates and returns them as text. The constructor parses and orders the
 * bounds and the starting date, onCreate builds the buttons and two DatePart wheel groups in code
 * and only then sets both groups to that date, and the confirm handler reads both groups, puts the
 * earlier date first and formats them. Each DatePart rebuilds its month and day adapters from the
 * year and month it shows, so the wheels offer only dates within the bounds.
 */
package com.alrelix.iotandroid.view.widget.doubledatepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Bottom dialog for picking a date range: a start date and an end date, each on year, month and
 * day wheels limited to [allowedSmallestTime, allowedBiggestTime]. The confirm button hands both
 * dates, earlier one first, as "yyyy-MM-dd" to OnDateSelectFinished and closes the dialog.
 */
public class DoubleDateSelectDialog extends Dialog {

    public interface OnDateSelectFinished {
        void onSelectFinished(String startTime, String endTime);
    }

    /**
     * Year, month and day, months counted from 1; smallestDate is never after biggestDate once the
     * constructor ends.
     */
    private final int[] smallestDate;
    private final int[] biggestDate;
    private final int[] defaultDate;
    private DatePart startPart;
    private DatePart endPart;
    private OnDateSelectFinished onDateSelectFinished;

    /**
     * Dates are "yyyy-M-d" text. An empty or unreadable defaultChooseDate starts both pickers on
     * allowedBiggestTime; an unreadable bound falls back to 2000-1-1 or today.
     */
    public DoubleDateSelectDialog(Context context, String allowedSmallestTime, String allowedBiggestTime, String defaultChooseDate) {
        super(context);
        int[] small = TimeUtil.parseDate(allowedSmallestTime);
        int[] big = TimeUtil.parseDate(allowedBiggestTime);
        // A null from parseDate marks text it could not read.
        if (small == null) {
            small = new int[]{2000, 1, 1};
        }
        if (big == null) {
            Calendar calendar = Calendar.getInstance();
            // Calendar months count from 0, so 1 is added to match the 1-based months used
            // everywhere else here.
            big = new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)};
        }
        // Bounds given the wrong way round are swapped rather than rejected, so the year adapter
        // never gets a max smaller than its min.
        if (TimeUtil.compareDate(small, big) > 0) {
            int[] swap = small;
            small = big;
            big = swap;
        }
        smallestDate = small;
        biggestDate = big;
        int[] choose = TimeUtil.parseDate(defaultChooseDate);
        // A date outside the bounds would give a negative or too-large year index in setDate, so
        // it is replaced by the upper bound as well.
        if (choose == null || TimeUtil.compareDate(choose, smallestDate) < 0 || TimeUtil.compareDate(choose, biggestDate) > 0) {
            choose = biggestDate;
        }
        defaultDate = choose;
    }

    public void setOnDateSelectFinished(OnDateSelectFinished onDateSelectFinished) {
        this.onDateSelectFinished = onDateSelectFinished;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, which follows later in this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        root.setBackground(bg);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = createButton(context, context.getString(android.R.string.cancel), Color.parseColor("#999999"));
        TextView sure = createButton(context, context.getString(android.R.string.ok), Color.parseColor("#FF4A4A"));
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(sure, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        // Each DatePart adds its three wheels to the row as it is built, so this order gives start
        // wheels, the "~" label, then end wheels.
        startPart = new DatePart(context, wheels);
        TextView to = new TextView(context);
        to.setText("~");
        to.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        to.setTextColor(Color.parseColor("#333333"));
        to.setGravity(Gravity.CENTER);
        int gap = dp2px(context, 6);
        to.setPadding(gap, 0, gap, 0);
        wheels.addView(to, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        endPart = new DatePart(context, wheels);
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // Swaps the default dialog background for an empty drawable; with the bottom gravity
            // and MATCH_PARENT width below, the white root sits full width along the bottom edge.
            window.setBackgroundDrawable(new GradientDrawable());
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        // Runs after the wheels exist; getDate and onScrollingFinished read the month and day
        // adapters, which stay null until setDate creates them.
        startPart.setDate(defaultDate);
        endPart.setDate(defaultDate);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] start = startPart.getDate();
                int[] end = endPart.getDate();
                // The two groups are not linked, so the user may set an end before the start; the
                // order is restored only at this point.
                if (TimeUtil.compareDate(start, end) > 0) {
                    int[] swap = start;
                    start = end;
                    end = swap;
                }
                if (onDateSelectFinished != null) {
                    onDateSelectFinished.onSelectFinished(TimeUtil.formatDate(start[0], start[1], start[2]),
                            TimeUtil.formatDate(end[0], end[1], end[2]));
                }
                dismiss();
            }
        });
    }

    private TextView createButton(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        int padding = dp2px(context, 12);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    private static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Year, month and day wheels for one date. Changing the year or month narrows the other wheels
     * to the allowed range and the length of the month, keeping the chosen values where they
     * still fit.
     */
    private class DatePart implements OnWheelScrollListener {
        private final WheelView yearView;
        private final WheelView monthView;
        private final WheelView dayView;
        private NumberAdapter yearAdapter;
        private NumberAdapter monthAdapter;
        private NumberAdapter dayAdapter;

        DatePart(Context context, LinearLayout parent) {
            yearView = new WheelView(context);
            monthView = new WheelView(context);
            dayView = new WheelView(context);
            // The year wheel gets weight 1.4 against 1 for month and day, giving it more width for
            // four digits.
            LinearLayout.LayoutParams yearParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.4f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            parent.addView(yearView, yearParams);
            // Copies the shared params so month and day each get their own LayoutParams object.
            parent.addView(monthView, new LinearLayout.LayoutParams(params));
            parent.addView(dayView, new LinearLayout.LayoutParams(params));
            yearAdapter = new NumberAdapter(smallestDate[0], biggestDate[0], "%04d");
            yearView.setAdapter(yearAdapter);
            yearView.addScrollingListener(this);
            monthView.addScrollingListener(this);
            dayView.addScrollingListener(this);
        }

        void setDate(int[] date) {
            // The index is the year minus the adapter's first year; with bounds 2020 to 2023, year
            // 2022 is item 2. Months go before days because updateDays reads the month wheel.
            yearView.setCurrentItem(date[0] - yearAdapter.min);
            updateMonths(date[1]);
            updateDays(date[2]);
        }

        int[] getDate() {
            return new int[]{yearAdapter.min + yearView.getCurrentItem(),
                    monthAdapter.min + monthView.getCurrentItem(),
                    dayAdapter.min + dayView.getCurrentItem()};
        }

        private void updateMonths(int wantedMonth) {
            int year = yearAdapter.min + yearView.getCurrentItem();
            // Only the boundary years are cut short; bounds 2020-3-15 to 2023-8-10 give months
            // 3..12 in 2020, 1..8 in 2023 and 1..12 between.
            int min = year == smallestDate[0] ? smallestDate[1] : 1;
            int max = year == biggestDate[0] ? biggestDate[1] : 12;
            monthAdapter = new NumberAdapter(min, max, "%02d");
            monthView.setAdapter(monthAdapter);
            // Clamps the wanted month into range before turning it into an index; asking for month
            // 1 in 2020 above lands on 3, item 0.
            monthView.setCurrentItem(Math.max(min, Math.min(max, wantedMonth)) - min);
        }

        private void updateDays(int wantedDay) {
            int year = yearAdapter.min + yearView.getCurrentItem();
            int month = monthAdapter.min + monthView.getCurrentItem();
            int min = 1;
            // Month length from TimeUtil, then narrowed in the boundary months; with the bounds
            // above, March 2020 offers days 15..31.
            int max = TimeUtil.getDaysOfMonth(year, month);
            if (year == smallestDate[0] && month == smallestDate[1]) {
                min = smallestDate[2];
            }
            if (year == biggestDate[0] && month == biggestDate[1]) {
                max = Math.min(max, biggestDate[2]);
            }
            dayAdapter = new NumberAdapter(min, max, "%02d");
            dayView.setAdapter(dayAdapter);
            dayView.setCurrentItem(Math.max(min, Math.min(max, wantedDay)) - min);
        }

        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // Read before any adapter is rebuilt, so the old choice carries into the new range and
            // is clamped there; a scroll of the day wheel changes nothing else.
            int month = monthAdapter.min + monthView.getCurrentItem();
            int day = dayAdapter.min + dayView.getCurrentItem();
            if (wheel == yearView) {
                // A year change can alter both the month range and the month length, so months are
                // rebuilt first and days after.
                updateMonths(month);
                updateDays(day);
            } else if (wheel == monthView) {
                updateDays(day);
            }
        }
    }

    /**
     * Numbers min..max shown with a format such as "%02d".
     */
    private static class NumberAdapter implements WheelAdapter {
        final int min;
        final int max;
        final String format;

        NumberAdapter(int min, int max, String format) {
            this.min = min;
            this.max = max;
            this.format = format;
        }

        @Override
        public int getItemsCount() {
            // E.g. 2020..2023 gives 4 items.
            return max - min + 1;
        }

        @Override
        public String getItem(int index) {
            if (index < 0 || index >= getItemsCount()) {
                // Positions outside the range give null rather than a number past the bounds.
                return null;
            }
            // Locale.US keeps the digits ASCII whatever the device locale.
            return String.format(Locale.US, format, min + index);
        }

        @Override
        public int getMaximumLength() {
            // The length of the formatted max, e.g. 4 for "%04d" with max 2023.
            return String.format(Locale.US, format, max).length();
        }
    }
}
