package com.alrelix.iotandroid.settings;

import static com.alrelix.iotandroid.settings.Settings.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.view.activity.device.ApShareActivity;
import com.alrelix.iotandroid.view.activity.device.ApShareAddActivity;
import com.alrelix.iotandroid.view.activity.device.DeviceSettingActivity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;
import java.util.GregorianCalendar;

import iot.IotSwitch;
import server.ApiServer;
import server.DeviceApi;
import server.UserApi;

/** Sharing a device's hotspot (AP) with a guest for a time window. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ApShareTest {
    static ApiServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = Backend.start();
    }

    @After
    public void closeScreens() {
        close();
    }

    /** The dialog entry that shows the text: a button, or a QMUI list item (which takes clicks itself). */
    private static View find(View root, String text) {
        View view = withText(root, text);
        while (!view.hasOnClickListeners() && !(view instanceof QMUIDialogMenuItemView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private ApShareActivity shares;

    /** A new share's form, from the settings of a relay with the buttons Door and Light, through its share list. */
    private ApShareAddActivity newShare(UserApi.User user, String name) throws Exception {
        IotSwitch device = relay(user, name);
        device.wifiVersion = "1.2.1"; // a module that shares its hotspot
        long detailsId = server.devices.devicesOf(user).get(0).details.id;
        server.controls.add(detailsId, "Door");
        server.controls.add(detailsId, "Light");
        DeviceSettingActivity settings = settingsOf(name); // the device screen caches its buttons
        until(() -> settings.findViewById(R.id.layout_apShare).getVisibility() == View.VISIBLE);
        tap(settings.findViewById(R.id.tv_apShare));
        shares = next(settings, ApShareActivity.class);
        tap(shares.findViewById(R.id.btn_next));
        return next(shares, ApShareAddActivity.class);
    }

    @Test
    public void shareWithoutAChannelAsksForOne() throws Exception {
        UserApi.User user = signedIn("13500000078");
        ApShareAddActivity add = newShare(user, "Barn");
        assertEquals("Channel", label(add, R.id.tv_passage) + text(add, R.id.tv_passage)); // its label alone: none chosen yet
        ((EditText) add.findViewById(R.id.et_name)).setText("Guest");
        ((EditText) add.findViewById(R.id.et_limit_num)).setText("5");
        ((EditText) add.findViewById(R.id.et_rl_limit_time)).setText("30");
        Thread.sleep(1100); // the share list's button of the same id was tapped within the second (AntiShake)
        tap(add.findViewById(R.id.btn_next));
        until(() -> dialogSays("Choose a channel"));
    }

    @Test
    public void shareWithATimeWindowIsAddedToTheList() throws Exception {
        UserApi.User user = signedIn("13500000041");
        ApShareAddActivity add = newShare(user, "Cabin");
        long detailsId = server.devices.devicesOf(user).get(0).details.id;
        // the fields say what they take: the guest's hotspot password, the time limit in minutes
        assertEquals("Hotspot password for the guest", ((EditText) add.findViewById(R.id.et_appwd)).getHint().toString());
        assertEquals("Time limit in minutes", ((EditText) add.findViewById(R.id.et_rl_limit_time)).getHint().toString());

        ((EditText) add.findViewById(R.id.et_name)).setText("Guest");
        ((EditText) add.findViewById(R.id.et_appwd)).setText("guest1234");
        ((EditText) add.findViewById(R.id.et_limit_num)).setText("5");
        ((EditText) add.findViewById(R.id.et_rl_limit_time)).setText("30");
        tap(add.findViewById(R.id.rl_passage)); // the buttons the guest may use
        View passages = dialog();
        QMUIDialogMenuItemView light = (QMUIDialogMenuItemView) find(passages, "Light");
        QMUIDialogMenuItemView door = (QMUIDialogMenuItemView) find(passages, "Door");
        if (!light.isChecked()) tap(light); // Light only
        if (door.isChecked()) tap(door);
        tap(find(passages, add.getString(R.string.submit)));
        tap(add.findViewById(R.id.rl_endTime)); // the end: a day after the start
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        DatePicker date = (DatePicker) withClass(picker.getWindow().getDecorView(), DatePicker.class);
        Calendar next = new GregorianCalendar(date.getYear(), date.getMonth(), date.getDayOfMonth());
        next.add(Calendar.DAY_OF_MONTH, 1);
        date.updateDate(next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tap(add.findViewById(R.id.btn_next));

        until(add::isFinishing);
        backTo(shares);
        until(() -> withText(list(shares), "Guest") != null);
        DeviceApi.Share share = server.devices.sharesOf(detailsId).get(0);
        // the row's time added: the day the share was made, as its start
        assertEquals(((TextView) list(shares).getChildAt(0).findViewById(R.id.tv_startTime)).getText().toString().substring(0, 10),
                ((TextView) list(shares).getChildAt(0).findViewById(R.id.tv_addTime)).getText().toString().substring(0, 10));
        assertTrue(share.endTime - share.startTime > 86400 - 60 && share.endTime - share.startTime <= 86400);
        assertEquals(2, share.cns); // Light, button 2: listed first (highest number first), the higher of two bits
        assertEquals(1800, share.limitTime);
        assertEquals(5, share.useTime);
        assertEquals("guest1234", share.apPassword);
    }

    private static View withClass(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = withClass(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
