package com.alrelix.iotandroid.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alrelix.iotandroid.app.BaseApp;

/**
 * The app's own key-value preferences ("MySp"), next to the MMKV stores: holds the login token
 * (key "token") and the language the user logged in with ("Languages"). Created on first use
 * from the application context, so getInstance needs BaseApp.onCreate to have run.
 */
public class MySpUtils {
    private static final String SP_NAME = "MySp";
    private static final String KEY_TOKEN = "token";

    private static volatile MySpUtils instance;
    private final SharedPreferences sp;
    private final Context context;

    private MySpUtils(Context context) {
        this.context = context;
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** A new application (a new process in the host) gets the store it finds on disk. */
    public static MySpUtils getInstance() {
        if (instance == null || instance.context != BaseApp.getContext()) {
            synchronized (MySpUtils.class) {
                if (instance == null || instance.context != BaseApp.getContext()) {
                    instance = new MySpUtils(BaseApp.getContext());
                }
            }
        }
        return instance;
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /**
     * "" when no token is stored.
     */
    public String getToken() {
        return sp.getString(KEY_TOKEN, "");
    }

    public void removeToken() {
        sp.edit().remove(KEY_TOKEN).apply();
    }
}
