package com.alrelix.iotandroid.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.utils.MySpUtils;
import com.alrelix.iotandroid.view.activity.MainActivity;
import com.alrelix.iotandroid.view.activity.PermissionActivity;
import com.tencent.mmkv.MMKV;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import server.UserApi;

/** The app's start for a signed-in user, as Android runs it: launcher, then the main screen. */
final class MainScreen {
    private MainScreen() {
    }

    /** Signs the user in the way the sign-in code leaves it (token in MMKV and MySpUtils); the
     * main screen's initUser stores the user id. */
    static void signIn(UserApi.User user) {
        MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).putString("token", user.token);
        MySpUtils.getInstance().put("token", user.token);
    }

    /** The on-screen view (in any window: popups too) showing the text, or null. */
    static android.view.View shown(String text) {
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            android.view.View found = withText(windows.getRootView(name), text);
            if (found != null) return found;
        }
        return null;
    }

    private static android.view.View withText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = withText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Starts the app from its launcher and follows it to MainActivity. */
    static ActivityController<MainActivity> start() throws InterruptedException {
        // The list drops a request for the same page within a second of the last one (AntiShake,
        // which outlives a test); a start comes later than that.
        Thread.sleep(1100);
        Application app = RuntimeEnvironment.getApplication();
        Backend.bindBridgeService();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<PermissionActivity> permission = Robolectric.buildActivity(PermissionActivity.class, launch).setup();
        open.add(permission);
        Activity first = permission.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        until(() -> shadowOf(first).peekNextStartedActivity() != null); // once the update check has answered
        Intent next = shadowOf(first).getNextStartedActivity();
        if (next == null || !MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("the start did not open MainActivity: " + next);
        }
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        open.add(main);
        return main;
    }

    private static final java.util.List<ActivityController<?>> open = new java.util.ArrayList<>();

    /** Closes the screens a test started (EventBus outlives a test: a screen left open would
     * still answer the next test's events). */
    static void close() {
        for (ActivityController<?> c : open) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        open.clear();
    }

    /** Runs the app (its clock too: the list loads after autoRefresh's delay) until the condition
     * holds. */
    static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Lets work off the main thread (the Room cache) finish. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    static RecyclerView list(Activity main) {
        RecyclerView list = main.findViewById(R.id.recyclerView);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list;
    }
}
