/*
 * Drives the "scan Wi-Fi" add path for an IoT controller (product 120) under Robolectric, using a
 * Bluetooth peripheral set up in BleManager's static fields. The peripheral's write handler parses
 * each write as JSON, records it in heard and answers a scan request with two networks and a
 * configuration with success. The test walks the product list, a scanned QR payload and the mode
 * screen to AddWifiScanActivity, asks for networks, taps the open one and then the secured one,
 * types a password and waits for the backend bind. It then finds the configuration among the
 * recorded messages. After each test the BleManager statics are reset.
 */
package com.alrelix.iotandroid.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.settings.Settings;
import com.alrelix.iotandroid.view.activity.add.AddCameraInfoActivity;
import com.alrelix.iotandroid.view.activity.add.AddWifiScanActivity;
import com.alrelix.iotandroid.view.activity.add.GetDeviceListActivity;
import com.clj.fastble.BleManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.UserApi;

/** An IoT controller (product 120) added by "scan Wi-Fi": over Bluetooth it lists the networks it
 * sees, the user picks one and types its password, the device joins and is bound. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class WifiScanProvisionTest {
    /** What the device in range heard (each write is one JSON message). */
    static final List<JSONObject> heard = Collections.synchronizedList(new ArrayList<>());

    @After
    public void close() {
        Add.close();
        // Turns Bluetooth off and removes the peripheral so a later test does not find this device
        // in range.
        BleManager.bluetoothOn = false;
        BleManager.inRange = null;
    }

    /** A device advertising its serial number: it answers a Wi-Fi scan request (type 666,
     * statusType 44807) with the networks it sees (type 107, ws.ls) and a configuration (44804)
     * with success (44805). */
    static void deviceInRange(String serial) {
        BleManager.bluetoothOn = true;
        // The peripheral advertises the serial with a fixed MAC; the lambda receives each write's
        // bytes and returns the reply bytes, or null for no reply.
        BleManager.inRange = new BleManager.Peripheral(serial, "11:22:33:44:55:77", bytes -> {
            try {
                // trim removes surrounding whitespace and control characters, including a trailing
                // \0, before parsing.
                JSONObject msg = new JSONObject(new String(bytes, StandardCharsets.UTF_8).trim());
                heard.add(msg);
                String reply = null;
                // optInt gives 0 when statusType is absent, so such writes get no reply.
                if (msg.optInt("statusType") == 44807) {
                    // Echoes the request's userId and detailsId, and lists Neighbour (e 0, r -80)
                    // and HomeNet (e 4, r -40).
                    reply = new JSONObject().put("type", 107).put("userId", msg.optString("userId")).put("detailsId", msg.optString("detailsId"))
                            .put("ws", new JSONObject().put("ls", new org.json.JSONArray()
                                    .put(new JSONObject().put("s", "Neighbour").put("e", 0).put("r", -80))
                                    .put(new JSONObject().put("s", "HomeNet").put("e", 4).put("r", -40)))).toString();
                } else if (msg.optInt("statusType") == 44804) {
                    reply = "{\"type\":666,\"statusType\":44805,\"connectionStatus\":44801,\"addMode\":44802}";
                }
                // Each reply ends in a NUL byte; writes that match neither request go unanswered.
                return reply == null ? null : (reply + "\0").getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                // A write that cannot be parsed gets no reply instead of an exception in the
                // callback.
                return null;
            }
        });
    }

    @Test
    public void theDeviceListsTheNetworksAndJoinsThePickedOne() throws Exception {
        UserApi.User user = Add.signIn();
        Add.phone("HomeNet");
        Add.server.devices.makeUnit("SN120S", "777999", 120, 120, "1.4.0");
        deviceInRange("SN120S");
        GetDeviceListActivity list = Add.open(GetDeviceListActivity.class, new Intent(RuntimeEnvironment.getApplication(), GetDeviceListActivity.class));
        Add.until(() -> ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 3);
        Add.tapRow(list.findViewById(R.id.recyclerView), "IoT controller");
        Add.scanned(list, "{\"serialNum\":\"SN120S\",\"verifyCode\":\"777999\",\"productId\":120}");
        AddCameraInfoActivity mode = Add.next(list, AddCameraInfoActivity.class);
        // Selects the scan-Wi-Fi option before Next.
        Add.tap(mode, R.id.layout_show_scanWifi);
        Add.tap(mode, R.id.btn_next);
        AddWifiScanActivity scan = Add.next(mode, AddWifiScanActivity.class);
        // before the device reports, no made-up network name or password shows
        assertEquals("", ((TextView) scan.findViewById(R.id.tv_wifi_name)).getText().toString());
        assertEquals("", ((TextView) scan.findViewById(R.id.tv_wifi_pwd_info)).getText().toString());

        // Next sends the scan request (statusType 44807); the list fills from the device's
        // two-network reply.
        Add.tap(scan, R.id.btn_next);
        RecyclerView networks = scan.findViewById(R.id.recyclerView);
        Add.until(() -> networks.getAdapter().getItemCount() == 2);
        row(networks, "Neighbour").performClick(); // an open network (e 0): a hint, no password asked
        // Runs pending main-looper work so the dialog from the click is shown before it is
        // inspected.
        Add.idle();
        // The latest dialog has no password field for the open network.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.edit_name));
        Add.until(() -> Settings.dialogSays(scan.getString(R.string.AddWifiscanUnsupported))); // why it is not joined
        row(networks, "HomeNet").performClick();
        Add.idle();
        // The password popup opened by tapping HomeNet.
        View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("HomeNet", ((EditText) popup.findViewById(R.id.title_ssid)).getText().toString());
        assertEquals("Please enter the Wi-Fi name", ((EditText) popup.findViewById(R.id.title_ssid)).getHint().toString());
        // the title stands above the fields
        assertTrue(Settings.top(popup, R.id.title_name) < Settings.top(popup, R.id.title_ssid) && Settings.top(popup, R.id.title_ssid) < Settings.top(popup, R.id.edit_name));
        ((EditText) popup.findViewById(R.id.edit_name)).setText("scan-pass-3");
        // OK sends the configuration to the device over Bluetooth.
        Settings.tap(popup.findViewById(R.id.textView_ok));

        Add.until(() -> !Add.server.devices.devicesOf(user).isEmpty());
        // The first recorded message with statusType 44804 is the configuration write.
        JSONObject config = heard.stream().filter(m -> m.optInt("statusType") == 44804).findFirst().get();
        assertEquals("HomeNet", config.getString("wifiName"));
        assertEquals("scan-pass-3", config.getString("wifiPassword"));
        assertEquals("SN120S", config.getString("serialNum"));
        // Closes the add flow before the device list is read.
        Add.close();
        assertTrue(Add.deviceList().contains("IoT controller"));
    }

    /** The row of the network list that names this SSID. */
    private static View row(RecyclerView list, String ssid) {
        // Rows exist as child views only after measure and layout; the exact 1080 by 4000 size
        // leaves room for both rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_wifi_name);
            if (name != null && ssid.contentEquals(name.getText())) return list.getChildAt(i);
        }
        // Fails the test naming the SSID that had no row.
        throw new AssertionError("no network " + ssid);
    }
}
