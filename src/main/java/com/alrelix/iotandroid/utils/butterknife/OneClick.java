package com.alrelix.iotandroid.utils.butterknife;

import java.util.Calendar;

/**
 * Remembers when the action named methodName last went through, for AntiShake.
 */
public class OneClick {
    /**
     * A repeat within this many milliseconds of the last accepted one is rejected.
     */
    private static final int CLICK_DELAY_TIME = 1000;

    private final String methodName;
    private long lastClickTime = 0;

    public OneClick(String methodName) {
        this.methodName = methodName;
    }

    public String getMethodName() {
        return methodName;
    }

    /**
     * True when this call comes too soon after the last accepted one (a repeat to ignore);
     * otherwise the call is accepted, its time recorded, and false returned.
     */
    public boolean check() {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            return false;
        }
        return true;
    }
}
