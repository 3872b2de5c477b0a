/*
 * Robolectric tests of adding a remote to a hub and of reopening an IoT device screen, built on
 * the Home helpers against the Backend started once per class. The first test lays out the hub's
 * remote list and taps its footer to reach the type catalogue. It picks "Smart light", confirms
 * the name popup, waits for Backend to list the new control, and taps that control to reach the
 * light page. The second test opens DeviceIotActivity, renames its one control in Backend after
 * leaving, and waits for the second visit to show the new name.
 */
package com.alrelix.iotandroid.smarthome;

import static com.alrelix.iotandroid.smarthome.Home.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.view.activity.device.DeviceIotActivity;
import com.alrelix.iotandroid.view.fragment.smarthome.DeviceFanFragment;
import com.alrelix.iotandroid.view.fragment.smarthome.DeviceSmartHomeActivity;
import com.alrelix.iotandroid.view.fragment.smarthome.SmartLightFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import server.ControlApi;

/** Adding a remote to a hub from the list of remote types, and the device screen opened a second time. */
@RunWith(RobolectricTestRunner.class)
public class AddRemoteTest {

    /**
     * Runs once before any test of the class, so the signIn and device helpers have a running
     * Backend to register users and devices with.
     */
    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    /** A smart light added from the hub's catalogue; its row opens the light's page. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void hubAddsARemoteOfAListedType() throws Exception {
        signIn();
        // A hub made with product id and mode 130, the kind DeviceSmartHomeActivity shows.
        com.alrelix.iotandroid.bean.response.DeviceListResponse.ItemsBean hub = device(130, 130);
        DeviceSmartHomeActivity screen = open(DeviceSmartHomeActivity.class, hub);
        RecyclerView remotes0 = shown(screen).getView().findViewById(R.id.recyclerView);
        // A RecyclerView attaches no view holders until it is measured and laid out, so without
        // this findViewHolderForAdapterPosition would return null for the footer.
        remotes0.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        remotes0.layout(0, 0, 1080, 1920);
        // The list's last row (its footer) opens the remote types.
        click(((android.view.ViewGroup) remotes0.findViewHolderForAdapterPosition(screen.mAdapter.getItemCount() - 1).itemView).getChildAt(0));
        assertTrue(shown(screen) instanceof DeviceFanFragment);
        RecyclerView types = shown(screen).getView().findViewById(R.id.recyclerView);
        // The type list fills after the fragment appears; laying it out before data arrives would
        // bind no rows to search.
        Backend.until(() -> ((BaseQuickAdapter<?, ?>) types.getAdapter()).getData().size() > 0);
        types.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        types.layout(0, 0, 1080, 1920);
        // The loop has no bound: it stops at the first row named "Smart light", and if no laid-out
        // row has that name it ends in a NullPointerException once i passes the bound rows.
        for (int i = 0; ; i++) {
            android.view.View row = types.findViewHolderForAdapterPosition(i).itemView;
            if ("Smart light".contentEquals(((android.widget.TextView) row.findViewById(R.id.tv_name)).getText())) {
                click(row);
                break;
            }
        }

        // The tapped type opens a PopupWindow, which Robolectric's application shadow records as
        // the latest one; its name field starts filled with the type's name.
        PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("Smart light", ((EditText) popup.getContentView().findViewById(R.id.edit_name)).getText().toString());
        click(popup.getContentView().findViewById(R.id.textView_ok));
        // until polls this same list object, so the wait ends only when the list returned here
        // gains the control the app just added.
        List<ControlApi.Control> remotes = Backend.start().controls.of(hub.getDetails().getId());
        Backend.until(() -> !remotes.isEmpty());
        assertEquals("Smart light", remotes.get(0).controlName);
        // tapControl waits for the control's row in the hub's adapter and taps it, which should
        // swap the shown fragment.
        tapControl(screen, screen.mAdapter, remotes.get(0));
        assertTrue(shown(screen) instanceof SmartLightFragment);
    }

    /** Opened, left and opened again: the stored list of the first visit is loaded, then replaced by the server's. */
    @Test
    public void deviceScreenOpensAgainWithItsStoredList() throws Exception {
        signIn();
        com.alrelix.iotandroid.bean.response.DeviceListResponse.ItemsBean device = device(3, 120);
        ControlApi.Control light = control(device.getDetails().getId(), 5, "Desk light");
        DeviceIotActivity first = open(DeviceIotActivity.class, device);
        // Waiting for the single row lets the first visit finish loading, so it has a list to
        // store before the activity is finished.
        Backend.until(() -> first.mAdapter.getData().size() == 1);
        first.finish();
        idle();

        // Renamed in Backend only, so "Desk lamp" can reach the second screen only from the
        // server's answer, not from the stored list.
        light.controlName = "Desk lamp";
        // Built with an empty Intent: the screen finds its device in "nowDeviceItem", still stored
        // from the first open.
        DeviceIotActivity again = org.robolectric.Robolectric.buildActivity(DeviceIotActivity.class, new android.content.Intent()).setup().get();
        Backend.until(() -> "Desk lamp".equals(again.mAdapter.getData().get(0).getControlName()));
    }
}
