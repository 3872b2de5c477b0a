/*
 * Checks renaming and deleting a switch's buttons from DeviceSettingActivity. menuOf saves the
 * buttons Gate and Light, opens the settings with isDeviceSwitch, and taps the named button's row.
 * It returns the menu dialog's view. Each test acts through that menu, then waits until the
 * backend's control list shows the change.
 */
package com.alrelix.iotandroid.control;

import static com.alrelix.iotandroid.control.Devices.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.view.activity.device.DeviceSettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The owner renames and deletes a button from the device's settings (tap a button, its menu). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ButtonSettingsTest {

    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    /** The settings screen of a device in mode 0 (buttons may be deleted) with buttons Gate and Light; the menu of one. */
    private static View menuOf(long id, String button) throws Exception {
        // Gate is saved first and Light second, so their indexes are 0 and 1 in the asserts below.
        Backend.start().controls.add(id, "Gate");
        Backend.start().controls.add(id, "Light");
        Activity screen = Robolectric.buildActivity(DeviceSettingActivity.class,
                new Intent().putExtra("isDeviceSwitch", true)).setup().get();
        // The buttons are listed asynchronously, so the test waits until the named one appears.
        until(() -> withText(screen.getWindow().getDecorView(), button) != null);
        SwitchControlTest.tap(row(withText(screen.getWindow().getDecorView(), button)));
        idle();
        // Several dialogs can be recorded as shown; the button menu is the one still showing that
        // has an edit_name field.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.edit_name) != null) {
                return dialog.getWindow().getDecorView();
            }
        }
        throw new AssertionError("no button menu");
    }

    /** The list row a view is in. */
    static View row(View view) {
        // Climbs parents until the direct parent is a RecyclerView; the view must sit inside one,
        // or the climb reaches a parent that is not a View.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void renamedButtonIsSavedAndShown() throws Exception {
        long id = tapped(signedInOnline("13600000021"), 4, 0, 0);
        View menu = menuOf(id, "Light");
        ((EditText) menu.findViewById(R.id.edit_name)).setText("Porch");
        // The submit word is found in the menu and its whole row is tapped.
        SwitchControlTest.tap(row(withText(menu, menu.getContext().getString(R.string.submit))));

        server.ControlApi controls = Backend.start().controls;
        // Only the renamed button changes; Gate keeps index 0 and its name.
        until(() -> "Porch".equals(controls.of(id).get(1).controlName));
        assertEquals("Gate", controls.of(id).get(0).controlName);
    }

    @Test
    public void deletedButtonIsGone() throws Exception {
        long id = tapped(signedInOnline("13600000022"), 4, 0, 0);
        View menu = menuOf(id, "Gate");
        SwitchControlTest.tap(row(withText(menu, menu.getContext().getString(R.string.Delete))));

        server.ControlApi controls = Backend.start().controls;
        // Deleting Gate leaves one control, and Light moves to index 0.
        until(() -> controls.of(id).size() == 1);
        assertEquals("Light", controls.of(id).get(0).controlName);
    }
}
