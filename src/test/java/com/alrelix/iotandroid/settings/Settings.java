package com.alrelix.iotandroid.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.alink.linkkit.api.LinkKit;
import com.aliyun.alink.linksdk.cmp.connect.channel.MqttPublishRequest;
import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.view.activity.MainActivity;
import com.alrelix.iotandroid.view.activity.PermissionActivity;
import com.alrelix.iotandroid.view.activity.device.DeviceSettingActivity;
import com.alrelix.iotandroid.view.activity.device.DeviceSwitchActivity;
import com.alrelix.iotandroid.view.activity.device.DeviceWifiInfoActivity;
import com.alrelix.iotandroid.view.activity.smart.SmartSettingActivity;
import com.alrelix.iotandroid.view.fragment.smarthome.DeviceSmartHomeActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yanzhenjie.recyclerview.SwipeMenuLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import iot.IotSwitch;
import server.DeviceApi;
import server.UserApi;

/** A signed-in user with an IoT account and a Wi-Fi relay online, and the way to its settings from the app's start. */
public final class Settings {
    public static final int AREA = 1;
    static final int WIFI_RELAY = 4;

    private Settings() {
    }

    /** Signed in as the sign-in screens leave it (token, user id, the IoT account of the area chosen in
     * the stand-in as initUser stores it), connected. */
    public static UserApi.User signedIn(String mobile) throws Exception {
        UserApi.User user = Backend.signedIn(mobile, AREA);
        LinkKit.online = true;
        LinkKit.devices.clear();
        LinkKit.published.clear();
        LinkKit.rrpcListeners.clear(); // an earlier test's app would hear the device's answers too
        BaseApplication.getApp().startIot();
        until(() -> BaseApplication.getApp().isMqttSubscribe());
        return user;
    }

    /** A Wi-Fi relay of the user's, in the backend and online on the IoT platform. */
    static IotSwitch relay(UserApi.User user, String name) throws Exception {
        return relay(user, name, WIFI_RELAY, 0);
    }

    /** A Wi-Fi device of that product and mode (scmMode 101: a door controller), as {@link #relay}. */
    static IotSwitch relay(UserApi.User user, String name, int productId, int scmMode) throws Exception {
        DeviceApi.Device d = Backend.start().devices.addDevice(user, name, productId, scmMode);
        d.details.pnpPassword = "888888";
        return new IotSwitch("" + d.details.id, 0, 2).plugIn();
    }

    private static final List<ActivityController<?>> open = new ArrayList<>();
    /** The main screen of the last start. */
    static MainActivity main;

    /** Starts the app from its launcher and follows it to MainActivity, its list loaded. */
    static MainActivity start() throws Exception {
        Thread.sleep(1100); // the list drops a request for the same page within a second of the last one
        Application app = RuntimeEnvironment.getApplication();
        Backend.bindBridgeService();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<PermissionActivity> permission = Robolectric.buildActivity(PermissionActivity.class, launch).setup();
        open.add(permission);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        until(() -> shadowOf(permission.get()).peekNextStartedActivity() != null); // once the update check has answered
        MainActivity started = next(permission.get(), MainActivity.class);
        until(() -> list(started).getChildCount() > 0);
        main = started;
        return started;
    }

    /** From the start: taps the device in the list, checking the screen it opens. */
    public static <T extends Activity> T deviceScreen(String name, Class<T> type) throws Exception {
        MainActivity main = start();
        View row = withText(list(main), name);
        while (row.getParent() != list(main)) row = (View) row.getParent();
        row.performClick();
        return next(main, type);
    }

    /** A hub of the user's, online, opened from the app's start. */
    static DeviceSmartHomeActivity hubScreen(DeviceApi.Device hub) throws Exception {
        hub.details.pnpPassword = "888888";
        MainActivity main = start();
        View row = withText(list(main), hub.details.defaultName);
        while (row.getParent() != list(main)) row = (View) row.getParent();
        row.performClick();
        return next(main, DeviceSmartHomeActivity.class);
    }

    /** The hub's settings, opened from its screen. */
    static SmartSettingActivity hubSettings(DeviceApi.Device hub) throws Exception {
        DeviceSmartHomeActivity home = hubScreen(hub);
        tap(home.findViewById(R.id.iv_right_btn));
        return next(home, SmartSettingActivity.class);
    }

    /** From the start: taps the device in the list, then its screen's settings button. */
    static DeviceSettingActivity settingsOf(String name) throws Exception {
        DeviceSwitchActivity device = deviceScreen(name, DeviceSwitchActivity.class);
        tap(device.findViewById(R.id.iv_right_btn));
        return next(device, DeviceSettingActivity.class);
    }

    /** From the start: the device's settings, then its Wi-Fi info, filled from the device's answer to
     * the screen's own info query (an answer to an earlier screen's query is dropped when it resumes). */
    static DeviceWifiInfoActivity wifiInfoOf(String name, IotSwitch device) throws Exception {
        DeviceSettingActivity settings = settingsOf(name);
        tap(settings.findViewById(R.id.tv_wifi_model));
        DeviceWifiInfoActivity info = next(settings, DeviceWifiInfoActivity.class);
        int asked = sent(7).size();
        until(() -> device.heard.stream().filter(m -> m.get("type").getAsInt() == 7).count() >= asked);
        Thread.sleep(50); // its answer on the way to the screen
        until(() -> device.wifiVersion.equals(text(info, R.id.tv_wifi_version)));
        return info;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The label of the row that shows the value (the row's first text). */
    public static String label(Activity screen, int id) {
        return ((TextView) ((ViewGroup) screen.findViewById(id).getParent()).getChildAt(0)).getText().toString();
    }

    /** Starts the screen the activity asked for, checking it is the one expected. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        open.add(screen);
        return screen.get();
    }

    /** The user comes back to the screen (the one above it has closed): it pauses and resumes. */
    static void backTo(Activity screen) {
        for (ActivityController<?> c : open) {
            if (c.get() == screen) c.pause().resume();
        }
    }

    /** Closes the screens a test started, last first (EventBus outlives a test), and takes the cloud offline. */
    public static void close() {
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes clicks again only once the last one's frame has run
        for (int i = open.size() - 1; i >= 0; i--) {
            if (!open.get(i).get().isDestroyed()) open.get(i).pause().stop().destroy();
        }
        open.clear();
        LinkKit.online = false;
        LinkKit.devices.clear();
    }

    static RecyclerView list(Activity screen) {
        return laidOut(screen.findViewById(R.id.recyclerView));
    }

    /** The screen laid out again at its window's size, as the user sees it (after {@link #laidOut} of its lists). */
    public static void asSeen(Activity screen) {
        View root = screen.getWindow().getDecorView();
        forceLayout(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
    }

    /** Where the view stands on the screen, from its top. */
    public static int top(View root, int id) {
        int[] at = new int[2];
        root.findViewById(id).getLocationOnScreen(at);
        return at[1];
    }

    private static void forceLayout(View view) {
        view.forceLayout();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) forceLayout(((ViewGroup) view).getChildAt(i));
        }
    }

    static <V extends View> V laidOut(V view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    /** The view of the latest dialog or popup shown. */
    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The view of the latest dialog or popup on screen that holds the view id. */
    static View dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View view = shown.get(i).getWindow().getDecorView();
            if (shown.get(i).isShowing() && view.findViewById(id) != null) return view;
        }
        throw new AssertionError("no dialog on screen holds the view");
    }

    private static void layOutLists(View view) {
        if (view instanceof RecyclerView) {
            laidOut(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) layOutLists(((ViewGroup) view).getChildAt(i));
        }
    }

    /** The latest dialog, if it shows the text. */
    public static boolean dialogSays(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && withText(dialog.getWindow().getDecorView(), text) != null;
    }

    /** Whether a dialog shown in the test showed a text that holds the words. */
    static boolean dialogHolds(String words) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (holds(dialog.getWindow().getDecorView(), words)) return true;
        }
        return false;
    }

    private static boolean holds(View view, String words) {
        boolean found = view instanceof TextView && ((TextView) view).getText().toString().contains(words);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) found |= holds(((ViewGroup) view).getChildAt(i), words);
        return found;
    }

    static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the view as a tap does (ButterKnife takes a click only a frame after the last one), where a
     * user sees it: its page scrolled to it first, and it on the screen. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        if (!view.getGlobalVisibleRect(new Rect())) throw new AssertionError("not on screen: " + view);
        view.performClick();
    }

    /** Drags the list row that holds the view leftward as a finger does, so its swipe menu slides out, and waits until it is open. */
    static void swipeOpen(Activity screen, View inRow) throws InterruptedException {
        View row = inRow;
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        asSeen(screen);
        View root = screen.getWindow().getDecorView();
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float x = at[0] + row.getWidth() - 10, y = at[1] + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, x - i * (row.getWidth() - 20) / 10f, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 176, MotionEvent.ACTION_UP, at[0] + 10, y, 0));
        until(((SwipeMenuLayout) row)::isCompleteOpen);
    }

    /** Each row of a settings page, scrolled to and tapped where the user sees it: each opens a
     * screen or a dialog, or says why it can't. Returns the rows tapped. */
    static List<View> walkRows(Activity settings) throws InterruptedException {
        View page = settings.findViewById(R.id.tv_show_device_name);
        while (!(page instanceof ScrollView)) page = (View) page.getParent();
        List<View> rows = new ArrayList<>();
        rowsOf(page, rows);
        while (shadowOf(settings).getNextStartedActivity() != null) {
            // the screens' earlier starts
        }
        for (View row : rows) {
            Dialog before = ShadowDialog.getLatestDialog();
            boolean shown = before != null && before.isShowing();
            Toast said = ShadowToast.getLatestToast();
            tap(row);
            until(() -> shadowOf(settings).getNextStartedActivity() != null || ShadowToast.getLatestToast() != said
                    || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && (ShadowDialog.getLatestDialog() != before || !shown));
            Dialog now = ShadowDialog.getLatestDialog();
            if (now != null && now.isShowing() && (now != before || !shown)) now.dismiss();
        }
        return rows;
    }

    private static void rowsOf(View view, List<View> rows) {
        if (!view.isShown() || view instanceof RecyclerView) return;
        if (view.hasOnClickListeners()) rows.add(view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) rowsOf(((ViewGroup) view).getChildAt(i), rows);
        }
    }

    /** Clicks the row of a list (a BRVAH item) that shows the text: the view nearest the text that takes clicks. */
    static void clickRow(View root, String text) {
        layOutLists(root);
        View view = withText(root, text);
        if (view == null) throw new AssertionError("no row shows " + text);
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        tap(view);
    }

    /** The settings' background row, its gallery choice (the row that shows the text), and the gallery's answer. */
    static void pickBackground(Activity settings, String gallery, Uri picture) {
        tap(settings.findViewById(R.id.rl_bg_iv_set));
        clickRow(dialog(), gallery);
        ShadowActivity.IntentForResult picker = shadowOf(settings).getNextStartedActivityForResult();
        shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picture));
    }

    /** The messages the app published to its device topic, as JSON, of the given type. */
    static List<JsonObject> sent(int type) {
        List<JsonObject> list = new ArrayList<>();
        synchronized (LinkKit.published) {
            for (Object request : LinkKit.published) {
                MqttPublishRequest publish = (MqttPublishRequest) request;
                JsonObject json = JsonParser.parseString(String.valueOf(publish.payloadObj)).getAsJsonObject();
                if (json.get("type").getAsInt() == type
                        && publish.topic.equals(Backend.deviceTopic())) {
                    list.add(json);
                }
            }
        }
        return list;
    }

    /** Runs the main looper, its clock too, until the condition holds (replies come from other threads). */
    public static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the app");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
