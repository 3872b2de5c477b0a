package com.alrelix.iotandroid.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

/**
 * App and phone facts: language, version numbers, location service state.
 */
public class AppUtils {

    /**
     * The phone's language as an upper-case code, with Chinese given as "CN": zh gives "CN",
     * en gives "EN", cs gives "CS".
     */
    public static String getLanguage() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            return "CN";
        }
        return language.toUpperCase(Locale.ROOT);
    }

    /**
     * versionName of this app, "" if the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Compares dotted versions part by part: 1 when version1 is newer, -1 when older, 0 when the
     * same. "1.2.0" against "1.1.9" gives 1; missing or non-numeric parts count as 0, so ""
     * equals "0".
     */
    public static int getVersionType(String version1, String version2) {
        String[] parts1 = version1 == null ? new String[0] : version1.trim().split("\\.");
        String[] parts2 = version2 == null ? new String[0] : version2.trim().split("\\.");
        int length = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < length; i++) {
            int v1 = i < parts1.length ? parseNumber(parts1[i]) : 0;
            int v2 = i < parts2.length ? parseNumber(parts2[i]) : 0;
            if (v1 > v2) {
                return 1;
            }
            if (v1 < v2) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * Kind of update that the offered version is to the installed one: 0 none (not newer),
     * 3 a new major version, 2 a new minor version, 1 a newer patch. Callers let 0 and 1 pass and
     * insist on 2 and 3.
     */
    public static int type(Activity activity, CharSequence newVersion) {
        String[] offered = newVersion == null ? new String[0] : newVersion.toString().trim().split("\\.");
        String[] installed = getVersionName(activity).trim().split("\\.");
        int length = Math.max(offered.length, installed.length);
        for (int i = 0; i < length; i++) {
            int v1 = i < offered.length ? parseNumber(offered[i]) : 0;
            int v2 = i < installed.length ? parseNumber(installed[i]) : 0;
            if (v1 > v2) {
                if (i == 0) {
                    return 3;
                } else if (i == 1) {
                    return 2;
                }
                return 1;
            }
            if (v1 < v2) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * True when GPS or network location is switched on.
     */
    public static boolean isLocationEnable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    private static int parseNumber(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
