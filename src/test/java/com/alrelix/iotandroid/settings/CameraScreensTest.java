package com.alrelix.iotandroid.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.control.SwitchControlTest;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.view.activity.FileManageActivity;
import com.alrelix.iotandroid.view.activity.MainActivity;
import com.alrelix.iotandroid.view.activity.device.DeviceSettingActivity;
import com.alrelix.iotandroid.view.activity.device.DeviceSwitchActivity;
import com.alrelix.iotandroid.view.activity.device.PlayActivity2;
import com.alrelix.iotandroid.view.activity.device.PlaySetIpActivity;
import com.alrelix.iotandroid.view.activity.device.PlaySettingActivity;
import com.alrelix.iotandroid.view.activity.device.PlayTFISettingActivity;
import com.tencent.mmkv.MMKV;

import java.io.File;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import iot.IotSwitch;
import server.DeviceApi;
import server.UserApi;
import vstc2.nativecaller.NativeCaller;

/** A camera from the device list: its settings from its live view (image, TF card, IP), its saved files. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class CameraScreensTest {

    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    @After
    public void close() throws InterruptedException {
        // the cameras stop, the events still on their way are delivered (EventBus's main-thread
        // handler message must not be left pending when the looper is cleared between tests)
        NativeCaller.reset();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        Settings.close();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the start: the camera's row opens its live view, which connects it and shows its picture. */
    private static PlayActivity2 liveView(String mobile, NativeCaller.Camera[] camera) throws Exception {
        return liveView(mobile, AddDeviceUtils.ESP32_WSDK, camera);
    }

    /** The same for a camera of that product. */
    private static PlayActivity2 liveView(String mobile, int product, NativeCaller.Camera[] camera) throws Exception {
        // the permissions the main screen asks for, granted
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
        UserApi.User user = Settings.signedIn(mobile);
        DeviceApi.Device d = Backend.start().devices.addDevice(user, "Porch camera", product, 0);
        d.details.pnpAccount = "admin";
        d.details.pnpPassword = "cam-pass";
        camera[0] = NativeCaller.addCamera(d.details.did, "cam-pass");
        MainActivity main = Settings.start();
        while (shadowOf(main).getNextStartedActivity() != null) ; // the start's own pages (permissions)
        // the list has connected the camera (its row shows it online)
        Settings.until(() -> Integer.valueOf(2).equals(BaseApplication.getApp().getOnLineState().get(d.details.did)));
        View row = Settings.withText(Settings.list(main), "Porch camera");
        while (row.getParent() != Settings.list(main)) row = (View) row.getParent();
        TextView state = row.findViewById(R.id.tv_state);
        Settings.until(() -> "Video ready".contentEquals(state.getText())); // online, its video can be watched
        Settings.tap(row);
        PlayActivity2 live = Settings.next(main, PlayActivity2.class);
        Settings.until(camera[0]::isStreaming);
        return live;
    }

    /** The live view's settings button opens the device settings. */
    private static DeviceSettingActivity settingsOfCamera(String mobile, NativeCaller.Camera[] camera) throws Exception {
        PlayActivity2 live = liveView(mobile, camera);
        Settings.tap(live.findViewById(R.id.iv_right_btn));
        return Settings.next(live, DeviceSettingActivity.class);
    }

    /** A tap: the view is pressed while it is clicked (the switches act on taps only). */
    private static void press(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
    }

    @Test
    public void imageSettingsAreReadFromAndSentToTheCamera() throws Exception {
        NativeCaller.Camera[] cam = new NativeCaller.Camera[1];
        DeviceSettingActivity settings = settingsOfCamera("13900001001", cam);
        NativeCaller.Camera camera = cam[0];
        camera.image.put("vbright", 30);
        camera.image.put("flip", 1);
        Settings.tap(settings.findViewById(R.id.tv_img_setting));
        PlaySettingActivity image = Settings.next(settings, PlaySettingActivity.class);
        SeekBar bright = image.findViewById(R.id.seekbar_bright);
        Settings.until(() -> bright.getProgress() == 30);
        assertTrue(((Switch) image.findViewById(R.id.switch_vertical)).isChecked());
        assertEquals("50HZ", ((TextView) image.findViewById(R.id.tv_hz_model_value)).getText().toString());

        // the brightness dragged to 80, the picture mirrored horizontally too
        bright.setProgress(80);
        shadowOf(bright).getOnSeekBarChangeListener().onStopTrackingTouch(bright);
        press(image.findViewById(R.id.switch_Horizontal));
        Settings.until(() -> camera.image.get("vbright") == 80 && camera.image.get("flip") == 3);

        // night mode chosen from the list: the camera keeps it, the screen shows what it reports back
        Settings.tap(image.findViewById(R.id.layout_night_model));
        Settings.clickRow(Settings.dialog(), image.getString(R.string.play_night_model_2));
        TextView night = image.findViewById(R.id.tv_night_model_value);
        Settings.until(() -> image.getString(R.string.play_night_model_2).contentEquals(night.getText()));
        assertEquals(2, (int) camera.image.get("night_vision_mode"));
    }

    /** "Show time" turned on: the camera's clock, a day behind, is set to the phone's time and zone. */
    @Test
    public void showTimeSetsTheCameraClock() throws Exception {
        NativeCaller.Camera[] cam = new NativeCaller.Camera[1];
        DeviceSettingActivity settings = settingsOfCamera("13900001005", cam);
        NativeCaller.Camera camera = cam[0];
        camera.image.put("OSDEnable", 0);
        camera.clockOffset = -86400;
        Settings.tap(settings.findViewById(R.id.tv_img_setting));
        PlaySettingActivity image = Settings.next(settings, PlaySettingActivity.class);
        Switch time = image.findViewById(R.id.switch_isTimeShow);
        java.lang.reflect.Field date = PlaySettingActivity.class.getDeclaredField("dateEvent");
        date.setAccessible(true);
        Settings.until(() -> { // the camera's clock has come (group 4)
            try {
                return date.get(image) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        assertFalse(time.isChecked());

        press(time);
        Settings.until(() -> Math.abs(camera.now() - System.currentTimeMillis() / 1000) < 60);
        assertEquals(1, (int) camera.image.get("OSDEnable"));
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        assertEquals(-zone.getRawOffset() / 1000 - (zone.useDaylightTime() ? 3600 : 0), camera.tz);
    }

    /** A camera with a relay board (five-way mode): its settings show the board's and its Wi-Fi module's versions
     * and the mode's rows, from the board's report; each row is reached by scrolling and opens. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void theRelayBoardOfACameraShowsItsVersionsAndModeRows() throws Exception {
        NativeCaller.Camera[] cam = new NativeCaller.Camera[1];
        PlayActivity2 live = liveView("13900001008", AddDeviceUtils.ESP32_Relay_WSDK, cam);
        long id = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
                .decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class).getDetails().getId();
        IotSwitch board = new IotSwitch("" + id, 5, 2);
        board.version = "2.3.4";
        cam[0].board = board.plugIn(); // on the IoT platform too, where the app asks for its state
        Settings.tap(live.findViewById(R.id.iv_right_btn));
        DeviceSettingActivity settings = Settings.next(live, DeviceSettingActivity.class);
        Settings.until(() -> "2.3.4".equals(Settings.text(settings, R.id.tv_show_device_product_vesion)));
        assertEquals("1.1.5", Settings.text(settings, R.id.tv_show_device_version)); // the product's current release

        assertTrue(Settings.text(settings, R.id.tv_device_version).endsWith(":" + board.wifiVersion));
        // the board's version is labelled apart from the camera's "Firmware version:"
        assertEquals("Device firmware version", Settings.label(settings, R.id.tv_show_device_product_vesion));
        assertFalse(Settings.text(settings, R.id.tv_camere_version).startsWith(Settings.label(settings, R.id.tv_show_device_product_vesion)));
        assertEquals("ESP32 relay with camera", Settings.text(settings, R.id.tv_show_device_type_name));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.group_modle4).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.group_modle5).getVisibility());

        // each row, the lower ones (release, latest version, SD card, Wi-Fi model) too, is reached by scrolling and opens
        List<View> rows = Settings.walkRows(settings);
        assertTrue(rows.contains(settings.findViewById(R.id.tv_sto_setting)) && rows.contains(settings.findViewById(R.id.tv_wifi_model)));
    }

    /** A camera with a relay board (product 127): its live view leads to the board's buttons; a press turns the
     * board's relay on and its button shows on, the next press off, and the backend keeps each of the board's
     * reports that the app hands it (no "Network error"). */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void theRelayButtonsOfACameraBoardAreReachedFromItsLiveView() throws Exception {
        relayButtonsOfACameraBoard("13900001009", AddDeviceUtils.ESP32_Relay_WSDK);
    }

    /** The same for an IoT controller with a camera (product 122). */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void theRelayButtonsOfAControllerCameraBoardAreReachedFromItsLiveView() throws Exception {
        relayButtonsOfACameraBoard("13900001010", AddDeviceUtils.ESP32_CC1101_WSDK);
    }

    private static void relayButtonsOfACameraBoard(String mobile, int product) throws Exception {
        NativeCaller.Camera[] cam = new NativeCaller.Camera[1];
        PlayActivity2 live = liveView(mobile, product, cam);
        long id = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
                .decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class).getDetails().getId();
        IotSwitch board = new IotSwitch("" + id, 2, 2); // named by its id, as the other devices
        cam[0].board = board.plugIn(); // on the IoT platform too, where the app asks for its state
        Backend.start().controls.add(id, "Gate");
        Backend.start().controls.add(id, "Light");
        ShadowToast.reset();

        Settings.tap(live.findViewById(R.id.iv_btn_relay));
        DeviceSwitchActivity relays = Settings.next(live, DeviceSwitchActivity.class);
        Settings.until(() -> SwitchControlTest.button(relays, "Light") != null);
        Settings.tap(SwitchControlTest.button(relays, "Light"));
        Settings.until(() -> SwitchControlTest.button(relays, "Light").isSelected());
        assertTrue(board.relays.get(2));
        assertFalse(board.relays.get(1));
        Settings.until(() -> reportsKept(id) > 0);

        long kept = reportsKept(id);
        Settings.tap(SwitchControlTest.button(relays, "Light"));
        Settings.until(() -> !SwitchControlTest.button(relays, "Light").isSelected());
        assertFalse(board.relays.get(2));
        Settings.until(() -> reportsKept(id) > kept);
        assertFalse(ShadowToast.showedToast(live.getString(R.string.network_error)));
    }

    /** The device's reports the backend kept as messages. */
    private static long reportsKept(long id) {
        server.MessageApi messages;
        try {
            messages = Backend.start().messages;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        synchronized (messages) {
            return messages.messages.stream().filter(m -> Long.valueOf(id).equals(m.deviceId)).count();
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void theCameraFirmwareIsShownCheckedAndUpgraded() throws Exception {
        Backend.start().cameras.firmware.add("48.1.2.9"); // a newer release on the maker's server
        NativeCaller.Camera[] cam = new NativeCaller.Camera[1];
        PlayActivity2 live = liveView("13900001005", cam);
        Settings.tap(live.findViewById(R.id.iv_right_btn));
        DeviceSettingActivity settings = Settings.next(live, DeviceSettingActivity.class);
        Settings.until(() -> "48.1.2.9".equals(Settings.text(settings, R.id.tv_show_camere_version)));
        assertEquals(settings.getString(R.string.FirmwareVersion) + ":48.1.2.3", Settings.text(settings, R.id.tv_camere_version));
        assertEquals("1.1.5", Settings.text(settings, R.id.tv_show_device_version)); // the product's current release
        assertEquals("ESP32 switch with camera", Settings.text(settings, R.id.tv_show_device_type_name));

        Settings.tap(settings.findViewById(R.id.tv_show_camere_version));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(settings.getString(R.string.update_title), shadowOf(offer).getTitle().toString());
        Settings.tap(offer.getButton(AlertDialog.BUTTON_POSITIVE));
        Settings.until(() -> "48.1.2.9".equals(cam[0].sysVer));

        // the settings again: the camera reports the new version, and none is newer
        Settings.tap(settings.findViewById(R.id.iv_left_btn));
        Thread.sleep(1100); // a second tap on the same view within a second is dropped (AntiShake)
        Settings.tap(live.findViewById(R.id.iv_right_btn));
        DeviceSettingActivity again = Settings.next(live, DeviceSettingActivity.class);
        Settings.until(() -> Settings.text(again, R.id.tv_camere_version).endsWith("48.1.2.9")
                && "48.1.2.9".equals(Settings.text(again, R.id.tv_show_camere_version)));
        Settings.tap(again.findViewById(R.id.tv_show_camere_version));
        assertEquals(again.getString(R.string.update_error_hint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTfCardShowsItsSpaceTakesTheSoundSettingAndIsFormatted() throws Exception {
        NativeCaller.Camera[] cam = new NativeCaller.Camera[1];
        DeviceSettingActivity settings = settingsOfCamera("13900001002", cam);
        NativeCaller.Camera camera = cam[0];
        camera.sdTotalMb = 1000;
        camera.recordings.add(new NativeCaller.Recording("20240306101500_010.h264", 250 * 1024));
        Settings.tap(settings.findViewById(R.id.tv_sto_setting));
        PlayTFISettingActivity card = Settings.next(settings, PlayTFISettingActivity.class);
        TextView info = card.findViewById(R.id.tv_tfiInfo);
        Settings.until(() -> "750MB/1000MB".contentEquals(info.getText()));
        assertEquals("Free space", Settings.label(card, R.id.tv_tfiInfo));

        // recordings with sound: the whole schedule goes back with the sound on and a 15-minute timer
        camera.recordSchedule[1] = 5;
        press(card.findViewById(R.id.switch_Horizontal));
        Settings.until(() -> camera.recordSchedule[26] == 1);
        assertEquals(15, camera.recordSchedule[1]);
        assertEquals(100, camera.recordSchedule[2]);

        Settings.tap(card.findViewById(R.id.tv_sd_format));
        Settings.tap(Settings.dialogWith(R.id.textView_delect).findViewById(R.id.textView_delect));
        assertTrue(NativeCaller.log.contains("FormatSD(" + camera.did + ")"));
        assertEquals(0, camera.recordings.size());
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void theIpSettingsAreShownChangedAndTheCameraRestarts() throws Exception {
        NativeCaller.Camera[] cam = new NativeCaller.Camera[1];
        DeviceSettingActivity settings = settingsOfCamera("13900001003", cam);
        NativeCaller.Camera camera = cam[0];
        Settings.tap(settings.findViewById(R.id.constraintLayout_ip));
        PlaySetIpActivity ip = Settings.next(settings, PlaySetIpActivity.class);
        TextView address = ip.findViewById(R.id.tv_wifi_name);
        Settings.until(() -> camera.ip.contentEquals(address.getText()));
        assertEquals(camera.gateway, ((TextView) ip.findViewById(R.id.tv_wifi_pwd_info)).getText().toString());
        assertEquals("81", ((TextView) ip.findViewById(R.id.tv_wifi_status)).getText().toString());
        assertEquals("IP address", Settings.label(ip, R.id.tv_wifi_name));
        assertEquals("Gateway", Settings.label(ip, R.id.tv_wifi_pwd_info));
        assertEquals("Port", Settings.label(ip, R.id.tv_wifi_status));
        assertTrue(((Switch) ip.findViewById(R.id.switch_push)).isChecked());

        // a malformed address is refused, a good one taken
        Settings.tap(ip.findViewById(R.id.rl_wifi_name));
        ((EditText) Settings.dialogWith(R.id.edit_name).findViewById(R.id.edit_name)).setText("192.168.1.300");
        confirm();
        assertEquals(camera.ip, address.getText().toString());
        Settings.tap(ip.findViewById(R.id.rl_wifi_name));
        ((EditText) Settings.dialogWith(R.id.edit_name).findViewById(R.id.edit_name)).setText("192.168.1.80");
        confirm();
        press(ip.findViewById(R.id.switch_push));
        Settings.tap(ip.findViewById(R.id.btn_next));
        Settings.until(() -> camera.reboots == 1);
        assertEquals("192.168.1.80", camera.ip);
        assertEquals(0, camera.dhcp);
        assertEquals("192.168.1.1", camera.gateway);
    }

    /** The second button of the edit popup (AddBtnControlPopupView): confirm. */
    private static void confirm() {
        RecyclerView buttons = Settings.laidOut(Settings.dialogWith(R.id.edit_name).findViewById(R.id.recyclerView));
        Settings.tap(buttons.findViewHolderForAdapterPosition(1).itemView);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A recording from the live view: its file holds the camera's stream as H.264, the frames shown among them. */
    @Test
    public void aRecordingHoldsTheFramesShown() throws Exception {
        NativeCaller.Camera[] cam = new NativeCaller.Camera[1];
        PlayActivity2 live = liveView("13900001006", cam);
        Settings.until(() -> Settings.text(live, R.id.tv_show_speed).endsWith("KB/s")); // frames arrive
        Settings.tap(live.findViewById(R.id.iv_btn_luxiang));
        java.lang.reflect.Field last = PlayActivity2.class.getDeclaredField("lastFrame");
        java.lang.reflect.Field file = PlayActivity2.class.getDeclaredField("recordFile");
        last.setAccessible(true);
        file.setAccessible(true);
        File saved = (File) file.get(live);
        // the first samples of a frame on the screen (its top left block's top row), in the file
        byte[] shown = java.util.Arrays.copyOf((byte[]) last.get(live), 16);
        Settings.until(() -> {
            try {
                String held = new String(java.nio.file.Files.readAllBytes(saved.toPath()), "ISO-8859-1");
                return held.contains(new String(shown, "ISO-8859-1"));
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
        Settings.tap(live.findViewById(R.id.iv_btn_luxiang));
        assertEquals(live.getString(R.string.play_record_saved, saved.getAbsolutePath()), ShadowToast.getTextOfLatestToast());
        byte[] held = java.nio.file.Files.readAllBytes(saved.toPath());
        // an H.264 stream: it starts with the start code and the sequence parameters (NAL unit type 7)
        assertEquals("[0, 0, 0, 1, 103]", java.util.Arrays.toString(java.util.Arrays.copyOf(held, 5)));
    }

    /** A snapshot opens as a picture and a recording as a video; the clean-up deletes them. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void aSnapshotAndARecordingAreListedOpenedAndCleanedUpInTheFileManager() throws Exception {
        NativeCaller.Camera[] cam = new NativeCaller.Camera[1];
        PlayActivity2 live = liveView("13900001004", cam);
        Settings.until(() -> Settings.text(live, R.id.tv_show_speed).endsWith("KB/s")); // frames arrive
        Settings.tap(live.findViewById(R.id.iv_btn_luying));
        Settings.tap(live.findViewById(R.id.iv_btn_luxiang));
        java.lang.reflect.Field file = PlayActivity2.class.getDeclaredField("recordFile");
        file.setAccessible(true);
        File recording = (File) file.get(live);
        Settings.until(() -> recording.length() > 0); // frames recorded
        Settings.tap(live.findViewById(R.id.iv_btn_luxiang));
        Settings.tap(live.findViewById(R.id.iv_left_btn));

        // the name of the camera in the list: its popup, then the file manager
        MainActivity main = Settings.main;
        Settings.tap(Settings.withText(Settings.list(main), "Porch camera"));
        Settings.tap(Settings.dialogWith(R.id.tv_btn_4).findViewById(R.id.tv_btn_4));
        FileManageActivity files = Settings.next(main, FileManageActivity.class);
        RecyclerView list = Settings.list(files);
        assertEquals(2, list.getAdapter().getItemCount());
        File snapshot = recording.getParentFile().listFiles((dir, name) -> name.endsWith(".jpg"))[0];
        assertTrue(snapshot.getName().startsWith(cam[0].did + "_"));

        Settings.clickRow(list, snapshot.getName());
        Intent view = shadowOf(files).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        Settings.clickRow(list, recording.getName());
        assertEquals("video/*", shadowOf(files).getNextStartedActivity().getType());

        Settings.tap(files.findViewById(R.id.iv_right_btn));
        Settings.tap(Settings.dialogWith(R.id.textView_delect).findViewById(R.id.textView_delect));
        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse(snapshot.exists() || recording.exists());
    }
}
