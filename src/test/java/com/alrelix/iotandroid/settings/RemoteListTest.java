/*
 * Drives a relay's remote list screen, reached from the device's settings, against an IotSwitch
 * that learns and stores radio remotes. One test learns a nearby remote on two buttons, deletes
 * one row through its swipe menu and clears the rest. After each step it checks both the device's
 * stored remotes and the list's row count. The other test fills the device with seven remotes and
 * checks that the list shows five, then loads the remaining two on a pull-up.
 */
package com.alrelix.iotandroid.settings;

import static com.alrelix.iotandroid.settings.Settings.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.messages.SignedIn;
import com.alrelix.iotandroid.view.activity.device.ControlListActivity;
import com.alrelix.iotandroid.view.activity.device.DeviceSettingActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.google.gson.JsonObject;

import iot.IotSwitch;
import server.ApiServer;
import server.UserApi;

/** The radio remotes a relay has learned (its remote list, from its settings): learned on a button, deleted, cleared. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class RemoteListTest {
    /**
     * The first test reads the device record and adds controls to it through this server.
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

    /** Taps the item that shows the text (the dialog's menu items take clicks without a listener). */
    private static void press(View root, String text) {
        // withText returns the first TextView whose whole text equals the label; the loop then
        // climbs to the first clickable ancestor, because in these menus the click is taken by the
        // row, not by the text.
        View view = withText(root, text);
        while (!view.isClickable()) view = (View) view.getParent();
        tap(view);
    }

    @Test
    public void remotesLearnedDeletedAndCleared() throws Exception {
        UserApi.User user = signedIn("13500000021");
        IotSwitch device = relay(user, "Yard", 125, 0); // an ESP32 relay, its Wi-Fi module new enough for the list
        // The device's details id, under which its controls are stored on the backend.
        long detailsId = server.devices.devicesOf(user).get(0).details.id;
        server.devices.devicesOf(user).get(0).details.wv = "1.2.0";
        // The backend's Wi-Fi and firmware versions are set to what the device itself reports.
        server.devices.devicesOf(user).get(0).details.sv = device.version;
        device.wifiVersion = "1.2.0"; // its report matches the backend's record, so the device screen stores no other
        // Two controls on the device record, which the learn dialog offers as buttons.
        server.controls.add(detailsId, "Lamp");
        server.controls.add(detailsId, "Pump");
        // The remote the device detects when asked to learn; its first value shows in the list as
        // "SN:4711".
        device.remoteNearby = IotSwitch.remote(4711, 123456, 1, "A");
        DeviceSettingActivity settings = settingsOf("Yard");
        // The remote list row appears only once the settings screen has heard from the device, and
        // tap throws on a row that is not on screen.
        until(() -> settings.findViewById(R.id.tv_list_remote).isShown());
        tap(settings.findViewById(R.id.tv_list_remote));
        ControlListActivity remotes = next(settings, ControlListActivity.class);
        RecyclerView list = list(remotes);
        until(() -> sent(106).size() == 1); // the list asked for once the device answered

        for (String button : new String[]{"Pump", "Lamp"}) { // the remote held near it, learned on that button
            // Each learn starts from the next button, which opens the dialog of buttons.
            tap(remotes.findViewById(R.id.btn_next));
            press(dialog(), button);
        }
        until(() -> list.getAdapter().getItemCount() == 2);
        // The first stored remote is the one learned on Pump and holds RI 2; the Lamp remote,
        // checked after the delete, holds 1.
        assertEquals(2, device.remotes.get(0).get("RI").getAsInt());
        // laidOut gives the list a 1080 by 1920 size, so its rows are bound before the text is
        // searched.
        assertNotNull(withText(laidOut(list), "SN:4711"));

        View delete = withText(list, remotes.getString(R.string.Delete)); // in the first row's swipe menu
        while (!delete.hasOnClickListeners()) delete = (View) delete.getParent();
        // The menu has no visible area until the row is dragged open, and tap rejects a view that
        // is not on screen.
        swipeOpen(remotes, delete);
        tap(delete);
        // Deleting the first row removes the Pump remote on the device as well as in the list.
        until(() -> device.remotes.size() == 1 && list.getAdapter().getItemCount() == 1);
        assertEquals(1, device.remotes.get(0).get("RI").getAsInt());

        tap(remotes.findViewById(R.id.iv_btn_clear));
        // Clearing asks for confirmation in a dialog before anything is removed.
        tap(dialogWith(R.id.textView_ok).findViewById(R.id.textView_ok));
        until(() -> device.remotes.isEmpty() && list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void loadMoreShowsTheRemotesBeyondTheFirstPage() throws Exception {
        UserApi.User user = signedIn("13500000022");
        IotSwitch device = relay(user, "Gate", 125, 0);
        server.devices.devicesOf(user).get(0).details.wv = "1.2.0";
        server.devices.devicesOf(user).get(0).details.sv = device.version;
        device.wifiVersion = "1.2.0";
        for (int i = 1; i <= 7; i++) { // more than the list's page of 5
            JsonObject remote = IotSwitch.remote(4700 + i, 100000 + i, 1, "A");
            // Each remote gets its own rid; all of them share RI 1.
            remote.addProperty("rid", i);
            remote.addProperty("RI", 1);
            device.remotes.add(remote);
        }
        DeviceSettingActivity settings = settingsOf("Gate");
        until(() -> settings.findViewById(R.id.tv_list_remote).isShown());
        tap(settings.findViewById(R.id.tv_list_remote));
        ControlListActivity remotes = next(settings, ControlListActivity.class);
        RecyclerView list = list(remotes);
        // The first load stops at a page of five of the seven remotes.
        until(() -> list.getAdapter().getItemCount() == 5);

        // Pulling up the refresh layout asks for the next page, which holds the remaining two.
        SignedIn.pullUp(remotes.findViewById(R.id.refreshLayout));
        until(() -> list.getAdapter().getItemCount() == 7);
    }
}
