package com.alrelix.iotandroid.settings;

import static com.alrelix.iotandroid.settings.Settings.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.bean.response.ForSuperResponse;
import com.alrelix.iotandroid.view.activity.MainActivity;
import com.alrelix.iotandroid.view.activity.device.ChangeIconActivity;
import com.alrelix.iotandroid.view.activity.device.DeviceSettingActivity;
import com.alrelix.iotandroid.view.activity.me.SuperManageActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;

import java.util.Map;

import server.ApiServer;
import server.ControlApi;
import server.UserApi;

/** A device's settings opened from its screen: its name and its buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class DeviceSettingTest {
    static ApiServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = Backend.start();
    }

    @After
    public void closeScreens() {
        close();
    }

    @Test
    public void openedWithoutADeviceItClosesCleanly() {
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).remove("nowDeviceItem");
        // finished in onCreate, so Android goes on to onDestroy
        ActivityController<DeviceSettingActivity> screen = Robolectric.buildActivity(DeviceSettingActivity.class).create();
        assertTrue(screen.get().isFinishing());
        screen.destroy();
    }

    @Test
    public void renameShowsTheNewNameInTheList() throws Exception {
        UserApi.User user = signedIn("13500000001");
        relay(user, "Porch");
        DeviceSettingActivity settings = settingsOf("Porch");
        MainActivity main = Settings.main;

        tap(settings.findViewById(R.id.tv_show_device_name));
        View popup = dialog();
        ((EditText) popup.findViewById(R.id.edit_name)).setText("Porch light");
        clickRow(popup, settings.getString(R.string.submit));

        until(() -> withText(list(main), "Porch light") != null);
        assertEquals("Porch light", server.devices.devicesOf(user).get(0).details.defaultName);
    }

    /** Each row of a relay's settings, the lower ones too, is reached by scrolling and opens. */
    @Test
    public void eachRowIsReachedAndOpens() throws Exception {
        UserApi.User user = signedIn("13500000006");
        relay(user, "Attic");
        DeviceSettingActivity settings = settingsOf("Attic");
        assertTrue(walkRows(settings).contains(settings.findViewById(R.id.tv_wifi_model)));
    }

    @Test
    public void buttonIconChangedThenTakenOff() throws Exception {
        UserApi.User user = signedIn("13500000002");
        relay(user, "Gate");
        long detailsId = server.devices.devicesOf(user).get(0).details.id;
        ControlApi.Control open = server.controls.add(detailsId, "Open");
        DeviceSettingActivity settings = settingsOf("Gate");
        until(() -> withText(list(settings), "Open") != null);

        clickRow(settings.findViewById(R.id.recyclerView), "Open");
        clickRow(dialog(), settings.getString(R.string.change_icon));
        ChangeIconActivity icons = next(settings, ChangeIconActivity.class);
        until(() -> list(icons).getChildCount() == 12);
        list(icons).getChildAt(4).performClick();
        until(() -> open.icon != null);
        assertEquals(5, ((Map<?, ?>) open.icon).get("id"));
        assertEquals("Open", open.controlName);

        tap(icons.findViewById(R.id.iv_delect)); // takes the icon off (icon id 0)
        until(() -> open.icon == null);
        assertNull(open.icon);
    }

    /** The device type and latest version rows: the catalogue's name and the newest firmware published for the product. */
    @Test
    public void typeAndLatestVersionOfTheProduct() throws Exception {
        server.firmware.publish(125, "1.4.2", "Faster pairing");
        UserApi.User user = signedIn("13500000004");
        relay(user, "Loft", 125, 0);
        DeviceSettingActivity settings = settingsOf("Loft");
        until(() -> "ESP32 relay".equals(text(settings, R.id.tv_show_device_type_name)));
        assertEquals("1.4.2", text(settings, R.id.tv_show_device_version));

        close(); // an IoT controller, with no release published: its product's current release
        relay(user, "Yard", 120, 0);
        DeviceSettingActivity controller = settingsOf("Yard");
        assertEquals("1.1.5", text(controller, R.id.tv_show_device_version));
    }

    /** A background picture chosen in the settings: the list, reloaded, gives the device the picture. */
    @Test
    public void backgroundPictureStaysWithTheDevice() throws Exception {
        UserApi.User user = signedIn("13500000005");
        relay(user, "Hall");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        DeviceSettingActivity settings = settingsOf("Hall");
        while (shadowOf(settings).getNextStartedActivity() != null) {
            // the screens' earlier starts
        }
        pickBackground(settings, settings.getString(R.string.choose_from_gallery_for_device), Uri.fromFile(Backend.picture("hall.png")));
        until(() -> server.feedback.files.stream().anyMatch(f -> f.fileType == 23 && f.userId == user.id));
        String objectKey = server.feedback.files.get(server.feedback.files.size() - 1).objectKey;

        close();
        MainActivity main = start();
        DeviceListResponse.ItemsBean row = (DeviceListResponse.ItemsBean) ((BaseQuickAdapter<?, ?>) list(main).getAdapter()).getData().get(0);
        assertTrue(row.getOssFile().getRequestUrl().endsWith("/juhuico/" + objectKey));
    }

    /** A background picture the storage fails to take, then one the backend fails to record: each
     * time the progress dialog gives way to connection_failed. One gone from the gallery closes it. */
    @Test
    public void failedBackgroundUploadsSayTheConnectionFailed() throws Exception {
        UserApi.User user = signedIn("13500000007");
        relay(user, "Stairs");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        DeviceSettingActivity settings = settingsOf("Stairs");
        String failed = settings.getString(R.string.connection_failed);
        File picture = Backend.picture("stairs.png");
        while (shadowOf(settings).getNextStartedActivity() != null) {
            // the screens' earlier starts
        }
        for (String down : new String[]{"juhuico/", "upload/file/add"}) {
            try (AutoCloseable failing = Backend.failing(down)) {
                Thread.sleep(1100); // AntiShake takes the row again only a second after the last tap
                pickBackground(settings, settings.getString(R.string.choose_from_gallery_for_device), Uri.fromFile(picture));
                until(() -> dialogSays(failed));
            }
        }
        Thread.sleep(1100);
        Uri gone = Uri.parse("content://media/external/images/media/4040"); // no longer in the gallery
        pickBackground(settings, settings.getString(R.string.choose_from_gallery_for_device), gone);
        until(() -> !settings.dialogUtils.isShow());
    }

    /** A device whose Wi-Fi module is 1.0.7 or older: the shared-users button hands on the IoT account's user. */
    @Test
    public void sharedUsersButtonOfAnOldWifiModuleOpensTheSharing() throws Exception {
        UserApi.User user = signedIn("13500000003");
        relay(user, "Shed").wifiVersion = "1.0.5";
        DeviceSettingActivity settings = settingsOf("Shed");
        until(() -> "1.0.5".equals(String.valueOf(settings.findViewById(R.id.tv_device_version).getTag())));

        Thread.sleep(1100); // the device screen's button of the same id was tapped within the second (AntiShake)
        while (org.robolectric.Shadows.shadowOf(settings).getNextStartedActivity() != null) {
            // the screens' earlier starts (the permission settings page the opened screens ask for)
        }
        tap(settings.findViewById(R.id.iv_right_btn));
        next(settings, SuperManageActivity.class);
        ForSuperResponse.ItemsBean sharing = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("DeviceForSuperNow", ForSuperResponse.ItemsBean.class);
        assertEquals(user.id, sharing.getUserId());
    }
}
