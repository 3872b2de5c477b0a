/*
 * Drives a door controller's channel screen against the in-process backend. It seeds one control
 * ("Garage") holding two buttons, then opens the channel from the device's settings list. It
 * renames a button and gives it an icon, renames the channel, then deletes it. Each step is
 * checked twice: on the backend's own objects (left, garage, server.controls) and on the rows the
 * screens show, polled with until.
 */
package com.alrelix.iotandroid.settings;

import static com.alrelix.iotandroid.settings.Settings.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.response.UserForControlResponse;
import com.alrelix.iotandroid.view.activity.device.ChangeIconActivity;
import com.alrelix.iotandroid.view.activity.device.DeviceSettingActivity;
import com.alrelix.iotandroid.view.activity.device.DeviceSupBtnActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.ApiServer;
import server.ControlApi;
import server.SmartHomeApi;
import server.UserApi;

/** A door controller's channel opened from its settings (DeviceSupBtnActivity): a button renamed and given an icon, the channel renamed and deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class DoorChannelTest {
    /**
     * Set once for the class; tests read and change its devices and controls directly rather than
     * through the app.
     */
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
    public void channelButtonsRenamedThenChannelDeleted() throws Exception {
        UserApi.User user = signedIn("13500000031");
        relay(user, "Gates", WIFI_RELAY, 101);
        long detailsId = server.devices.devicesOf(user).get(0).details.id;
        ControlApi.Control garage = server.controls.add(detailsId, "Garage");
        // Only "Left" is kept, because its fields are checked later; "Right" only has to appear in
        // the channel list.
        SmartHomeApi.SubControl left = server.smartHome.addButton(garage.id, "Left");
        server.smartHome.addButton(garage.id, "Right");
        DeviceSettingActivity settings = settingsOf("Gates");
        until(() -> withText(list(settings), "Garage") != null);

        clickRow(settings.findViewById(R.id.recyclerView), "Garage");
        DeviceSupBtnActivity channel = next(settings, DeviceSupBtnActivity.class);
        until(() -> withText(list(channel), "Left") != null && withText(list(channel), "Right") != null);

        clickRow(channel.findViewById(R.id.recyclerView), "Left");
        ((EditText) dialogWith(R.id.edit_name).findViewById(R.id.edit_name)).setText("Side");
        clickRow(dialogWith(R.id.edit_name), channel.getString(R.string.submit));
        // Waiting on both the backend record and the list row confirms that the rename reached the
        // server and that the list was reloaded.
        until(() -> "Side".equals(left.controlName) && withText(list(channel), "Side") != null);
        clickRow(channel.findViewById(R.id.recyclerView), "Side");
        clickRow(dialogWith(R.id.edit_name), channel.getString(R.string.change_icon));
        ChangeIconActivity icons = next(channel, ChangeIconActivity.class);
        until(() -> list(icons).getChildCount() == 12);
        // Child 4 is the fifth icon, so the expected icon id is 5.
        list(icons).getChildAt(4).performClick();
        until(() -> left.icon != null);
        // Compared as a long because the stored id may come back as any Number type.
        assertEquals(5L, ((Number) left.icon.get("id")).longValue());
        // the settings' list, loaded again, gives the button the icon's file, which the buttons draw
        until(() -> {
            UserForControlResponse channelRow = (UserForControlResponse) ((BaseQuickAdapter<?, ?>) list(settings).getAdapter()).getData().get(0);
            UserForControlResponse side = channelRow.getScs().get(0);
            return side.getIcon() != null && side.getIcon().getOssFile() != null && side.getIcon().getOssFile().getRequestUrl().endsWith("/icons/5.png");
        });
        assertEquals("Side", left.controlName);

        // The header's right button renames the channel itself, not one of its buttons.
        tap(channel.findViewById(R.id.iv_right_btn)); // the channel's own name
        ((EditText) dialogWith(R.id.edit_name).findViewById(R.id.edit_name)).setText("Drive");
        clickRow(dialogWith(R.id.edit_name), channel.getString(R.string.submit));
        until(() -> "Drive".equals(garage.controlName));
        until(() -> "Drive".contentEquals(((TextView) channel.findViewById(R.id.tv_device_name)).getText()));

        tap(channel.findViewById(R.id.btn_next));
        // The delete choice sits in the dialog that btn_next opens, which also contains edit_name.
        clickRow(dialogWith(R.id.edit_name), channel.getString(R.string.Delete));
        until(channel::isFinishing);
        // Garage was the device's only control, so none should remain after the delete.
        assertTrue(server.controls.of(detailsId).isEmpty());
    }
}
