/*
 * Drives the Bluetooth add-device flow through the app's real screens under Robolectric, against a
 * backend that is started once for the class and reached through Add.server. A peripheral placed
 * in BleManager.inRange answers the app's writes: each write is recorded in heard, and a
 * configuration message gets a success notification back. The first test walks from the product
 * list through the QR scan and the mode screen to the Wi-Fi step, then checks the configuration
 * the device heard and the account's new device. The second test frees a unit owned by another
 * account and checks the clear message and the serial the phone kept. The close method resets the
 * shared statics so that each test starts with Bluetooth off and an empty log.
 */
package com.alrelix.iotandroid.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.view.activity.add.AddCameraInfoActivity;
import com.alrelix.iotandroid.view.activity.add.AddDeviceNextInfoActivity;
import com.alrelix.iotandroid.view.activity.add.GetDeviceListActivity;
import com.alrelix.iotandroid.view.activity.add.UntieActivity;
import com.clj.fastble.BleManager;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.UserApi;

/** Provisioning over Bluetooth: an IoT controller (product 120) added, and a device unbound from
 * another account. */
@RunWith(RobolectricTestRunner.class)
public class BleProvisionTest {
    /** What the device in range heard (each write is one JSON message). */
    static final List<JSONObject> heard = Collections.synchronizedList(new ArrayList<>());

    /**
     * Starts the backend once, before any test runs, because both tests create users and units
     * through Add.server.
     */
    @BeforeClass
    public static void backend() throws Exception {
        Add.server = Backend.start();
    }

    /**
     * The statics outlive a test, so a peripheral or messages left behind would leak into the next
     * test's assertions about heard.
     */
    @After
    public void close() {
        Add.close();
        BleManager.bluetoothOn = false;
        BleManager.inRange = null;
        heard.clear();
    }

    /** A device advertising its serial number; it reports success (type 666, statusType 44805)
     * to a configuration (statusType 44804), as the app's packets end: with a 0 byte. */
    static void deviceInRange(String serial) {
        // Bluetooth must be on for the flow to proceed; the close method turns it back off.
        BleManager.bluetoothOn = true;
        // The lambda receives every write the app makes to this peripheral and returns the
        // notification to send back, or null to send none.
        BleManager.inRange = new BleManager.Peripheral(serial, "11:22:33:44:55:66", bytes -> {
            try {
                // Each write is parsed as one complete JSON message. A write that is not valid
                // JSON throws and lands in the catch, which records nothing and replies with null.
                JSONObject msg = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
                heard.add(msg);
                // Only a configuration message gets an answer; any other message, such as the
                // unbind message carrying clearUids, is recorded but left unanswered.
                if (msg.optInt("statusType") != 44804) return null;
                // The trailing zero byte ends the packet, just as the notification pool in
                // ProvisionMessagesTest splits packets at 0.
                return "{\"type\":666,\"statusType\":44805,\"connectionStatus\":44801,\"addMode\":44802,\"ra\":\"r1\",\"rb\":\"\"}\0"
                        .getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                return null;
            }
        });
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void bleSendsTheWifiAndTheDeviceJoinsTheList() throws Exception {
        UserApi.User user = Add.signIn();
        Add.phone("HomeNet");
        // The serial and verify code match the QR payload scanned below, so the backend can
        // recognise the unit the app asks about.
        Add.server.devices.makeUnit("SN120A", "777888", 120, 120, "1.0.0");
        deviceInRange("SN120A");

        GetDeviceListActivity list = Add.open(GetDeviceListActivity.class, new Intent(RuntimeEnvironment.getApplication(), GetDeviceListActivity.class));
        // Waits for more than three product rows, so the row tapped next exists before the tap.
        Add.until(() -> ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 3);
        Add.tapRow(list.findViewById(R.id.recyclerView), "IoT controller");
        Add.scanned(list, "{\"serialNum\":\"SN120A\",\"verifyCode\":\"777888\",\"productId\":120}");
        AddCameraInfoActivity mode = Add.next(list, AddCameraInfoActivity.class);
        Add.noPlaceholders(mode);
        Add.tap(mode, R.id.btn_next);
        // The mode screen starts the next activity some time after the tap, so the test waits for
        // it before fetching it.
        Add.until(() -> org.robolectric.Shadows.shadowOf(mode).peekNextStartedActivity() != null);
        AddDeviceNextInfoActivity next = Add.next(mode, AddDeviceNextInfoActivity.class);
        Add.noPlaceholders(next);
        assertTrue(next.findViewById(R.id.tv_show_ble_help).isShown()); // Bluetooth's help
        assertTrue(next.findViewById(R.id.tv_show_ble_help2).isShown());
        // The first Next leaves the help step; the password is typed on the Wi-Fi step, and the
        // second Next starts the Bluetooth send.
        Add.tap(next, R.id.btn_next);
        ((EditText) next.findViewById(R.id.ev_wifi_pwd)).setText("ble-pass-7");
        Add.tap(next, R.id.btn_next);
        Add.noPlaceholders(next); // the waiting step

        // The backend lists the device only after the peripheral has reported success, so this
        // wait covers the whole exchange.
        Add.until(() -> !Add.server.devices.devicesOf(user).isEmpty());
        // The get fails the test if no configuration message (statusType 44804) was heard.
        JSONObject config = heard.stream().filter(m -> m.optInt("statusType") == 44804).findFirst().get();
        assertEquals("HomeNet", config.getString("wifiName"));
        assertEquals("ble-pass-7", config.getString("wifiPassword"));
        assertEquals(666, config.getInt("type"));
        assertEquals("SN120A", config.getString("serialNum"));
        assertTrue(Add.deviceList().contains("IoT controller"));
    }

    @Test
    public void untieFreesADeviceHeldByAnotherAccount() throws Exception {
        // A second account, which is made to own the unit before the app tries to take it.
        UserApi.User other = Add.server.users.register("13955550000", null, "pw");
        UserApi.User user = Add.signIn();
        Add.phone("HomeNet");
        server.DeviceApi.Unit held = Add.server.devices.makeUnit("SN120B", "111222", 120, 120, "1.0.0");
        // Owner and device record together make the unit look bound to the other account: the
        // owner id marks the unit, and the device's details id points back to it.
        held.owner = other.id;
        Add.server.devices.addDevice(other, "Held", 120, 120).details.id = held.detailsId;
        deviceInRange("SN120B");

        GetDeviceListActivity list = Add.open(GetDeviceListActivity.class, new Intent(RuntimeEnvironment.getApplication(), GetDeviceListActivity.class));
        Add.until(() -> ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 3);
        // The row is found by the app's own string resource, so its label matches whatever text
        // the screen shows.
        Add.tapRow(list.findViewById(R.id.recyclerView), list.getString(R.string.remove_binding));
        Add.scanned(list, "{\"serialNum\":\"SN120B\",\"verifyCode\":\"111222\",\"productId\":120}");
        UntieActivity untie = Add.next(list, UntieActivity.class);
        Add.noPlaceholders(untie);
        assertEquals("Press and hold the device button until the indicator flashes, then tap Next. If unbinding fails, reset the device and try again.",
                ((TextView) untie.findViewById(R.id.tv_hint_unitie)).getText().toString());

        // The unit made above is the last one in units, so its owner dropping to 0 marks the
        // unbind as complete.
        Add.until(() -> Add.server.devices.units.get(Add.server.devices.units.size() - 1).owner == 0);
        assertTrue(Add.server.devices.devicesOf(other).isEmpty());
        // The unbind message is the one that carries a clearUids key; get fails the test if it was
        // never written.
        JSONObject clear = heard.stream().filter(m -> m.has("clearUids")).findFirst().get();
        assertTrue(clear.getBoolean("clearUids"));
        assertEquals("SN120B", clear.getString("serialNum"));
        // Reads the serial the app stored in the multi-process MMKV store under nowSerialNum; the
        // empty default makes the equality fail if nothing was stored.
        assertEquals("SN120B", MMKV.mmkvWithID("MMKV_ADD_DEVICE_KEY", MMKV.MULTI_PROCESS_MODE).getString("nowSerialNum", ""));
    }
}
