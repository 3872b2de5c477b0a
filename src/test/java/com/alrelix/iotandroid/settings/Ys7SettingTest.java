package com.alrelix.iotandroid.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.view.activity.MainActivity;
import com.alrelix.iotandroid.view.activity.device.DeviceSwitchActivity;
import com.alrelix.iotandroid.view.activity.device.Ys7LoginActivity;
import com.alrelix.iotandroid.view.activity.device.Ys7SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.ApiServer;
import server.CameraApi;
import server.DeviceApi;
import server.UserApi;

/** The Ys7 (EZVIZ) camera of a device: its access token renewed by a sign-in and handed to the backend. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class Ys7SettingTest {

    @After
    public void close() {
        Settings.close();
    }

    /** Taps the entry showing the text in any window on screen (popups too): the view nearest the text that takes clicks. */
    private static void tapShown(String text) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View found = Settings.withText(windows.getRootView(name), text);
            if (found != null) {
                while (!found.hasOnClickListeners()) found = (View) found.getParent();
                Settings.tap(found);
                return;
            }
        }
        throw new AssertionError("nothing on screen shows " + text);
    }

    @Test
    public void aFreshTokenFromTheSignInGoesToTheBackend() throws Exception {
        ApiServer server = Backend.start();
        UserApi.User user = Settings.signedIn("13900002001");
        DeviceApi.Device gate = server.devices.addDevice(user, "Gate", AddDeviceUtils.ESP32_HKWS, 0);
        CameraApi.Camera camera = server.cameras.bindYs7(user, gate, "E12345678", "Garage");
        server.cameras.addYs7Account("ys7owner@example.com", "ys7-secret").cameras.put("E12345678", "Garage");

        // from the start: the device, its menu's Ys7 entry
        MainActivity main = Settings.start();
        View row = Settings.withText(Settings.list(main), "Gate");
        while (row.getParent() != Settings.list(main)) row = (View) row.getParent();
        Settings.tap(row);
        DeviceSwitchActivity device = Settings.next(main, DeviceSwitchActivity.class);
        while (shadowOf(device).getNextStartedActivity() != null) ; // its own pages (permissions)
        Settings.tap(device.findViewById(R.id.iv_right_btn));
        tapShown(device.getString(R.string.ys7_setting));
        Ys7SettingActivity ys7 = Settings.next(device, Ys7SettingActivity.class);
        assertEquals("E12345678", ((TextView) ys7.findViewById(R.id.tv_sn)).getText().toString());
        assertEquals("Garage", ((TextView) ys7.findViewById(R.id.tv_device_name)).getText().toString());

        // a new sign-in to the Ys7 account
        Settings.tap(ys7.findViewById(R.id.btn_next));
        Settings.clickRow(Settings.dialog(), ys7.getString(R.string.ys7_item1));
        Intent signIn = shadowOf(ys7).getNextStartedActivity();
        assertEquals(Ys7LoginActivity.class.getName(), signIn.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(Ys7LoginActivity.class, signIn).setup().get();
        // the fields say what to enter, and the password is masked as in the app's own sign-in
        assertEquals("Ys7 account", ((EditText) login.findViewById(R.id.tv_login_phone)).getHint().toString());
        assertEquals("Ys7 password", ((EditText) login.findViewById(R.id.tv_login_code)).getHint().toString());
        assertTrue(((EditText) login.findViewById(R.id.tv_login_code)).getTransformationMethod() instanceof PasswordTransformationMethod);
        // account, then password, then Log in as a button
        Settings.asSeen(login);
        View page = login.getWindow().getDecorView();
        assertTrue(Settings.top(page, R.id.tv_login_phone) < Settings.top(page, R.id.tv_login_code));
        assertTrue(Settings.top(page, R.id.tv_login_code) < Settings.top(page, R.id.btn_login));
        assertNotNull(login.findViewById(R.id.btn_login).getBackground());
        ((EditText) login.findViewById(R.id.tv_login_phone)).setText("ys7owner@example.com");
        ((EditText) login.findViewById(R.id.tv_login_code)).setText("ys7-secret");
        Settings.tap(login.findViewById(R.id.btn_login));
        Settings.until(login::isFinishing);
        shadowOf(ys7).receiveResult(signIn, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        String token = server.cameras.ys7Accounts.get("ys7owner@example.com").accessToken;
        assertEquals(token, ((TextView) ys7.findViewById(R.id.tv_token_local)).getText().toString());
        // each value in a row labelled by what it is
        assertEquals("Ys7 ID", Settings.label(ys7, R.id.tv_id));
        assertEquals("Serial number", Settings.label(ys7, R.id.tv_sn));
        assertEquals("Saved token expires", Settings.label(ys7, R.id.tv_time_local));
        assertEquals("Saved token", Settings.label(ys7, R.id.tv_token_local));
        assertEquals("Server token", Settings.label(ys7, R.id.tv_token_service));
        assertEquals(ys7.getString(R.string.title_camere_pwd), Settings.label(ys7, R.id.tv_pwd_local));
        assertEquals("", Settings.text(ys7, R.id.tv_pwd_local)); // no password saved yet

        // the token handed to the backend, which the device list then carries
        Thread.sleep(1100); // the button takes one tap a second (AntiShake)
        Settings.tap(ys7.findViewById(R.id.btn_next));
        Settings.clickRow(Settings.dialog(), ys7.getString(R.string.ys7_item2));
        Settings.until(() -> token.equals(camera.ys7AccessToken));
        assertEquals(token, gate.details.ys7.get("accessToken"));
    }
}
