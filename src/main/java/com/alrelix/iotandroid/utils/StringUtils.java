package com.alrelix.iotandroid.utils;

import android.os.Build;
import android.text.Html;

import java.util.HashMap;
import java.util.Map;

/**
 * Text helpers and the request signatures ("time" + "verify") the backend checks.
 */
public class StringUtils {

    /**
     * Renders server text that carries HTML markup.
     */
    public static CharSequence htmlShow(String html) {
        if (html == null) {
            html = "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /**
     * Signature of a login by SMS code: one entry, key = the time in whole seconds, value = the
     * 8 hex digits 8..16 of MD5(phone + time + code). Callers send them as "time" and "verify".
     */
    public static Map<String, String> getSmsVerify(String phone, String code) {
        String time = System.currentTimeMillis() / 1000L + "";
        String verify = MD5Utils.encode(phone + time + code).substring(8, 16);
        Map<String, String> map = new HashMap<>();
        map.put(time, verify);
        return map;
    }

    /**
     * Signature of a request made for userId at time (seconds), the same rule as LogRequest: the
     * 8 hex digits 8..16 of MD5(first 8 chars of userId + time + rest of userId). userId must
     * have at least 8 characters.
     */
    public static String getTimeVerifyWithUserId(String userId, String time) {
        return MD5Utils.encode(userId.substring(0, 8) + time + userId.substring(8)).substring(8, 16);
    }

    /**
     * Dotted text of an IPv4 address as WifiInfo.getIpAddress gives it (lowest byte first):
     * 0x0101A8C0 gives "192.168.1.1".
     */
    public static String intToIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    /**
     * True for a non-empty text of hex digits only.
     */
    public static boolean isHexString(String text) {
        return text != null && text.matches("^[0-9A-Fa-f]+$");
    }
}
