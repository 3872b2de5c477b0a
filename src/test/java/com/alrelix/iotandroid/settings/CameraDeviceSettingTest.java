package com.alrelix.iotandroid.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.view.activity.MainActivity;
import com.alrelix.iotandroid.view.activity.device.DeviceSettingActivity;
import com.alrelix.iotandroid.view.activity.device.PlayActivity2;
import com.alrelix.iotandroid.view.activity.device.PlaySettingActivity;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.DeviceApi;
import server.UserApi;
import vstc2.nativecaller.NativeCaller;

/** A camera's own settings from its live view: image, TF card, IP. */
@RunWith(RobolectricTestRunner.class)
public class CameraDeviceSettingTest {
    

    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    @After
    public void close() {
        Settings.close();
        NativeCaller.reset();
    }

    /** From the start: the camera's row opens its live view (which connects it), whose settings button opens the device settings. */
    private static DeviceSettingActivity settingsOfCamera(String mobile, NativeCaller.Camera[] camera) throws Exception {
        // the permissions the main screen asks for, granted
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
        UserApi.User user = Settings.signedIn(mobile);
        DeviceApi.Device d = Backend.start().devices.addDevice(user, "Porch camera", AddDeviceUtils.ESP32_WSDK, 0);
        d.details.pnpAccount = "admin";
        d.details.pnpPassword = "cam-pass";
        camera[0] = NativeCaller.addCamera(d.details.did, "cam-pass");
        MainActivity main = Settings.start();
        while (shadowOf(main).getNextStartedActivity() != null) ; // the start's own pages (permissions)
        View row = Settings.withText(Settings.list(main), "Porch camera");
        while (row.getParent() != Settings.list(main)) row = (View) row.getParent();
        Settings.tap(row);
        PlayActivity2 live = Settings.next(main, PlayActivity2.class);
        Settings.until(camera[0]::isStreaming);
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
}
