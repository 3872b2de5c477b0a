/*
 * Checks the smart-door screen against a simulated device: each test signs a user in online,
 * stores a tapped relay device and a door entry with one child door (id 78, number 3) where the
 * screen reads them, then builds SmartDoorActivity and waits for the "Main gate" button. A tap
 * must make the device open door 3 and report it. The first test also checks the fields of the
 * last message the device heard and that a second tap closes the door. The second test stores a
 * password for door 78 and checks that the prompt hides what is typed.
 */
package com.alrelix.iotandroid.control;

import static com.alrelix.iotandroid.control.Devices.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.response.DeviceFunListResoponse;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.view.fragment.smarthome.SmartDoorActivity;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import iot.IotSwitch;

/** A gate controller's door entry (as the smart-home function list stores it): its button opens and closes the door. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class DoorControlTest {

    /**
     * Runs once for the class, before any test asks the backend for a user or a device.
     */
    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    @After
    public void cloudOff() {
        Devices.cloudOff();
    }

    /** Whether a shown dialog has a text starting so. */
    private static boolean shown(String start) {
        // The shown list can still hold dialogs that have since closed, so isShowing filters them
        // out before any text is searched.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Searches the dialog's whole view tree, because the message can sit in any nested
            // TextView of the dialog layout.
            if (dialog.isShowing() && startsWith(dialog.getWindow().getDecorView(), start)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first search of the view tree: true as soon as any TextView's text starts with the
     * prefix, false for a tree with none.
     */
    private static boolean startsWith(View view, String start) {
        // Matches a prefix rather than the whole text, so a message with more words after the
        // expected string still counts.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(start)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (startsWith(((ViewGroup) view).getChildAt(i), start)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * One tap opens door 3 and the message carries the door's ids; a second tap closes it again.
     */
    @Test
    public void doorButtonOpensAndCloses() throws Exception {
        // Product 4 with mode 0 and scmMode 0, stored as the tapped device, so the door screen
        // controls this relay.
        long id = tapped(signedInOnline("13600000031"), 4, 0, 0);
        // The simulated device takes the tapped details id as its name and records every door
        // state and every message it hears.
        IotSwitch device = new IotSwitch("" + id, 0, 0).plugIn();
        // The parent entry has id 77 and rcId 51; its one child has id 78 and controlNum 3, and
        // these numbers are what the assertions below expect.
        DeviceFunListResoponse door = GsonUtils.getInstance().fromJson("{id:77,rcId:51,controlName:'Garage',controlNum:1,"
                + "scs:[{id:78,controlName:'Main gate',controlNum:3,page:0}]}", DeviceFunListResoponse.class);
        // Written before the activity is built, so the entry is already in place when the screen
        // sets itself up.
        MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE).encode("iotFunItem", door);
        Activity screen = Robolectric.buildActivity(SmartDoorActivity.class, new Intent()).setup().get();
        // The door buttons appear only after the screen has loaded, so the test waits rather than
        // looking them up right away.
        until(() -> SwitchControlTest.button(screen, "Main gate") != null);
        // The success message is read from the app's own resources, so the check holds in any
        // locale.
        String success = screen.getString(R.string.string_p2p_controls_success);

        SwitchControlTest.tap(SwitchControlTest.button(screen, "Main gate"));
        // The success dialog shows only after the device has replied, so the door state below can
        // be read without a race.
        until(() -> shown(success));
        // Key 3 is the child door's controlNum from the stored entry.
        assertTrue(device.doors.get(3));
        List<JsonObject> heard = device.heard;
        // The last message heard is the open command; its "sh" object carries the door fields.
        JsonObject sh = heard.get(heard.size() - 1).getAsJsonObject("sh");
        // 51 is the parent's rcId, 11 is the state the open command sends, and cId is the parent
        // id 77 sent as a string.
        assertEquals(51, sh.get("rcId").getAsInt());
        assertEquals(11, sh.get("rcState").getAsInt());
        assertEquals("77", sh.get("cId").getAsString());

        // Runs the main looper for half a second, so the first tap's work on the screen has run
        // before the second tap.
        idle();
        SwitchControlTest.tap(SwitchControlTest.button(screen, "Main gate"));
        // The same button a second time must close door 3 on the device.
        until(() -> !device.doors.get(3));
    }

    /** A door button with a password (as the door's edit screen stores it): a tap asks for it, and the typed
     * password shows hidden. */
    @Test
    public void doorButtonPasswordIsTypedHidden() throws Exception {
        // Same device and door entry as the first test, under a different mobile number, so the
        // two tests use different users.
        long id = tapped(signedInOnline("13600000032"), 4, 0, 0);
        IotSwitch device = new IotSwitch("" + id, 0, 0).plugIn();
        DeviceFunListResoponse door = GsonUtils.getInstance().fromJson("{id:77,rcId:51,controlName:'Garage',controlNum:1,"
                + "scs:[{id:78,controlName:'Main gate',controlNum:3,page:0}]}", DeviceFunListResoponse.class);
        MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE).encode("iotFunItem", door);
        // The key is built from the child door's id 78, so this password belongs to the "Main
        // gate" button alone.
        store().putString("PwdControlId78", "2468");
        Activity screen = Robolectric.buildActivity(SmartDoorActivity.class, new Intent()).setup().get();
        until(() -> SwitchControlTest.button(screen, "Main gate") != null);

        SwitchControlTest.tap(SwitchControlTest.button(screen, "Main gate"));
        // With a password stored, the tap brings up the password prompt first and sends nothing to
        // the device yet.
        until(() -> shown(screen.getString(R.string.HindPassword)));
        // The prompt is the latest dialog shown, and its field holds the typed password.
        EditText field = ShadowDialog.getLatestDialog().findViewById(R.id.edit_name);
        field.setText("2468");
        // Lets the field lay out the new text before its layout is read.
        idle();
        // The layout shows the text as drawn on screen; a hidden field draws other characters
        // there, so the typed digits must not appear in it.
        assertFalse("password shown in plain text", field.getLayout().getText().toString().contains("2468"));
        // Confirming with the right password sends the command.
        SwitchControlTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.textView_ok));
        // Boolean.TRUE.equals also holds while the device has not yet reported door 3, where the
        // map value is null and get(3) would fail to unbox.
        until(() -> Boolean.TRUE.equals(device.doors.get(3)));
    }
}
