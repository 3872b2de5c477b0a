/*
 * Static helpers for screen measurements, dp and pixel conversion, and tap debouncing. Each size
 * query reads the default display of the WindowManager from the given context, and the unit
 * conversions scale by display density. The debounce check keeps a single static timestamp that
 * every caller in the process shares.
 */
package com.alrelix.iotandroid.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.zhpan.idea.utils.LogUtils;

import java.lang.reflect.Method;

public class ScreenUtils {

    /**
     * Time of the last accepted click in milliseconds; it starts at 0, so the first call passes.
     */
    private static long lastClickTime;

    /**
     * Returns true within a second of the last accepted click without moving the timestamp, so
     * taps are blocked until a full second after the accepted one. Clicks at 0, 400 and 1100 ms
     * give false, true, false. A gap of zero or less counts as not fast.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        LogUtils.e("timeD：" + timeD);
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 获取屏幕的真实高度
     */
    public static int getRealHeight(Context context) {
        int dpi = 0;
        WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // From API 17 the real metrics are used; on 14 to 16 getRawHeight is called by reflection,
        // with the regular metrics as fallback if that throws. Below 14 the result is 0. The value
        // in dpi is a pixel count.
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealMetrics(displayMetrics);
            dpi = displayMetrics.heightPixels;
        } else if (Build.VERSION.SDK_INT >= 14) {
            try {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                dpi = (Integer) mGetRawH.invoke(display);
            } catch (Exception e) {
                display.getMetrics(displayMetrics);
                dpi = displayMetrics.heightPixels;
            }
        }
        return dpi;
    }

    public static int getPxWidth(Context ctx) {
        final WindowManager manager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getPxHeight(Context ctx) {
        final WindowManager manager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * Pixel width divided by density and truncated, e.g. 1080 px at density 2.625 gives 411.
     */
    public static int getDpWidth(Context ctx) {
        final WindowManager manager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        return (int) (metrics.widthPixels / metrics.density);
    }

    public static int getDpHeight(Context ctx) {
        final WindowManager manager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        return (int) (metrics.heightPixels / metrics.density);
    }

    /**
     * 获取虚拟按键的高度
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // The framework dimension is looked up by name; a result of -1 means no such resource was
        // found.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        //获取NavigationBar的高度
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : -1;
    }

    /**
     * A null context falls back to system resources. Adding 0.5 before the int cast rounds
     * positive results to the nearest integer: 3 dp at density 2.625 is 7.875, becomes 8.375, and
     * gives 8.
     */
    public static int dip2px(Context context, float dpValue) {
        Resources r;
        if (context == null) {
            r = Resources.getSystem();
        } else {
            r = context.getResources();
        }
        float px = dpValue * r.getDisplayMetrics().density;
        return (int) (px + 0.5f);
    }

    /**
     * Unlike dip2px, this needs a non-null context; the rounding is the same, e.g. 100 px at
     * density 3 is 33.33 and gives 33.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

}
