/*
 * Drives the gate-key screens of a relay against one backend started for the whole class, checking
 * what the screens show and what the backend and the IotSwitch hold afterwards. The first test
 * goes from the device's settings to its key list, learns a remote through the sensor screen, then
 * names, renames and deletes it. The second seeds a key in both the backend and the IotSwitch,
 * opens the device screen, and waits for the key's use to bring up its user's name. Each test
 * signs in with its own phone number, so their devices and keys stay apart.
 */
package com.alrelix.iotandroid.settings;

import static com.alrelix.iotandroid.settings.Settings.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.view.activity.device.DeviceSettingActivity;
import com.alrelix.iotandroid.view.activity.device.DeviceSwitchActivity;
import com.alrelix.iotandroid.view.activity.device.GateListActivity;
import com.alrelix.iotandroid.view.activity.device.GateSensorActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import iot.IotSwitch;
import server.ApiServer;
import server.DeviceApi;
import server.UserApi;

/** The gate keys (door sensors, remotes) a device has learned: learned and named, renamed, deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class GateKeyTest {
    /**
     * Set once before the first test, so the backend's devices and keys persist across both tests.
     */
    static ApiServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = Backend.start();
    }

    /**
     * Runs after each test, failing ones included, so screens from one test don't stay open into
     * the next.
     */
    @After
    public void closeScreens() {
        close();
    }

    /** Types the name into the name popup and submits it. */
    private static void name(String text) {
        // The popup is found by its OK button; both naming a new key and renaming one go through
        // it.
        View form = dialogWith(R.id.textView_ok);
        ((EditText) form.findViewById(R.id.edit_name)).setText(text);
        tap(form.findViewById(R.id.textView_ok));
    }

    @Test
    public void keyLearnedNamedRenamedAndDeleted() throws Exception {
        UserApi.User user = signedIn("13500000031");
        IotSwitch device = relay(user, "Yard gate");
        device.mode = 6; // a gate controller with door sensors: its info shows the gate row
        DeviceSettingActivity settings = settingsOf("Yard gate");
        // The user's only device; its details id is the key under which the backend stores the
        // learned keys.
        long detailsId = server.devices.devicesOf(user).get(0).details.id;
        // The gate row is shown only after the device's info reply, so the test waits before
        // tapping it.
        until(() -> settings.findViewById(R.id.tv_device_Gate).isShown());
        tap(settings.findViewById(R.id.tv_device_Gate));
        GateListActivity keys = next(settings, GateListActivity.class);

        device.nearbyRemote = "A1B2C3"; // the remote the user holds to the device while it learns
        // Starts learning; the sensor screen opens from the key list.
        tap(keys.findViewById(R.id.btn_next));
        GateSensorActivity sensor = next(keys, GateSensorActivity.class);
        tap(sensor.findViewById(R.id.cicle_info));
        // The test waits for the sensor screen to finish by itself, then checks that it returned
        // RESULT_OK.
        until(sensor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(sensor).getResultCode());
        // Robolectric doesn't route results between activities, so the sensor's intent, code and
        // data are handed to the list here; the name popup follows from this.
        shadowOf(keys).receiveResult(sensor.getIntent(), shadowOf(sensor).getResultCode(), shadowOf(sensor).getResultIntent());
        name("Front remote");
        until(() -> withText(list(keys), "Front remote") != null);
        List<DeviceApi.Key> stored = server.devices.keysOf(detailsId);
        // The stored key number is the one set as nearbyRemote before learning began.
        assertEquals("A1B2C3", stored.get(0).keyNum);

        // Tapping the row opens the same name popup again, this time for a rename.
        clickRow(keys.findViewById(R.id.recyclerView), "Front remote");
        name("Back remote");
        until(() -> withText(list(keys), "Back remote") != null);
        assertEquals("Back remote", server.devices.keysOf(detailsId).get(0).userName);

        View delete = (View) withText(list(keys), keys.getString(R.string.Delete)).getParent(); // in the row's swipe menu
        // Delete is inside the row's swipe menu, so the row is swiped open before the tap.
        swipeOpen(keys, delete);
        tap(delete);
        until(() -> server.devices.keysOf(detailsId).isEmpty());
        until(() -> withText(list(keys), "Back remote") == null);
        assertTrue(device.keys.isEmpty()); // the device forgot it first
    }
    @Test
    public void keyUsedAtTheGateShowsItsUser() throws Exception {
        UserApi.User user = signedIn("13500000032");
        IotSwitch device = relay(user, "Side gate");
        DeviceApi.Device gate = server.devices.devicesOf(user).get(0);
        gate.details.mode = 5; // up/down control: the screen loads who holds which key
        // Backend and IotSwitch both get mode 5, so the app and the device agree.
        device.mode = 5;
        DeviceApi.Key key = new DeviceApi.Key();
        key.detailsId = gate.details.id;
        key.keyNum = "D4E5F6";
        key.userName = "Ann";
        // The key list is changed under the devices object's lock, because the backend keeps
        // serving requests while the test runs.
        synchronized (server.devices) {
            server.devices.keys.add(key);
        }
        // The device knows the key under the same number, so a use of it can be reported.
        device.keys.put("D4E5F6", 1);
        deviceScreen("Side gate", DeviceSwitchActivity.class);
        until(() -> device.keyUsed("D4E5F6") && dialogSays("Ann")); // once the screen holds the key list
    }
}
