package com.alrelix.iotandroid.settings;

import static com.alrelix.iotandroid.settings.Settings.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.view.activity.device.DeviceAppWidgetActivity;
import com.alrelix.iotandroid.view.activity.device.DeviceSettingActivity;
import com.alrelix.iotandroid.view.widget.widgetProvider.TestWidgetProvider;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import iot.IotSwitch;
import server.ApiServer;
import server.UserApi;

/** A home-screen widget entry made on a device's widget screen; the widget's button presses the device's button through the backend. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class AppWidgetTest {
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
        View view = withText(root, text);
        while (!view.isClickable()) view = (View) view.getParent();
        tap(view);
    }

    @Test
    public void widgetEntryPressesTheDevicesButton() throws Exception {
        UserApi.User user = signedIn("13500000041");
        IotSwitch device = relay(user, "Shed");
        long detailsId = server.devices.devicesOf(user).get(0).details.id;
        server.controls.add(detailsId, "Lamp");
        server.controls.add(detailsId, "Pump");
        DeviceSettingActivity settings = settingsOf("Shed");
        tap(settings.findViewById(R.id.cl_appwidget));
        DeviceAppWidgetActivity widgets = next(settings, DeviceAppWidgetActivity.class);
        // The screen also updates widget id -1 (none), which Android ignores; Robolectric's manager needs a record for it.
        ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(widgets, TestWidgetProvider.class);
        home.addBoundWidget(-1, info);

        tap(widgets.findViewById(R.id.layout_push));
        press(dialog(), "Pump");
        press(dialog(), widgets.getString(R.string.submit));
        ((EditText) dialogWith(R.id.edit_name).findViewById(R.id.edit_name)).setText("Pump on");
        tap(dialogWith(R.id.textView_ok).findViewById(R.id.textView_ok));
        until(() -> withText(laidOut(widgets.findViewById(R.id.recyclerView)), "Pump on") != null);

        // the user puts the widget on the home screen and taps its first button
        View widget = home.getViewFor(home.createWidget(TestWidgetProvider.class, R.layout.wideget_layout));
        TextView first = widget.findViewById(R.id.doge_imageView);
        assertEquals("Pump on", first.getText().toString());
        first.performClick();
        until(() -> device.relays.get(2));
        assertEquals(1, device.relays.values().stream().filter(on -> on).count());
    }
}
