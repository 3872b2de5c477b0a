package com.alrelix.iotandroid.settings;

import static com.alrelix.iotandroid.settings.Settings.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceConnetcitonUtls;
import com.alrelix.iotandroid.view.activity.device.DeviceScanInfoActivity;
import com.alrelix.iotandroid.view.activity.device.DeviceWifiInfoActivity;
import com.alrelix.iotandroid.view.activity.smart.SmartSettingActivity;
import com.clj.fastble.BleManager;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import iot.BleSwitch;
import server.DeviceApi;
import server.UserApi;

/** A home IoT hub's radio capture read over Bluetooth (DeviceScanInfoActivity, from the Wi-Fi info screen
 * of the hub's settings): the frequency it hears, then the code at that frequency. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class CaptureInfoTest {

    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    @After
    public void closeScreens() {
        close();
        BleManager.inRange = null;
        BleManager.bluetoothOn = false;
    }

    private static String text(DeviceScanInfoActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The hub's Wi-Fi info, once its capture row shows (the hub's info has come). */
    private static DeviceWifiInfoActivity wifiInfoOf(DeviceApi.Device hub) throws Exception {
        SmartSettingActivity settings = hubSettings(hub);
        tap(settings.findViewById(R.id.tv_wifi_model));
        DeviceWifiInfoActivity info = next(settings, DeviceWifiInfoActivity.class);
        until(() -> info.findViewById(R.id.rl_copy_info).isShown());
        return info;
    }

    @Test
    public void theFrequencyHeardThenTheCodeAtIt() throws Exception {
        UserApi.User user = signedIn("13500000032");
        relay(user, "Attic", 130, AddDeviceUtils.HOME_IOT_TYPE);
        DeviceApi.Device attic = Backend.start().devices.devicesOf(user).get(0);
        attic.details.serialNum = "SN-ATTIC-1";
        BleSwitch device = new BleSwitch("SN-ATTIC-1", "AA:BB:CC:DD:EE:31", "" + attic.details.id, "" + user.id).inRange();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // the first time the user agrees to go on over Bluetooth for this Wi-Fi hub
        DeviceWifiInfoActivity info = wifiInfoOf(attic);
        tap(info.findViewById(R.id.rl_copy_info));
        clickRow(dialog(), info.getString(R.string.submit));
        assertEquals(DeviceScanInfoActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        close();
        // from then on the hub's screen connects over Bluetooth, and the capture screen opens at once
        info = wifiInfoOf(attic);
        tap(info.findViewById(R.id.rl_copy_info));
        DeviceScanInfoActivity scan = next(info, DeviceScanInfoActivity.class);
        until(() -> DeviceConnetcitonUtls.getInstance().isReady());
        // titled as the row that opened it, each value in a row labelled by what it is, none before it is read
        assertEquals("Learned signal details", ((TextView) ((ViewGroup) scan.findViewById(R.id.iv_left_btn).getParent()).getChildAt(1)).getText().toString());
        assertEquals("Frequency (MHz)", label(scan, R.id.tv_frep_value));
        assertEquals("Modulation", label(scan, R.id.tv_frep_value2));
        assertEquals("Captured data", label(scan, R.id.tv_show_data));
        assertEquals("", text(scan, R.id.tv_frep_value) + text(scan, R.id.tv_frep_value2) + text(scan, R.id.tv_show_data));

        tap(scan.findViewById(R.id.btn_Freg));
        until(() -> "433.92".equals(text(scan, R.id.tv_frep_value)));
        assertEquals("ASK", text(scan, R.id.tv_frep_value2));
        assertEquals("433.92 MHz ASK", text(scan, R.id.tv_show_data));

        tap(scan.findViewById(R.id.btn_Data));
        until(() -> "170\n85\n204\n51".equals(text(scan, R.id.tv_show_data)));
        JsonObject asked = device.captures.get(device.captures.size() - 1);
        assertEquals(2, asked.get("daType").getAsInt());
        assertEquals("433.92", asked.get("freq").getAsString());
        assertEquals(1, asked.get("modulation").getAsInt());
    }
}
