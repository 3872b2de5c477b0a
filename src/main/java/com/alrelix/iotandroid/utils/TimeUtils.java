package com.alrelix.iotandroid.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and time texts shown in the app. Times are epoch milliseconds unless a method says
 * seconds; texts use DEFAULT_FORMAT in the phone's time zone.
 */
public class TimeUtils {
    private static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * The current time as text.
     */
    public static String dateToStamp() {
        return new SimpleDateFormat(DEFAULT_FORMAT, Locale.getDefault()).format(new Date());
    }

    /**
     * The current time as text.
     */
    public static String dateToStampNow() {
        return dateToStampNow(System.currentTimeMillis());
    }

    /**
     * A time in milliseconds as text.
     */
    public static String dateToStampNow(long time) {
        return new SimpleDateFormat(DEFAULT_FORMAT, Locale.getDefault()).format(new Date(time));
    }

    /**
     * A time in milliseconds, given as its decimal string, as text.
     */
    public static String dateToStampNow(String time) {
        return dateToStampNow(Long.parseLong(time));
    }

    /**
     * A time in seconds (the unit the devices use) as text.
     */
    public static String dateToIosStampNow(long seconds) {
        return dateToStampNow(seconds * 1000L);
    }

    /**
     * The time of day (HH:mm) of a time in milliseconds given as its decimal string (the day is
     * shown apart); a non-number throws NumberFormatException.
     */
    public static String dateToStampNowTime(String time) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(Long.parseLong(time)));
    }

    /**
     * date in the given pattern, or in DEFAULT_FORMAT when pattern is null.
     */
    public static String getDateStr(Date date, String pattern) {
        if (pattern == null) {
            pattern = DEFAULT_FORMAT;
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * A time in milliseconds, given as its decimal string, as text.
     */
    public static String stampToDate(String time) {
        return dateToStampNow(Long.parseLong(time));
    }

    /**
     * Reads a DEFAULT_FORMAT text back to milliseconds; 0 when it does not match.
     */
    public static long stampToDateTime(String text) {
        try {
            return new SimpleDateFormat(DEFAULT_FORMAT, Locale.getDefault()).parse(text).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Whole minutes elapsed since time (milliseconds).
     */
    public static int diffLong(long time) {
        return (int) ((System.currentTimeMillis() - time) / 60000L);
    }

    /**
     * Offset of the phone's time zone from GMT now, as "+08:00" or "-05:30".
     */
    public static String getCurrentTimeZone() {
        int offsetMinutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        char sign = offsetMinutes < 0 ? '-' : '+';
        offsetMinutes = Math.abs(offsetMinutes);
        return String.format(Locale.ROOT, "%c%02d:%02d", sign, offsetMinutes / 60, offsetMinutes % 60);
    }

    /**
     * True when both times fall on the same calendar day in timeZone.
     */
    public static boolean isSameDay(long time1, long time2, TimeZone timeZone) {
        Calendar calendar1 = Calendar.getInstance(timeZone);
        calendar1.setTimeInMillis(time1);
        Calendar calendar2 = Calendar.getInstance(timeZone);
        calendar2.setTimeInMillis(time2);
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
    }
}
