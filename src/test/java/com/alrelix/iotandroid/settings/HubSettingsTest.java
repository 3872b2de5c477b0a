package com.alrelix.iotandroid.settings;

import static com.alrelix.iotandroid.settings.Settings.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.view.activity.MainActivity;
import com.alrelix.iotandroid.view.activity.smart.SmartDialogSettingActivity;
import com.alrelix.iotandroid.view.activity.smart.SmartPushSettingActivity;
import com.alrelix.iotandroid.view.activity.smart.SmartSettingActivity;
import com.alrelix.iotandroid.view.fragment.smarthome.DeviceSmartHomeActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import iot.IotSwitch;
import server.ApiServer;
import server.ControlApi;
import server.DeviceApi;
import server.UserApi;

/** A smart-home hub's settings (SmartSettingActivity) opened from the hub's screen, and its two reminder screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class HubSettingsTest {
    static ApiServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = Backend.start();
    }

    @After
    public void closeScreens() {
        close();
    }

    /** A hub of the user's, online, and its settings opened from the app's start. */
    private static SmartSettingActivity hubSettings(UserApi.User user, DeviceApi.Device hub) throws Exception {
        hub.details.aliyun.put("areaId", AREA + 100);
        hub.details.pnpPassword = "888888";
        MainActivity main = start();
        View row = withText(list(main), "Hub");
        while (row.getParent() != list(main)) row = (View) row.getParent();
        row.performClick();
        DeviceSmartHomeActivity home = next(main, DeviceSmartHomeActivity.class);
        tap(home.findViewById(R.id.iv_right_btn));
        return next(home, SmartSettingActivity.class);
    }

    /** The screen above closes with its result; the screen under it gets the result and comes back. */
    private static void closeInto(Activity top, Activity under) {
        top.finish();
        shadowOf(under).receiveResult(top.getIntent(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
        backTo(under);
    }

    @Test
    public void renameAndTheRemindersSwitch() throws Exception {
        UserApi.User user = signedIn("13500000071");
        DeviceApi.Device hub = server.devices.addDevice(user, "Hub", 130, 130);
        SmartSettingActivity settings = hubSettings(user, hub);

        tap(settings.findViewById(R.id.tv_show_device_name));
        ((EditText) dialog().findViewById(R.id.edit_name)).setText("Living room hub");
        clickRow(dialog(), settings.getString(R.string.submit));
        until(() -> "Living room hub".equals(hub.details.defaultName));
        until(() -> "Living room hub".contentEquals(((android.widget.TextView) settings.findViewById(R.id.tv_show_device_name)).getText()));

        assertEquals("OFF", ((android.widget.TextView) settings.findViewById(R.id.tv_tip_value)).getText().toString());
        tap(settings.findViewById(R.id.CL_smart_push_setting));
        SmartDialogSettingActivity reminders = next(settings, SmartDialogSettingActivity.class);
        Switch reminder = reminders.findViewById(R.id.switch_push);
        reminder.setPressed(true);
        reminder.performClick();
        closeInto(reminders, settings);
        assertEquals("ON", ((android.widget.TextView) settings.findViewById(R.id.tv_tip_value)).getText().toString());
    }

    @Test
    public void pushOfARemoteIsSwitchedOnTheHub() throws Exception {
        UserApi.User user = signedIn("13500000072");
        DeviceApi.Device hub = server.devices.addDevice(user, "Hub", 130, 130);
        IotSwitch device = new IotSwitch("" + hub.details.id, 0, 0).plugIn();
        ControlApi.Control tv = server.controls.add(hub.details.id, "Bedroom TV");
        server.smartHome.rcIds.put(tv.id, 53);
        ControlApi.Control fan = server.controls.add(hub.details.id, "Fan");
        server.smartHome.rcIds.put(fan.id, 55);
        device.pushes.put("" + fan.id, 2);
        SmartSettingActivity settings = hubSettings(user, hub);

        tap(settings.findViewById(R.id.tv_device_push));
        SmartPushSettingActivity push = next(settings, SmartPushSettingActivity.class);
        // the list comes from the backend, the switches from the hub
        until(() -> push.mAdapter.getData().size() == 2 && Integer.valueOf(2).equals(push.mAdapter.getData().get(1).getP()));
        RecyclerView rows = list(push);
        Switch tvPush = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.switch_push);
        assertEquals(false, tvPush.isChecked());
        assertTrue(((Switch) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.switch_push)).isChecked());

        tap(tvPush);
        until(() -> Integer.valueOf(2).equals(device.pushes.get("" + tv.id)));
        until(() -> ((Switch) list(push).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.switch_push)).isChecked());
    }
}
