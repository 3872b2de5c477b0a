package com.alrelix.iotandroid.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alrelix.iotandroid.view.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Application base of BaseApplication. Keeps the application context for static callers and the
 * list of open activities that BaseActivity and BaseBindingActivity add themselves to.
 */
public class BaseApp extends Application {
    private static Context context;

    /**
     * Activities add themselves in onInitFirst and remove themselves in onDestroy.
     */
    public static List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    /**
     * Null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }

    /**
     * Finishes every open activity except MainActivity, so the user lands on the main screen.
     */
    public static void returnToMain() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!(activity instanceof MainActivity)) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every open activity.
     */
    public static void exit() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    /**
     * Starts the launcher activity of the app again in a new task.
     */
    public static void restart() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }
}
