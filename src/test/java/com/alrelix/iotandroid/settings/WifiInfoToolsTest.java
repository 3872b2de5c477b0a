/*
 * Walks the screens that open from a device's Wi-Fi info screen: network scan, relay info, hub
 * storage, Wi-Fi module settings, MCU file storage and firmware, and Wi-Fi firmware. Each test
 * runs against an IotSwitch that answers the app's queries and records what it was told. A test
 * signs in its own user and adds a device to the backend. It then reaches the info screen through
 * Settings.wifiInfoOf or the hub's own button, changes a setting through a popup or list, and
 * waits until both the device object and the screen reflect the change. Firmware releases and
 * update alerts are published on the backend before the screens that list them open.
 */
package com.alrelix.iotandroid.settings;

import static com.alrelix.iotandroid.settings.Settings.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.view.activity.device.DeviceSwitchActivity;
import com.alrelix.iotandroid.view.activity.device.DeviceWifiInfoActivity;
import com.alrelix.iotandroid.view.activity.device.DeviceWifiScanActivity;
import com.alrelix.iotandroid.view.activity.device.SCMUpdateActivity;
import com.alrelix.iotandroid.view.activity.device.WifiUpdateActivity;
import com.alrelix.iotandroid.view.activity.smart.RelayInfoActivity;
import com.alrelix.iotandroid.view.activity.smart.SmartWifiSettingActivity;
import com.alrelix.iotandroid.view.fragment.smarthome.DeviceSmartHomeActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import iot.IotSwitch;
import server.DeviceApi;
import server.UserApi;

/** The device screens opened from the Wi-Fi info screen of the device settings (and the firmware list
 * also from the device's own screen), against a device on the IoT platform. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class WifiInfoToolsTest {

    @BeforeClass
    public static void backend() throws Exception {
        // The result is not kept; tests call Backend.start() again wherever they need the device,
        // firmware or version records.
        Backend.start();
    }

    @After
    public void closeScreens() {
        // Each test closes its screens and sets LinkKit offline, so the next test starts again
        // from the app's launch.
        close();
    }

    /** Taps the button at that place in the button popup on screen (IpRestartPopupView, AddBtnControlPopupView). */
    private static void popupButton(int position) {
        // The button list is laid out first, because findViewHolderForAdapterPosition returns null
        // for positions that have not been laid out; the popup is the dialog on screen that holds
        // edit_name.
        RecyclerView buttons = laidOut(dialogWith(R.id.edit_name).findViewById(R.id.recyclerView));
        tap(buttons.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Confirms the popup that holds the OK button (the release or file to install). */
    private static void confirm() {
        // The newest dialog on screen that holds textView_ok is the one tapped.
        tap(dialogWith(R.id.textView_ok).findViewById(R.id.textView_ok));
    }

    @Test
    public void deviceScansThenJoinsTheNetworkPicked() throws Exception {
        UserApi.User user = signedIn("13500000041");
        IotSwitch device = relay(user, "Den");
        // wifiInfoOf returns only once the screen shows the Wi-Fi version the device reported, so
        // the info fields are already filled.
        DeviceWifiInfoActivity info = wifiInfoOf("Den", device);
        assertEquals(View.VISIBLE, info.findViewById(R.id.btn_scan).getVisibility()); // the device says it can scan
        tap(info.findViewById(R.id.btn_scan));
        DeviceWifiScanActivity scan = next(info, DeviceWifiScanActivity.class);
        // The scan screen names the network the device reports.
        assertEquals("HomeNet", text(scan, R.id.tv_wifi_name));
        // Three networks come back; the next two taps pick an open one and a secured one.
        until(() -> list(scan).getChildCount() == 3); // the networks the device hears

        clickRow(list(scan), "Cafe-Open"); // an open network is not joined from here
        until(() -> dialogSays(scan.getString(R.string.AddWifiscanHint)));
        // A secured network opens a popup that shows its name in title_ssid and has a password
        // field.
        clickRow(list(scan), "Garden");
        View popup = dialogWith(R.id.title_ssid);
        assertEquals("Garden", ((TextView) popup.findViewById(R.id.title_ssid)).getText().toString());
        ((EditText) popup.findViewById(R.id.edit_name)).setText("garden-pass");
        tap(popup.findViewById(R.id.textView_ok));
        // The device object records the SSID and password it was sent to join.
        until(() -> "Garden".equals(device.ssid));
        assertEquals("garden-pass", device.password);
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void relayAutoCloseTimeSetOnTheDevice() throws Exception {
        UserApi.User user = signedIn("13500000042");
        IotSwitch device = relay(user, "Gate");
        DeviceWifiInfoActivity info = wifiInfoOf("Gate", device);
        // The strength row is the wifi_quality_4 string filled in with the device's RSSI.
        assertEquals(String.format(info.getString(R.string.wifi_quality_4), device.rssi), text(info, R.id.tv_wifi_strength));
        // The four identity rows are joined into one string and compared with the device's serial,
        // device name, MAC and lmac, in that order.
        assertEquals(device.serial + device.deviceName + device.mac + device.lmac,
                text(info, R.id.tv_serial_number) + text(info, R.id.tv_Clouds_id) + text(info, R.id.tv_wifi_mac) + text(info, R.id.tv_Eth_MAC));
        assertEquals(View.VISIBLE, info.findViewById(R.id.rl_relay_info).getVisibility()); // it reports its relay
        assertEquals(View.GONE, info.findViewById(R.id.rl_rstStorage).getVisibility()); // storage only on a P130 hub
        assertEquals(View.GONE, info.findViewById(R.id.rl_scm_update).getVisibility()); // no MCU board
        tap(info.findViewById(R.id.rl_relay_info));
        RelayInfoActivity relay = next(info, RelayInfoActivity.class);
        // The relay info screen shows the device's current auto-close value, and tv_cpl shows its
        // pathTime, which is checked unchanged at the end.
        assertEquals("30", text(relay, R.id.tv_auto_close));
        assertEquals("12", text(relay, R.id.tv_cpl));

        // The auto-close row opens a popup with an edit field and a list that holds the submit
        // row, so the submit is found by its text.
        tap(relay.findViewById(R.id.rl_auto_close));
        View popup = dialogWith(R.id.edit_name);
        ((EditText) popup.findViewById(R.id.edit_name)).setText("45");
        clickRow(popup, relay.getString(R.string.submit));
        until(() -> dialogSays(relay.getString(R.string.string_p2p_controls_success)));
        until(() -> "45".equals(text(relay, R.id.tv_auto_close))); // the device's info asked for after the change
        assertTrue(dialogHolds("mhz:" + device.mhz)); // the device screen behind tells its frequency
        // The device ends with the new auto-close time, and its pathTime stays at 12.
        assertEquals(45, device.autoClose);
        assertEquals(12, device.pathTime);
    }

    @Test
    public void hubStorageCleared() throws Exception {
        UserApi.User user = signedIn("13500000043");
        // Added and plugged in directly instead of through relay(), so no pnpPassword is set on
        // its record.
        DeviceApi.Device d = Backend.start().devices.addDevice(user, "Hub", 130, 130);
        IotSwitch hub = new IotSwitch("" + d.details.id, 0, 0).plugIn();
        DeviceSmartHomeActivity home = deviceScreen("Hub", DeviceSmartHomeActivity.class);
        // This device's screen opens the Wi-Fi info screen from its own button rather than through
        // the settings.
        tap(home.findViewById(R.id.iv_btn_ble));
        DeviceWifiInfoActivity info = next(home, DeviceWifiInfoActivity.class);
        // The storage row reads used/total as the hub reports it: 12 of 64.
        until(() -> "12/64".equals(text(info, R.id.tv_rstStorage)));
        assertEquals(View.VISIBLE, info.findViewById(R.id.rl_rstStorage).getVisibility());
        // Before any choice is made, the LED row shows the default_cache text.
        assertEquals(info.getString(R.string.default_cache), text(info, R.id.tv_led_info));
        tap(info.findViewById(R.id.rl_led_info));
        clickRow(dialog(), info.getString(R.string.LED_BlueClose));
        until(() -> info.getString(R.string.LED_BlueClose).equals(text(info, R.id.tv_led_info))); // as the hub reports it
        // After the LED_BlueClose choice, the hub object holds LED value 2.
        assertEquals(2, hub.led);

        tap(info.findViewById(R.id.rl_rstStorage));
        SmartWifiSettingActivity storage = next(info, SmartWifiSettingActivity.class);
        // The storage screen opens already showing the figure read on the info screen.
        assertEquals("12/64", text(storage, R.id.tv_rstStorage));
        tap(storage.findViewById(R.id.rl_clear_storage));
        // Clearing drops the used count to 0 while the total stays 64.
        until(() -> "0/64".equals(text(storage, R.id.tv_rstStorage)));
        assertEquals(0, hub.storageUsed);
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void wifiModuleSettingsShownOnceTheDeviceTakesThem() throws Exception {
        UserApi.User user = signedIn("13500000047");
        IotSwitch device = relay(user, "Well", 125, 0);
        // The backend record gains an MCU id, as in the MCU tests below.
        Backend.start().devices.devicesOf(user).get(0).details.mcuId = 1201;
        device.wIp.addProperty("ip", "192.168.1.77"); // set by hand before
        DeviceWifiInfoActivity info = wifiInfoOf("Well", device);
        // The rst row shows seconds with an S, while the device keeps milliseconds, so the 45
        // typed below becomes 45 × 1000 = 45000 on the device.
        assertEquals("60S", text(info, R.id.tv_rst));
        // label reads the first text of the row that holds the value, which checks the row titles
        // here.
        assertEquals("Voltage", label(info, R.id.tv_Relay_voltage));
        assertEquals("Cloud connection", label(info, R.id.tv_mqtt_status));
        assertEquals(info.getString(R.string.Connected), text(info, R.id.tv_mqtt_status));
        assertEquals(info.getString(R.string.default_cache), text(info, R.id.tv_wifi_modle_info));
        // The IP set on the device before the screen opened is the one shown.
        assertEquals("192.168.1.77", text(info, R.id.tv_wifi_ip));

        // The rst row opens an edit popup; the field and OK are each reached through the dialog
        // that holds them.
        tap(info.findViewById(R.id.rl_rst));
        ((EditText) dialogWith(R.id.edit_name).findViewById(R.id.edit_name)).setText("45");
        tap(dialogWith(R.id.textView_ok).findViewById(R.id.textView_ok));
        until(() -> "45S".equals(text(info, R.id.tv_rst)));
        assertEquals(45000, device.timeLimit);

        tap(info.findViewById(R.id.rl_wifi_modle_info));
        // The Wi-Fi module row offers a list of cache choices; picking Keep_cache must replace the
        // default_cache text once the device answers.
        clickRow(dialog(), info.getString(R.string.Keep_cache));
        until(() -> info.getString(R.string.Keep_cache).equals(text(info, R.id.tv_wifi_modle_info)));

        tap(info.findViewById(R.id.rl_ip_restart_info));
        popupButton(0); // restart with the default IP
        until(() -> "192.168.1.23".equals(text(info, R.id.tv_wifi_ip))); // the address its network gives

        tap(info.findViewById(R.id.rl_scm_restart));
        until(() -> dialogSays(info.getString(R.string.McuOtaState_11))); // the MCU's answer ends the wait
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    public void mcuFilesDeletedOneThenAll() throws Exception {
        UserApi.User user = signedIn("13500000048");
        IotSwitch device = relay(user, "Mill");
        Backend.start().devices.devicesOf(user).get(0).details.mcuId = 1201;
        // Two files on the device's MCU storage: 1 MB and 512 KB.
        device.mcuFiles.put("2.0.1.bin", 1024L * 1024);
        device.mcuFiles.put("2.1.0.bin", 512L * 1024);
        DeviceWifiInfoActivity info = wifiInfoOf("Mill", device);
        tap(info.findViewById(R.id.rl_scm_update));
        SCMUpdateActivity mcu = next(info, SCMUpdateActivity.class);
        RecyclerView files = mcu.findViewById(R.id.scmRecyclerView);
        // laidOut on each check binds the rows, so the count follows the adapter's current files.
        until(() -> laidOut(files).getChildCount() == 2);
        // 1024 × 1024 + 512 × 1024 bytes is 1.5 MB, shown with three decimals against a 4 MB
        // total.
        assertEquals("1.500MB/4.000MB", text(mcu, R.id.btn_title));

        // The row is the direct child of the file list that holds the file name.
        View row = withText(files, "2.0.1.bin");
        while (row.getParent() != files) row = (View) row.getParent();
        View delete = withText(row, mcu.getString(R.string.Delete)); // in its swipe menu
        while (!delete.hasOnClickListeners()) delete = (View) delete.getParent();
        // The delete button sits in the row's swipe menu, so the row is dragged open first.
        swipeOpen(mcu, delete);
        tap(delete);
        until(() -> laidOut(files).getChildCount() == 1 && withText(files, "2.1.0.bin") != null);
        // Only 512 × 1024 bytes remain, now shown as 512.000KB rather than in MB.
        assertEquals("512.000KB/4.000MB", text(mcu, R.id.btn_title));
        // the device's storage in its own labelled row, on one line at a phone's width
        assertEquals("Device storage", label(mcu, R.id.btn_title));
        // asSeen lays out the whole window at its real size, unlike laidOut's fixed 1080 by 1920,
        // so the line count matches a 360dp-wide phone.
        asSeen(mcu);
        TextView storage = mcu.findViewById(R.id.btn_title);
        assertEquals(1, storage.getLineCount());
        // The first line's drawn width must fit within the view's width minus its padding.
        assertTrue(storage.getLayout().getLineWidth(0) <= storage.getWidth() - storage.getTotalPaddingLeft() - storage.getTotalPaddingRight());

        // The title bar's right button opens the button popup, whose second entry deletes all
        // files.
        tap(mcu.findViewById(R.id.iv_right_btn));
        popupButton(1); // delete
        until(() -> laidOut(files).getChildCount() == 0);
        // With nothing left, the used figure reads 0.000B.
        assertEquals("0.000B/4.000MB", text(mcu, R.id.btn_title));
        assertTrue(device.mcuFiles.isEmpty());
    }

    @Test
    public void mcuFirmwareDownloadedThenWritten() throws Exception {
        UserApi.User user = signedIn("13500000044");
        IotSwitch device = relay(user, "Pump");
        // With an MCU id on the record, the info screen shows the MCU update row; the relay test
        // without one finds that row hidden.
        Backend.start().devices.devicesOf(user).get(0).details.mcuId = 1201;
        // A release for that MCU id, listed on the MCU update screen.
        Backend.start().firmware.publish(1201, "2.1.0", "Faster start");
        DeviceWifiInfoActivity info = wifiInfoOf("Pump", device);
        assertEquals(View.VISIBLE, info.findViewById(R.id.rl_scm_update).getVisibility());
        tap(info.findViewById(R.id.rl_scm_update));
        SCMUpdateActivity mcu = next(info, SCMUpdateActivity.class);
        until(() -> withText(list(mcu), "2.1.0") != null); // the MCU's releases

        // Picking the release and confirming has the device download it as a file.
        clickRow(list(mcu), "2.1.0");
        confirm();
        RecyclerView files = mcu.findViewById(R.id.scmRecyclerView);
        until(() -> withText(laidOut(files), "2.1.0.bin") != null); // downloaded by the device, listed again
        // Picking the downloaded file and confirming writes it to the MCU.
        clickRow(files, "2.1.0.bin");
        confirm();
        until(() -> "2.1.0".equals(device.mcuVersion));
        // The screen then reports the McuOtaState_5 state in a dialog.
        until(() -> dialogSays(mcu.getString(R.string.McuOtaState_5)));
    }

    @Test
    public void wifiFirmwarePickedFromTheList() throws Exception {
        UserApi.User user = signedIn("13500000045");
        IotSwitch device = relay(user, "Loft");
        // Two Wi-Fi releases for the relay's product, both listed on the update screen.
        Backend.start().firmware.publish(WIFI_RELAY, "1.1.0", "Steadier");
        Backend.start().firmware.publish(WIFI_RELAY, "1.2.0", "Faster");
        DeviceWifiInfoActivity info = wifiInfoOf("Loft", device);
        tap(info.findViewById(R.id.rl_wifi_update));
        WifiUpdateActivity update = next(info, WifiUpdateActivity.class);
        until(() -> list(update).getChildCount() == 2);

        clickRow(list(update), "1.1.0"); // an older release than the device's 1.1.5 may be picked too
        confirm();
        // The device ends on the release that was picked.
        until(() -> "1.1.0".equals(device.wifiVersion));
        // The backend's first started update records the release that was picked.
        assertEquals("1.1.0", Backend.start().firmware.started.get(0).release.version);
    }

    @Test
    public void wifiFirmwareOfferedOnTheDeviceScreen() throws Exception {
        UserApi.User user = signedIn("13500000046");
        relay(user, "Barn");
        Backend.start().devices.devicesOf(user).get(0).details.serialNum = "SN-BARN-1"; // the alert is asked for by it
        // An update alert for the relay's product at 1.2.0, whose text the device screen shows.
        Backend.start().versions.alert("" + WIFI_RELAY, "1.2.0", 1, "Please update", "");
        // The release the update screen then lists.
        Backend.start().firmware.publish(WIFI_RELAY, "1.2.0", "Faster");
        DeviceSwitchActivity device = deviceScreen("Barn", DeviceSwitchActivity.class);
        until(() -> dialogSays("Please update")); // its 1.1.5 is older than the alert's version
        // The alert's update row opens the Wi-Fi firmware screen from the device screen.
        clickRow(dialog(), device.getString(R.string.update));
        WifiUpdateActivity update = next(device, WifiUpdateActivity.class);
        until(() -> withText(list(update), "1.2.0") != null);
    }
}
