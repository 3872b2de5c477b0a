/*
 * Covers a smart-home hub's settings screen and the screens reached from it, driving the app
 * against a backend started once and IotSwitch hubs plugged in per test. Most tests add a hub for
 * a fresh user, open its settings or home screen, act through taps and dialogs, then wait until
 * both the backend or hub state and the screen show the change. Two helpers cover what Robolectric
 * leaves undone: opened skips unrelated started intents, and closeInto delivers a finished
 * screen's result by hand. The After hook resets NativeCaller, closes the screens and drains the
 * main looper, so no event is left over for the next test.
 */
package com.alrelix.iotandroid.settings;

import static com.alrelix.iotandroid.settings.Settings.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.view.activity.device.BrandSelectActivity;
import com.alrelix.iotandroid.view.activity.smart.SmartDialogSettingActivity;
import com.alrelix.iotandroid.view.activity.smart.SmartPushSettingActivity;
import com.alrelix.iotandroid.view.activity.smart.SmartSettingActivity;
import com.alrelix.iotandroid.view.fragment.smarthome.BtnInfoActivity;
import com.alrelix.iotandroid.view.fragment.smarthome.DeviceSmartHomeActivity;
import com.alrelix.iotandroid.view.fragment.smarthome.DeviceSmartHomePlayActivity;
import com.alrelix.iotandroid.view.fragment.smarthome.SmartDoorActivity;
import com.alrelix.iotandroid.view.fragment.smarthome.SmartDoorEditActivity;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import iot.IotSwitch;
import server.ApiServer;
import server.ControlApi;
import server.DeviceApi;
import server.SmartHomeApi;
import server.UserApi;
import vstc2.nativecaller.NativeCaller;

/** A smart-home hub's settings (SmartSettingActivity and its two reminder screens), and its door buttons' edit and info screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class HubSettingsTest {
    /**
     * Shared by every test; the backend's state persists between them.
     */
    static ApiServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = Backend.start();
    }

    @After
    public void closeScreens() throws InterruptedException {
        // NativeCaller holds the camera added by the camera-hub test, so it is reset before the
        // screens close.
        NativeCaller.reset();
        close();
        // the hub's last replies: EventBus hands main-thread events on through one looper message,
        // which must not be left pending when Robolectric clears the looper between tests
        Thread.sleep(300);
        // Idling the main looper delivers that pending message while this test still owns it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The screen of that type the activity started, past others it started meanwhile (a system permission page). */
    private static <T extends Activity> T opened(Activity from, Class<T> type) {
        // Discards started intents that aren't for the wanted class, implicit ones with no
        // component among them, and stops at the first match or when the queue is empty.
        for (Intent next; (next = shadowOf(from).peekNextStartedActivity()) != null
                && (next.getComponent() == null || !type.getName().equals(next.getComponent().getClassName())); ) {
            shadowOf(from).getNextStartedActivity();
        }
        // At this point the wanted screen, if it was started, is next in the queue.
        return next(from, type);
    }

    /** The screen above closes with its result; the screen under it gets the result and comes back. */
    private static void closeInto(Activity top, Activity under) {
        // The result code and intent are read after finish, so whatever the screen set before
        // closing is what gets delivered.
        top.finish();
        // Robolectric doesn't pass results between activities by itself, so the result goes to the
        // screen underneath here.
        shadowOf(under).receiveResult(top.getIntent(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
        backTo(under);
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void aCameraHubsFirmwareIsShownAndUpgraded() throws Exception {
        UserApi.User user = signedIn("13500000074");
        // Added with the ESP32_WSDK and HOME_IOT_TYPE constants, this hub opens as
        // DeviceSmartHomePlayActivity.
        DeviceApi.Device hub = server.devices.addDevice(user, "Camera hub", AddDeviceUtils.ESP32_WSDK, AddDeviceUtils.HOME_IOT_TYPE);
        hub.details.pnpPassword = "888888";
        // The camera is registered under the hub's did, with the same password the backend holds
        // for the hub.
        NativeCaller.Camera camera = NativeCaller.addCamera(hub.details.did, "888888");
        server.cameras.firmware.add("48.2.0.1"); // a newer release on the camera maker's server
        DeviceSmartHomePlayActivity home = deviceScreen("Camera hub", DeviceSmartHomePlayActivity.class);
        // The settings button is tapped only once the camera is online, so the version check can
        // reach it.
        until(camera::isOnline);
        tap(home.findViewById(R.id.iv_right_btn));
        SmartSettingActivity settings = next(home, SmartSettingActivity.class);
        // The newer release appears once the camera maker's check answers; the installed version
        // shows beside the FirmwareVersion label, after a colon.
        until(() -> "48.2.0.1".equals(text(settings, R.id.tv_show_camere_version)));
        assertEquals(settings.getString(R.string.FirmwareVersion) + ":48.1.2.3", text(settings, R.id.tv_camere_version));

        tap(settings.findViewById(R.id.tv_show_camere_version));
        // The update offer is the most recent AlertDialog; its positive button starts the upgrade.
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(settings.getString(R.string.update_title), shadowOf(offer).getTitle().toString());
        tap(offer.getButton(AlertDialog.BUTTON_POSITIVE));
        // The upgrade is done once the camera reports the new release as its system version.
        until(() -> "48.2.0.1".equals(camera.sysVer));
    }

    @Test
    public void renameAndTheRemindersSwitch() throws Exception {
        UserApi.User user = signedIn("13500000071");
        DeviceApi.Device hub = server.devices.addDevice(user, "Hub", 130, 130);
        SmartSettingActivity settings = hubSettings(hub);
        assertEquals("1.1.5", text(settings, R.id.tv_show_device_version)); // the product's current release

        tap(settings.findViewById(R.id.tv_show_device_name));
        ((EditText) dialog().findViewById(R.id.edit_name)).setText("Living room hub");
        clickRow(dialog(), settings.getString(R.string.submit));
        // The rename reaches the backend first, then the name row on the screen.
        until(() -> "Living room hub".equals(hub.details.defaultName));
        until(() -> "Living room hub".contentEquals(((TextView) settings.findViewById(R.id.tv_show_device_name)).getText()));

        // Reminders start off, and the row shows it.
        assertEquals("OFF", ((TextView) settings.findViewById(R.id.tv_tip_value)).getText().toString());
        tap(settings.findViewById(R.id.CL_smart_push_setting));
        SmartDialogSettingActivity reminders = next(settings, SmartDialogSettingActivity.class);
        Switch reminder = reminders.findViewById(R.id.switch_push);
        // The switch is pressed and then clicked, the way a touch would do it.
        reminder.setPressed(true);
        reminder.performClick();
        // Only after the reminders screen has closed into settings does the tip row read ON.
        closeInto(reminders, settings);
        assertEquals("ON", ((TextView) settings.findViewById(R.id.tv_tip_value)).getText().toString());
    }

    /** A background picture the storage fails to take, then one the backend fails to record: each
     * time the progress dialog gives way to connection_failed. One gone from the gallery closes it. */
    @Test
    public void failedBackgroundUploadsSayTheConnectionFailed() throws Exception {
        UserApi.User user = signedIn("13500000078");
        DeviceApi.Device hub = server.devices.addDevice(user, "Hub", 130, 130);
        // With these granted, the gallery pick doesn't stop on a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        SmartSettingActivity settings = hubSettings(hub);
        String failed = settings.getString(R.string.connection_failed);
        File picture = Backend.picture("hub.png");
        // Empties the queue of started screens, so only starts from the background pick remain
        // after this.
        while (shadowOf(settings).getNextStartedActivity() != null) {
            // the screens' earlier starts
        }
        // The first pass makes the storage upload fail and the second the backend's file record;
        // closing each failing scope restores that path before the next pass.
        for (String down : new String[]{"juhuico/", "upload/file/add"}) {
            // Each pass opens its own failure, which ends when the try block ends.
            try (AutoCloseable failing = Backend.failing(down)) {
                Thread.sleep(1100); // AntiShake takes the row again only a second after the last tap
                pickBackground(settings, settings.getString(R.string.Gallery_selection), Uri.fromFile(picture));
                until(() -> dialogSays(failed));
            }
        }
        Thread.sleep(1100);
        Uri gone = Uri.parse("content://media/external/images/media/4040"); // no longer in the gallery
        pickBackground(settings, settings.getString(R.string.Gallery_selection), gone);
        // The progress dialog closes without the connection_failed message, since the picture
        // can't be read.
        until(() -> !settings.dialogUtils.isShow());
    }

    /** Each row of a hub's settings, the lower ones too, is reached by scrolling and opens. */
    @Test
    public void eachRowIsReachedAndOpens() throws Exception {
        UserApi.User user = signedIn("13500000077");
        DeviceApi.Device hub = server.devices.addDevice(user, "Hub", 130, 130);
        // The hub's IotSwitch is plugged in under its details id, so the hub is online while the
        // rows are walked.
        new IotSwitch("" + hub.details.id, 0, 0).plugIn();
        SmartSettingActivity settings = hubSettings(hub);
        // tv_wifi_model is one of the lower rows, reached only by scrolling.
        assertTrue(walkRows(settings).contains(settings.findViewById(R.id.tv_wifi_model)));
    }

    @Test
    public void pushOfARemoteIsSwitchedOnTheHub() throws Exception {
        UserApi.User user = signedIn("13500000072");
        DeviceApi.Device hub = server.devices.addDevice(user, "Hub", 130, 130);
        IotSwitch device = new IotSwitch("" + hub.details.id, 0, 0).plugIn();
        ControlApi.Control tv = server.controls.add(hub.details.id, "Bedroom TV");
        // Each control gets an rcId entry in the smart-home API; the TV is 53 and the fan 55.
        server.smartHome.rcIds.put(tv.id, 53);
        ControlApi.Control fan = server.controls.add(hub.details.id, "Fan");
        server.smartHome.rcIds.put(fan.id, 55);
        // On the hub only the fan already has a push entry, set to 2; the TV has none.
        device.pushes.put("" + fan.id, 2);
        SmartSettingActivity settings = hubSettings(hub);

        tap(settings.findViewById(R.id.tv_device_push));
        SmartPushSettingActivity push = next(settings, SmartPushSettingActivity.class);
        // the list comes from the backend, the switches from the hub
        until(() -> push.mAdapter.getData().size() == 2 && Integer.valueOf(2).equals(push.mAdapter.getData().get(1).getP()));
        RecyclerView rows = list(push);
        Switch tvPush = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.switch_push);
        assertEquals(false, tvPush.isChecked());
        assertTrue(((Switch) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.switch_push)).isChecked());

        tap(tvPush);
        // Switching the TV on stores 2 for its id on the hub, the same value the fan already has.
        until(() -> Integer.valueOf(2).equals(device.pushes.get("" + tv.id)));
        until(() -> ((Switch) list(push).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.switch_push)).isChecked());
    }

    @Test
    public void doorButtonRenamedAndItsRepeatSetOnTheHub() throws Exception {
        UserApi.User user = signedIn("13500000073");
        DeviceApi.Device hub = server.devices.addDevice(user, "Hub", 130, 130);
        IotSwitch device = new IotSwitch("" + hub.details.id, 0, 0).plugIn();
        ControlApi.Control door = server.controls.add(hub.details.id, "Garage");
        server.smartHome.rcIds.put(door.id, 51);
        SmartHomeApi.SubControl gate = new SmartHomeApi.SubControl();
        // The sub-control hangs under the door control by pid and is button number 3; the hub's
        // learned entry is keyed by the control id and that number.
        gate.id = door.id * 100;
        gate.pid = door.id;
        gate.controlName = "Gate";
        gate.controlNum = 3;
        server.smartHome.of(door.id).add(gate);
        // the button the hub learned from the gate's remote
        device.learned.put(door.id + "/3", JsonParser.parseString("{p:1,b:0,d:24,v:1,m:0,f:433.92,repeat:3,ov:0,sM:0,bL:24,bId:5}").getAsJsonObject());

        DeviceSmartHomeActivity home = hubScreen(hub);
        until(() -> withText(list(home), "Garage") != null);
        // A control with rcId 51 is listed with the type Garage door.
        assertEquals("Garage door", ((TextView) list(home).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_type)).getText().toString());
        Thread.sleep(1100); // AntiShake takes a row tap only a second after the device list's
        tap(list(home).findViewHolderForAdapterPosition(0).itemView); // the row; its name opens the rename menu
        // Other screens may have started first, so the door screen is picked out of the queue.
        SmartDoorActivity doorScreen = opened(home, SmartDoorActivity.class);
        tap(doorScreen.findViewById(R.id.iv_right_btn));
        SmartDoorEditActivity edit = next(doorScreen, SmartDoorEditActivity.class);

        // Tapping the Gate row opens a popup with a name field and a menu of actions.
        clickRow(list(edit), "Gate");
        ((EditText) dialogWith(R.id.edit_name).findViewById(R.id.edit_name)).setText("Gate 1");
        clickRow(dialogWith(R.id.edit_name), edit.getString(R.string.submit));
        // The new name reaches the backend's sub-control first, then the edit list.
        until(() -> "Gate 1".equals(gate.controlName));
        until(() -> withText(list(edit), "Gate 1") != null);

        clickRow(list(edit), "Gate 1");
        // The same popup's button-info entry opens BtnInfoActivity.
        clickRow(dialogWith(R.id.edit_name), edit.getString(R.string.title_get_btn_info));
        BtnInfoActivity info = next(edit, BtnInfoActivity.class);
        // The repeat shown comes from the learned entry, which holds 3.
        until(() -> "3".contentEquals(((TextView) info.findViewById(R.id.tv_repeat)).getText()));
        assertEquals("433.92", ((TextView) info.findViewById(R.id.tv_freq)).getText().toString());
        // each of the button's values stands in its own row, beside the label of what it is
        List<String> rows = new ArrayList<>();
        for (int id : new int[]{R.id.tv_bitLenght, R.id.tv_brandid, R.id.tv_btn, R.id.tv_delay, R.id.tv_freq,
                R.id.tv_oidValue, R.id.tv_protocol, R.id.tv_switchMode, R.id.tv_value}) {
            // Each row is read as its label and its text, joined by a colon.
            rows.add(label(info, id) + ": " + text(info, id));
        }
        assertEquals(List.of("Bit length: 24", "Brand ID: 5", "Resend count: 0", "Data length: 24", "Frequency (MHz): 433.92",
                "Timeout: 0", "Protocol: 1", "Switch mode: 0", "Code value: 1"), rows);

        // Editing the repeat count opens the name popup, here holding a number.
        tap(info.findViewById(R.id.rl_repeat));
        ((EditText) dialogWith(R.id.edit_name).findViewById(R.id.edit_name)).setText("5");
        tap(dialogWith(R.id.edit_name).findViewById(R.id.textView_ok));
        until(() -> device.learned.get(door.id + "/3").get("repeat").getAsInt() == 5);
        // The frequency stays at its learned value; only repeat changes.
        assertEquals(433.92, device.learned.get(door.id + "/3").get("f").getAsDouble(), 0);
        until(() -> "5".contentEquals(((TextView) info.findViewById(R.id.tv_repeat)).getText()));
    }
    /** A hub of the user's online with a TV remote on it, its screen opened from the start, the remote's name tapped (its edit menu). */
    private static ControlApi.Control tvMenu(DeviceApi.Device hub, DeviceSmartHomeActivity[] home) throws Exception {
        ControlApi.Control tv = server.controls.add(hub.details.id, "Bedroom TV");
        server.smartHome.rcIds.put(tv.id, 53);
        // The hub screen lists the backend's controls, so the TV row appears once they have
        // loaded.
        home[0] = hubScreen(hub);
        until(() -> withText(list(home[0]), "Bedroom TV") != null);
        tap(withText(list(home[0]), "Bedroom TV"));
        return tv;
    }

    @Test
    public void remoteDeletedThroughTheHub() throws Exception {
        UserApi.User user = signedIn("13500000074");
        DeviceApi.Device hub = server.devices.addDevice(user, "Hub", 130, 130);
        new IotSwitch("" + hub.details.id, 0, 0).plugIn();
        // A one-element array, so tvMenu can hand back the screen it opened.
        DeviceSmartHomeActivity[] home = new DeviceSmartHomeActivity[1];
        tvMenu(hub, home);
        clickRow(dialogWith(R.id.edit_name), home[0].getString(R.string.Delete));
        until(() -> dialogSays(home[0].getString(R.string.delect_device)));
        clickRow(dialog(), home[0].getString(R.string.Delete)); // confirmed: the hub is told first
        // The backend empties first, then the row leaves the list.
        until(() -> server.controls.of(hub.details.id).isEmpty());
        until(() -> withText(list(home[0]), "Bedroom TV") == null);
    }

    @Test
    public void remoteMovedToAnotherIrChannel() throws Exception {
        UserApi.User user = signedIn("13500000075");
        DeviceApi.Device hub = server.devices.addDevice(user, "Hub", 130, 130);
        IotSwitch device = new IotSwitch("" + hub.details.id, 0, 0).plugIn();
        DeviceSmartHomeActivity[] home = new DeviceSmartHomeActivity[1];
        ControlApi.Control tv = tvMenu(hub, home);
        clickRow(dialogWith(R.id.edit_name), home[0].getString(R.string.title_change_IR_channel));
        // The channel chooser lists the IR channels, IR 3 among them.
        until(() -> dialogSays("IR 3"));
        clickRow(dialog(), "IR 3");
        // The chosen channel is stored on the hub under the TV's id.
        until(() -> Integer.valueOf(3).equals(device.channels.get("" + tv.id)));
        // The row's type text then ends with the new channel.
        until(() -> ((TextView) list(home[0]).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_type)).getText().toString().endsWith("(IR channel:3)"));
    }
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void gateBrandChosenForADoorButtonIsMarked() throws Exception {
        UserApi.User user = signedIn("13500000076");
        DeviceApi.Device hub = server.devices.addDevice(user, "Hub", 130, 130);
        IotSwitch device = new IotSwitch("" + hub.details.id, 0, 0).plugIn();
        device.brandType = 6; // it works with the remotes of brand 6
        server.smartHome.addGateModel(6, 1, "Nice Flo", 3, "V3", "433.92 MHz");
        // The device gets the fourth argument for the model chosen, here 4 for the second model.
        server.smartHome.addGateModel(6, 2, "Nice Era", 4, "V1", "868 MHz");
        ControlApi.Control door = server.controls.add(hub.details.id, "Garage");
        server.smartHome.rcIds.put(door.id, 51);
        DeviceSmartHomeActivity home = hubScreen(hub);
        until(() -> withText(list(home), "Garage") != null);
        Thread.sleep(1100); // AntiShake takes a row tap only a second after the device list's
        tap(list(home).findViewHolderForAdapterPosition(0).itemView);
        SmartDoorActivity doorScreen = opened(home, SmartDoorActivity.class);
        View brand = doorScreen.findViewById(R.id.btn_iv_Invisible_brand);
        // The brand button becomes visible only after the screen has loaded, so the test waits for
        // it.
        until(() -> brand.getVisibility() == View.VISIBLE);
        tap(brand);
        BrandSelectActivity models = next(doorScreen, BrandSelectActivity.class);
        until(() -> withText(list(models), "Nice Era") != null);
        clickRow(list(models), "Nice Era");
        // The hub stores the chosen model's number under the door's id.
        until(() -> Integer.valueOf(4).equals(device.brands.get("" + door.id)));
        until(() -> {
            View row = withText(list(models), "Nice Era");
            while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
            return ((Switch) row.findViewById(R.id.tv_state)).isChecked();
        });
        assertFalse(dialogHolds("Copy:")); // the screens behind take the hub's answer for no copy
        // No toast says the button is missing either.
        assertFalse(ShadowToast.showedToast("No such button"));
        // seen at the screen's own size: the chosen brand's switch is on and whole on the screen
        asSeen(models);
        View row = withText(models.findViewById(R.id.recyclerView), "Nice Era");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        Switch mark = row.findViewById(R.id.tv_state);
        Rect seen = new Rect();
        // The switch counts as whole on screen when its visible width equals its full width.
        assertTrue(mark.isChecked() && mark.getGlobalVisibleRect(seen) && seen.width() == mark.getWidth());
    }
}
