package com.alrelix.iotandroid.control;

import static com.alrelix.iotandroid.control.Devices.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceConnetcitonUtls;
import com.alrelix.iotandroid.view.activity.device.DeviceSwitchActivity;
import com.clj.fastble.BleManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.List;

import iot.BleSwitch;
import server.UserApi;

/** A Bluetooth relay (product 9) in range: the screen connects to it and a press goes over BLE. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Devices.TALL)
public class BleControlTest {
    private static final String WRITE_UUID = "fff88888-8888-8888-8888-777777777777";

    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    @After
    public void outOfRange() {
        BleManager.inRange = null;
        BleManager.bluetoothOn = false;
        Devices.cloudOff();
    }

    @Test
    public void pressGoesOverBluetoothAndShowsReportedState() throws Exception {
        UserApi.User user = signedInOnline("13600000041");
        long id = tapped(user, 9, 2, 0);
        BleSwitch device = new BleSwitch("SN" + id, "AA:BB:CC:DD:EE:01", "" + id, "" + user.id).inRange();
        Backend.start().controls.add(id, "Gate");
        Backend.start().controls.add(id, "Light");
        DeviceSwitchActivity screen = Robolectric.buildActivity(DeviceSwitchActivity.class, new Intent()).setup().get();
        until(() -> SwitchControlTest.button(screen, "Light") != null);
        until(() -> DeviceConnetcitonUtls.getInstance().isReady());
        until(() -> screen.getString(R.string.On_line).equals(text(screen.findViewById(R.id.tv_state))));

        SwitchControlTest.button(screen, "Light").performClick();
        until(() -> SwitchControlTest.button(screen, "Light").isSelected());
        assertEquals(List.of(2), device.pressed);
        assertTrue(device.relays.get(2));
        // the info-query timer writes type 7 frames (no body) through the same queue: read the press itself
        String body = null;
        synchronized (BleManager.written) {
            for (byte[] written : BleManager.written.get(WRITE_UUID)) {
                JsonObject frame = JsonParser.parseString(new String(written, StandardCharsets.UTF_8)).getAsJsonObject();
                if (frame.has("body")) {
                    body = frame.get("body").getAsString();
                }
            }
        }
        assertEquals("0002" + "000b", body.substring(body.length() - 32, body.length() - 24));
    }
}
