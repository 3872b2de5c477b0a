package com.alrelix.iotandroid.settings;

import static com.alrelix.iotandroid.settings.Settings.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.view.activity.device.DeviceSettingActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import iot.IotSwitch;
import server.ApiServer;
import server.UserApi;

/** The Wi-Fi module firmware of a device: checked against the releases, upgraded over the cloud. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class FirmwareTest {
    static ApiServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = Backend.start();
    }

    @After
    public void closeScreens() {
        close();
    }

    private static String shownVersion(DeviceSettingActivity settings) {
        return ((TextView) settings.findViewById(R.id.tv_device_version)).getText().toString();
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void checkThenUpgradeOverTheCloud() throws Exception {
        UserApi.User user = signedIn("13500000021");
        IotSwitch device = relay(user, "Shed"); // it runs its product's current release
        DeviceSettingActivity settings = settingsOf("Shed");
        until(() -> shownVersion(settings).endsWith("1.1.5")); // the device's info reply
        assertEquals("1.1.5", ((TextView) settings.findViewById(R.id.tv_show_device_version)).getText().toString()); // the latest: what it runs

        tap(settings.findViewById(R.id.tv_show_device_version)); // no newer release yet
        until(() -> dialogSays("Already the latest version"));

        server.firmware.publish(WIFI_RELAY, "1.2.0", "Faster reconnects");
        Thread.sleep(1100); // the screen drops a second tap on the same view within a second (AntiShake)
        tap(settings.findViewById(R.id.tv_show_device_version));
        until(() -> dialogSays(settings.getString(R.string.string_firmware_upgrade)));
        String notes = ((TextView) dialog().findViewById(R.id.edit_name)).getHint().toString();
        assertTrue(notes, notes.startsWith("V1.2.0") && notes.contains("Faster reconnects"));
        assertEquals(notes, notes.indexOf("V1.2.0"), notes.lastIndexOf("V1.2.0")); // shown once
        clickRow(dialog(), settings.getString(R.string.submit));

        until(() -> shownVersion(settings).endsWith("1.2.0")); // upgraded, then asked again
        assertEquals("1.2.0", device.wifiVersion);
        assertEquals(1, server.firmware.started.size());
        assertEquals("1.2.0", server.firmware.started.get(0).release.version);
    }
}
