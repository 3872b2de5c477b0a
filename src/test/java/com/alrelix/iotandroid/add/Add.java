package com.alrelix.iotandroid.add;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.messages.SignedIn;
import com.alrelix.iotandroid.settings.Settings;
import com.alrelix.iotandroid.utils.MySpUtils;
import com.alrelix.iotandroid.view.activity.MainActivity;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;
import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.ApiServer;
import server.UserApi;

/** The phone (permissions, location, Wi-Fi), a signed-in user, the screens a test opens, and a
 * device that provisions over UDP on 127.0.0.1. */
final class Add {
    private Add() {
    }

    static ApiServer server;

    /** A user registered in the stand-in and signed in as the sign-in code stores it. */
    static UserApi.User signIn() throws Exception {
        Backend.mainPosterFree(); // as Backend.signedIn does
        server = Backend.start();
        UserApi.User user = server.users.register("1390000" + (1000 + server.users.users.size()), null, "pw");
        MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).putString("token", user.token);
        MySpUtils.getInstance().put("token", user.token);
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("userId", "" + user.id);
        return user;
    }

    /** Permissions granted, location on, and the phone joined to this Wi-Fi. */
    static void phone(String ssid) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.NEARBY_WIFI_DEVICES,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:01");
        try {
            shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.2"));
        } catch (java.net.UnknownHostException e) {
            throw new AssertionError(e);
        }
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(wifi).setScanResults(new ArrayList<>(List.of(ShadowScanResult.newInstance(ssid, "aa:bb:cc:dd:ee:01", "[WPA2-PSK-CCMP]", -50, 2437))));
    }

    private static final List<ActivityController<?>> open = new ArrayList<>();

    static <A extends Activity> A open(Class<A> type, Intent intent) {
        ActivityController<A> c = Robolectric.buildActivity(type, intent);
        open.add(c);
        c.setup();
        idle();
        return c.get();
    }

    /** Opens the screen the activity started last, with the intent it started it with. */
    @SuppressWarnings("unchecked")
    static <A extends Activity> A next(Activity from, Class<A> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + intent);
        }
        return open(type, intent);
    }

    /** The user leaves the screen and comes back to it (e.g. from the system Wi-Fi settings). */
    static void resume(Activity activity) {
        for (ActivityController<?> c : open) {
            if (c.get() == activity) {
                c.pause().stop().restart().start().resume();
                idle();
                return;
            }
        }
        throw new AssertionError("not open: " + activity);
    }

    static void close() {
        for (int i = open.size() - 1; i >= 0; i--) {
            ActivityController<?> c = open.get(i);
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        open.clear();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Runs the app (and its clock) until the condition holds. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** A tap, after the app's one-second guard against repeated taps has passed. */
    static void tap(Activity activity, int id) throws InterruptedException {
        Thread.sleep(1100);
        idle(); // ButterKnife takes the next click once the main thread has run on
        activity.findViewById(id).performClick();
        idle();
    }

    /** The scanner hands the activity the code it read (the device's QR code). */
    static void scanned(Activity activity, String code) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).getNextStartedActivity(); // the same start, from the list of all starts
        if (!ScanUtil.SCAN_ACTION.equals(request.getAction())) {
            throw new AssertionError("no scan started: " + request);
        }
        Intent data = new Intent().putExtra(ScanUtil.RESULT, new HmsScan(code, HmsScan.QRCODE_SCAN_TYPE));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
        idle();
    }

    /** The layout placeholders of the adding screens. */
    private static final List<String> PLACEHOLDERS = List.of("Two", "Three", "Connect time", "Countdown", "Hint show",
            "Bluetooth help", "Bluetooth help2", "Add device scan first", "Info", "Top", "Top 2", "Top 5", "TV hint", "TV hint Wi-Fi",
            "Hint unitie", "Unitie device", "130net device");

    /** The screen, laid out as seen, shows none of the layout placeholders. */
    static void noPlaceholders(Activity screen) {
        Settings.asSeen(screen);
        List<String> shown = SignedIn.texts(screen.getWindow().getDecorView());
        shown.retainAll(PLACEHOLDERS);
        Assert.assertEquals(List.of(), shown);
    }

    /** Taps the row of a list whose name reads this. */
    static void tapRow(RecyclerView list, String name) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_name);
            if (text != null && name.contentEquals(text.getText())) {
                list.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The names in the device list of the main screen, opened as the sign-in screens open it. */
    static List<String> deviceList() throws InterruptedException {
        return deviceList(main());
    }

    /** The names in the device list of that main screen, once it shows any. */
    static List<String> deviceList(MainActivity main) throws InterruptedException {
        List<String> names = new ArrayList<>();
        until(() -> {
            RecyclerView list = main.findViewById(R.id.recyclerView);
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
            names.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
                if (name != null) names.add(name.getText().toString());
            }
            return !names.isEmpty();
        });
        return names;
    }

    /** The main screen, opened as the sign-in screens open it. */
    static MainActivity main() {
        Application app = RuntimeEnvironment.getApplication();
        Backend.bindBridgeService();
        return open(MainActivity.class, new Intent(app, MainActivity.class));
    }

    /** A device on 127.0.0.1 that provisions over UDP as the app's protocol runs: it answers the
     * app's hello (statusType 44800) by asking for the cloud data (44803), and a configuration
     * (44804) with a Wi-Fi name and password by reporting success (44805). The app is pointed at it
     * with the "iot.deviceUdp" setting. */
    static final class UdpDevice implements AutoCloseable {
        final List<JSONObject> heard = Collections.synchronizedList(new ArrayList<>());
        private final DatagramSocket socket;

        UdpDevice() throws Exception {
            socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
            System.setProperty("iot.deviceUdp", "127.0.0.1:" + socket.getLocalPort());
            Thread t = new Thread(this::serve, "udp-device");
            t.setDaemon(true);
            t.start();
        }

        private void serve() {
            byte[] buffer = new byte[4096];
            while (!socket.isClosed()) {
                try {
                    DatagramPacket p = new DatagramPacket(buffer, buffer.length);
                    socket.receive(p);
                    JSONObject msg = new JSONObject(new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8));
                    heard.add(msg);
                    int answer = 0;
                    if (msg.optInt("statusType") == 44800) {
                        answer = 44803;
                    } else if (msg.optInt("statusType") == 44804 && !msg.optString("wifiName").isEmpty()
                            && !msg.optString("wifiPassword").isEmpty()) {
                        answer = 44805;
                    }
                    if (answer != 0) {
                        byte[] out = ("{\"connectionStatus\":44801,\"addMode\":" + msg.optInt("addMode")
                                + ",\"statusType\":" + answer + "}").getBytes(StandardCharsets.UTF_8);
                        socket.send(new DatagramPacket(out, out.length, p.getAddress(), p.getPort()));
                    }
                } catch (Exception e) {
                    if (socket.isClosed()) return;
                }
            }
        }

        /** The configuration the app sent (statusType 44804 with a Wi-Fi name), or null. */
        JSONObject config() {
            synchronized (heard) {
                for (JSONObject m : heard) {
                    if (m.optInt("statusType") == 44804 && !m.optString("wifiName").isEmpty()) return m;
                }
            }
            return null;
        }

        @Override
        public void close() {
            socket.close();
            System.clearProperty("iot.deviceUdp");
        }
    }
}
