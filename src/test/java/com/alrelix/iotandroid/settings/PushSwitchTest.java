/*
 * Drives a device's push screen the way a user reaches it: from the main list, through the
 * device's settings, against a backend server and a device object that reports its push state. The
 * Bluetooth test reaches a BleSwitch after granting scan permissions. The Wi-Fi test reaches an
 * IotSwitch over LinkKit, then checks that the change was published and logged by the backend, and
 * that a weight typed into a dialog lands on the backend's device record. Each test signs in its
 * own user, and the @After step closes every screen and resets shared state.
 */
package com.alrelix.iotandroid.settings;

import static com.alrelix.iotandroid.settings.Settings.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.Switch;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.view.activity.device.DevicePushSwitchActivity;
import com.alrelix.iotandroid.view.activity.device.DeviceSettingActivity;
import com.clj.fastble.BleManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import iot.BleSwitch;
import iot.IotSwitch;
import server.ApiServer;
import server.DeviceApi;
import server.UserApi;

/** A device's push screen from its settings: notifications switched on the device, its display weight on the backend. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class PushSwitchTest {
    /**
     * Shared by both tests; the Wi-Fi test reads the backend's device records and push log through
     * it.
     */
    static ApiServer server;

    @BeforeClass
    public static void backend() throws Exception {
        // Started once for the class, before any test signs in.
        server = Backend.start();
    }

    @After
    public void closeScreens() {
        // Destroys the screens the test opened, last first, and sets LinkKit offline (see
        // Settings.close).
        close();
        // Settings.close leaves BleManager's in-range device and Bluetooth flag alone, so they are
        // cleared here to keep the Bluetooth test's state out of the next test.
        BleManager.inRange = null;
        BleManager.bluetoothOn = false;
    }

    /** Flips the switch as a finger does. */
    private static void flip(Switch onOff) {
        onOff.setPressed(true);
        // performClick toggles the Switch and runs its change listener while the switch still
        // reads as pressed.
        onOff.performClick();
        onOff.setPressed(false);
    }

    @Test
    public void bluetoothSwitchShowsItsVersionAndItsPushIsSwitchedOnThenOff() throws Exception {
        UserApi.User user = signedIn("13500000012");
        DeviceApi.Device d = server.devices.addDevice(user, "Shed", 9, 0);
        // Gives the backend record the serial the BleSwitch below is built with, so both describe
        // the same device.
        d.details.serialNum = "SNBLE12";
        BleSwitch device = new BleSwitch("SNBLE12", "AA:BB:CC:DD:EE:12", d.detailsId, "" + user.id).inRange();
        Application app = RuntimeEnvironment.getApplication();
        // Android gates Bluetooth scanning on these permissions and, on many releases, on location
        // being on, so both are set before the app looks for the device.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        DeviceSettingActivity settings = settingsOf("Shed");
        // The version row reads "<now-version label>:<moduleVersion>" only once the app has read
        // the module's version from the BleSwitch, so this waits for the connection.
        until(() -> (settings.getString(R.string.string_now_version) + ":" + device.moduleVersion).equals(text(settings, R.id.tv_device_version)));

        device.push = 2; // switched on since the settings asked
        tap(settings.findViewById(R.id.tv_device_push));
        DevicePushSwitchActivity push = next(settings, DevicePushSwitchActivity.class);
        Switch onOff = push.findViewById(R.id.switch_push);
        until(onOff::isChecked); // as the switch reports it over Bluetooth
        flip(onOff);
        // Here push value 1 is off and 2 is on; the switch must follow the device, not just the
        // tap.
        until(() -> device.push == 1 && !onOff.isChecked());
        flip(onOff);
        // Flipping back must send 2 again and leave the switch checked.
        until(() -> device.push == 2 && onOff.isChecked());
    }

    @Test
    public void pushSwitchedOffOnTheDeviceThenWeightSaved() throws Exception {
        UserApi.User user = signedIn("13500000011");
        // A Wi-Fi relay on the IoT platform, which the app reaches through published messages
        // rather than Bluetooth.
        IotSwitch device = relay(user, "Hall");
        device.push = 2;
        DeviceSettingActivity settings = settingsOf("Hall");
        tap(settings.findViewById(R.id.tv_device_push));
        DevicePushSwitchActivity push = next(settings, DevicePushSwitchActivity.class);
        Switch onOff = push.findViewById(R.id.switch_push);
        assertTrue(onOff.isChecked()); // as the device last reported it

        onOff.setPressed(true); // a finger on it
        onOff.performClick();
        onOff.setPressed(false);
        assertTrue(onOff.isChecked()); // until the device reports the change
        until(() -> device.push == 1 && !onOff.isChecked());
        // The last type-9 message on the device topic carries isPush 1, the off value the device
        // now holds; sent rebuilds its list from LinkKit.published on each call.
        assertEquals(1, sent(9).get(sent(9).size() - 1).get("isPush").getAsInt());
        DeviceApi.Device hall = server.devices.devicesOf(user).get(0);
        until(() -> { // the change is in the device's log
            // The log is read under the pushes object's lock, because the server may append to it
            // from another thread while this loop runs.
            synchronized (server.pushes) {
                // Matches an entry of request type 9 for this device's details id, the same type
                // as the published message.
                return server.pushes.log.stream().anyMatch(e -> e.detailsId.equals(hall.detailsId) && e.requestType == 9);
            }
        });

        // The weight row opens an edit dialog; the field and the OK button are each found by
        // searching the dialogs on screen, newest first.
        tap(push.findViewById(R.id.layout_isWeight));
        ((EditText) dialogWith(R.id.edit_name).findViewById(R.id.edit_name)).setText("7");
        tap(dialogWith(R.id.textView_ok).findViewById(R.id.textView_ok));
        // The backend's record of the device, not just the screen, must hold the typed weight of
        // 7.
        until(() -> hall.weight == 7);
    }
}
