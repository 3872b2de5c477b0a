/*
 * Signs in a phone number with an online device, plugs in an IotSwitch for it and gives it one
 * button, Gate. DeviceSwitchActivity is opened and a button Garage is added through the add popup.
 * Garage must then be shown and saved as the second control, with number 2. Screen lookups and
 * taps come from Devices and SwitchControlTest.
 */
package com.alrelix.iotandroid.control;

import static com.alrelix.iotandroid.control.Devices.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.view.activity.device.DeviceSwitchActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import iot.IotSwitch;

/** The owner adds a button to a switch from its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ButtonEditTest {

    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    @After
    public void cloudOff() {
        Devices.cloudOff();
    }

    @Test
    public void addedButtonIsSavedAndShown() throws Exception {
        long id = tapped(signedInOnline("13600000011"), 4, 0, 0);
        new IotSwitch("" + id, 0, 1).plugIn();
        // With Gate already saved, the added button becomes index 1 of the device's controls.
        Backend.start().controls.add(id, "Gate");
        ActivityController<DeviceSwitchActivity> controller = Robolectric.buildActivity(DeviceSwitchActivity.class, new Intent()).setup();
        DeviceSwitchActivity screen = controller.get();
        until(() -> SwitchControlTest.button(screen, "Gate") != null);
        // the owner's page once the device reports mode 0: the mode buttons' toggle shows, with its word
        until(() -> SwitchControlTest.page(screen).findViewById(R.id.btn_iv_Invisible).getVisibility() == View.VISIBLE);
        SwitchControlTest.assertWordsFollowImages(screen);

        Thread.sleep(1100);
        SwitchControlTest.tap(screen.findViewById(R.id.iv_btn_add));
        // The add tap shows a popup window; its form holds the name field and the OK button.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View form = popup.getContentView();
        ((EditText) form.findViewById(R.id.edit_name)).setText("Garage");
        form.findViewById(R.id.textView_ok).performClick();

        until(() -> SwitchControlTest.button(screen, "Garage") != null);
        // Index 1 is the button just added; its control number follows Gate's.
        assertEquals(2, Backend.start().controls.of(id).get(1).controlNum);
        // The screen is closed before cloudOff runs in the @After method.
        controller.pause().stop().destroy();
    }
}
