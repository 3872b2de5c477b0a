/*
 * Drives the app's add-device flow for a Wi-Fi switch (product 101) under Robolectric, against one
 * backend started for the whole class, and covers both the ESP-Touch path and the hotspot (AP)
 * path to the point where the unit is bound to the signed-in user. wifiPage walks the product
 * list, a scanned QR payload and the mode screen to the Wi-Fi page, and onTheHotspot extends that
 * through the AP steps. The tests then type a password, tap Next and poll the backend or the UDP
 * device with Add.until. EsptouchTask.deviceInRange and EsptouchTask.executed are static and
 * shared by every test, so the @After hook resets the first and tests compare counts of the second
 * instead of absolute sizes.
 */
package com.alrelix.iotandroid.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.view.activity.add.AddCameraInfoActivity;
import com.alrelix.iotandroid.view.activity.add.AddDeviceNextInfoActivity;
import com.alrelix.iotandroid.view.activity.add.GetDeviceListActivity;
import com.espressif.iot.esptouch.EsptouchTask;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import server.UserApi;

/** Adding a Wi-Fi switch (product 101) from the product list: EspTouch, then the UDP exchange. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class WifiProvisionTest {

    /**
     * Starts one backend for every test in the class and stores it in Add.server, which the
     * helpers and each makeUnit call read, so it must run before any of them.
     */
    @org.junit.BeforeClass
    public static void backend() throws Exception {
        Add.server = com.alrelix.iotandroid.Backend.start();
    }

    @After
    public void close() {
        // Closes whatever the test opened so the next test starts from a fresh app state.
        Add.close();
        // Cleared so a later test does not find ESP-Touch still aimed at the address an earlier
        // test set.
        EsptouchTask.deviceInRange = null;
    }

    /** Product list, QR code, the mode screen: the Wi-Fi page of AddDeviceNextInfoActivity. */
    static AddDeviceNextInfoActivity wifiPage(String serial, boolean ap) throws Exception {
        GetDeviceListActivity list = Add.open(GetDeviceListActivity.class, new Intent(RuntimeEnvironment.getApplication(), GetDeviceListActivity.class));
        // The product list loads from the backend asynchronously, so this waits for more than
        // three rows before the "Wi-Fi switch" row is looked up.
        Add.until(() -> ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 3);
        Add.tapRow(list.findViewById(R.id.recyclerView), "Wi-Fi switch");
        // Feeds the QR payload as if the camera had scanned it; its verifyCode matches the one
        // makeUnit gives every unit in this class.
        Add.scanned(list, "{\"serialNum\":\"" + serial + "\",\"verifyCode\":\"654321\",\"productId\":101}");
        AddCameraInfoActivity mode = Add.next(list, AddCameraInfoActivity.class);
        Add.noPlaceholders(mode);
        // ap selects the hotspot layout before Next; without it the flow goes to ESP-Touch, which
        // is addMode 44802 in the first test.
        if (ap) {
            Add.tap(mode, R.id.layout_show_ap);
        }
        Add.tap(mode, R.id.btn_next);
        // Next starts the following screen only after an asynchronous step (the held-unit test
        // shows a backend check there), so this waits for a started intent before Add.next reads
        // it.
        Add.until(() -> org.robolectric.Shadows.shadowOf(mode).peekNextStartedActivity() != null);
        AddDeviceNextInfoActivity next = Add.next(mode, AddDeviceNextInfoActivity.class);
        // The first Next on the Wi-Fi page moves to the step with the name and password fields,
        // where callers type the password.
        Add.tap(next, R.id.btn_next);
        return next;
    }

    /** A Wi-Fi switch made in the backend and added through the app by ESP-Touch: bound to the user. */
    static void addedSwitch(UserApi.User user, String serial) throws Exception {
        // Creates the unit in the backend with the verify code the QR payload in wifiPage carries.
        Add.server.devices.makeUnit(serial, "654321", 101, 0, "1.0.0");
        // Counts first so the wait below looks for one more device, which still works when the
        // user already has some.
        int bound = Add.server.devices.devicesOf(user).size();
        // Aims ESP-Touch at this host, where the Add.UdpDevice opened next takes part in the UDP
        // exchange.
        EsptouchTask.deviceInRange = InetAddress.getLoopbackAddress();
        // Only the device's lifetime matters here; try-with-resources closes it even when a step
        // fails.
        try (Add.UdpDevice unused = new Add.UdpDevice()) {
            AddDeviceNextInfoActivity next = wifiPage(serial, false);
            ((EditText) next.findViewById(R.id.ev_wifi_pwd)).setText("pass-1234");
            Add.tap(next, R.id.btn_next);
            Add.until(() -> Add.server.devices.devicesOf(user).size() > bound);
        } finally {
            // Also cleared in finally, so a caller that goes on with other steps does not keep
            // ESP-Touch aimed at loopback.
            EsptouchTask.deviceInRange = null;
        }
    }

    @Test
    public void espTouchSendsTheWifiAndTheDeviceJoinsTheList() throws Exception {
        UserApi.User user = Add.signIn();
        // Sets the network the phone reports as connected; the Wi-Fi page prefills its name field
        // from it, as asserted below.
        Add.phone("HomeNet");
        // The two extra numbers come back as csrId and mId in the configuration the app sends to
        // the device.
        Add.server.devices.makeUnit("SN101A", "654321", 101, 0, "1.0.0", 1001, 1201); // its permission scheme and MCU
        EsptouchTask.deviceInRange = InetAddress.getLoopbackAddress();
        try (Add.UdpDevice device = new Add.UdpDevice()) {
            AddDeviceNextInfoActivity next = wifiPage("SN101A", false);
            assertEquals("HomeNet", ((EditText) next.findViewById(R.id.ev_wifi_name)).getText().toString());
            Add.noPlaceholders(next);
            assertFalse(next.findViewById(R.id.tv_show_ble_help).isShown()); // Bluetooth's help, not on Wi-Fi
            assertFalse(next.findViewById(R.id.tv_show_ble_help2).isShown());
            // The info text is the help string, a line break, then "Connection finished".
            assertEquals(next.getString(R.string.AddDeviceHelp0) + "\nConnection finished", // two sentences, two lines
                    ((TextView) next.findViewById(R.id.tv_show_info)).getText().toString());
            ((EditText) next.findViewById(R.id.ev_wifi_pwd)).setText("pass-1234");
            Add.tap(next, R.id.btn_next);
            Add.noPlaceholders(next); // the waiting step

            // Waits for both the bind in the backend and the UDP configuration at the device,
            // since either can arrive first.
            Add.until(() -> !Add.server.devices.devicesOf(user).isEmpty() && device.config() != null);
            // Takes the last entry because executed is shared and earlier tests may have left
            // tasks in it.
            EsptouchTask task = EsptouchTask.executed.get(EsptouchTask.executed.size() - 1);
            assertEquals("HomeNet", new String(task.apSsid, StandardCharsets.UTF_8));
            assertEquals("pass-1234", new String(task.apPassword, StandardCharsets.UTF_8));
            JSONObject config = device.config();
            assertEquals("HomeNet", config.getString("wifiName"));
            assertEquals("pass-1234", config.getString("wifiPassword"));
            assertEquals("SN101A", config.getString("serialNum"));
            // 44802 is the addMode the ESP-Touch path sends; the AP test expects 44801.
            assertEquals(44802, config.getInt("addMode"));
            assertEquals(1001, config.getInt("csrId")); // from the unit's details
            assertEquals(1201, config.getInt("mId"));
        }
        // Checked after the UDP device is closed: the app's device list now names the switch by
        // its product.
        assertTrue(Add.deviceList().contains("Wi-Fi switch"));
    }

    /** A unit another account holds (a 19-digit user id): the mode screen's Next tells the user so and goes no further. */
    @Test
    public void aUnitHeldByAnotherAccountIsNotAdded() throws Exception {
        // A second account becomes the unit's owner below, so the signed-in user finds the unit
        // already taken.
        UserApi.User other = Add.server.users.register("13955550101", null, "pw");
        Add.signIn();
        Add.phone("HomeNet");
        Add.server.devices.makeUnit("SN101H", "654321", 101, 0, "1.0.0").owner = other.id;
        GetDeviceListActivity list = Add.open(GetDeviceListActivity.class, new Intent(RuntimeEnvironment.getApplication(), GetDeviceListActivity.class));
        Add.until(() -> ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 3);
        Add.tapRow(list.findViewById(R.id.recyclerView), "Wi-Fi switch");
        Add.scanned(list, "{\"serialNum\":\"SN101H\",\"verifyCode\":\"654321\",\"productId\":101}");
        AddCameraInfoActivity mode = Add.next(list, AddCameraInfoActivity.class);
        // With another owner, this Next shows a dialog carrying device_setting_admin_not instead
        // of opening a new screen.
        Add.tap(mode, R.id.btn_next);
        String held = mode.getString(R.string.device_setting_admin_not);
        // Searches every shown dialog's view tree, polling until one of them holds the text.
        Add.until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> says(d.getWindow().getDecorView(), held)));
        // No intent was started, so the flow stopped on the mode screen.
        assertNull(org.robolectric.Shadows.shadowOf(mode).peekNextStartedActivity());
    }

    /**
     * Depth-first walk of the view tree that returns true at the first TextView whose text equals
     * the string; a view that is not a ViewGroup ends the loop without any child being read.
     */
    private static boolean says(View view, String text) {
        // contentEquals compares characters with any CharSequence, so styled text matches too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (says(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** AP mode with the Wi-Fi password typed, through the hotspot page and the system Wi-Fi settings, back on the device's hotspot. */
    private static AddDeviceNextInfoActivity onTheHotspot(String serial) throws Exception {
        AddDeviceNextInfoActivity next = wifiPage(serial, true);
        ((EditText) next.findViewById(R.id.ev_wifi_pwd)).setText("ap-pass-99");
        Add.tap(next, R.id.btn_next);   // to the hotspot page
        Add.tap(next, R.id.btn_next);   // to the system Wi-Fi settings
        // getNextStartedActivity also consumes the intent, unlike the peek used in wifiPage.
        assertEquals("android.settings.WIFI_SETTINGS", org.robolectric.Shadows.shadowOf(next).getNextStartedActivity().getAction());
        // Waits 1.1 s of wall-clock time before the phone changes networks; Robolectric's clock
        // control does not shorten Thread.sleep.
        Thread.sleep(1100);
        // The phone now reports the device's hotspot, named "JH-iDoor-" followed by the serial, as
        // if the user had joined it in settings.
        Add.phone("JH-iDoor-" + serial);
        // Resuming the page as on a return from settings lets it notice the hotspot and move on.
        Add.resume(next);
        return next;
    }

    @Test
    public void apModeSendsTheWifiToTheDeviceOnItsHotspot() throws Exception {
        UserApi.User user = Add.signIn();
        Add.phone("HomeNet");
        Add.server.devices.makeUnit("SN101B", "654321", 101, 0, "1.0.0");
        // No deviceInRange here: the AP path reaches the device over UDP on its hotspot and does
        // not use ESP-Touch.
        try (Add.UdpDevice device = new Add.UdpDevice()) {
            onTheHotspot("SN101B");

            Add.until(() -> !Add.server.devices.devicesOf(user).isEmpty());
            JSONObject config = device.config();
            assertEquals("HomeNet", config.getString("wifiName"));
            assertEquals("ap-pass-99", config.getString("wifiPassword"));
            // 44801 marks the AP path, where ESP-Touch sends 44802.
            assertEquals(44801, config.getInt("addMode"));
        }
        assertTrue(Add.deviceList().contains("Wi-Fi switch"));
    }

    /** AP mode: once the hotspot's automatic click has started the UDP exchange, "Return home" closes the screen. */
    @Test
    public void apModeReturnHomeAfterTheHotspotFinishes() throws Exception {
        Add.signIn();
        Add.phone("HomeNet");
        Add.server.devices.makeUnit("SN101E", "654321", 101, 0, "1.0.0");
        // No Add.UdpDevice is opened, so nothing answers the exchange.
        AddDeviceNextInfoActivity next = onTheHotspot("SN101E"); // no device answers: the add stays waiting
        // While waiting, the Next button reads "Return home".
        assertEquals(next.getString(R.string.return_home), ((TextView) next.findViewById(R.id.btn_next)).getText().toString());
        Add.tap(next, R.id.btn_next);
        assertTrue(next.isFinishing());
    }

    /** "Return home" on the waiting step closes the screen; it does not start ESP-Touch again. */
    @Test
    public void returnHomeOnTheWaitingStepFinishes() throws Exception {
        Add.signIn();
        Add.phone("HomeNet");
        Add.server.devices.makeUnit("SN101D", "654321", 101, 0, "1.0.0");
        AddDeviceNextInfoActivity next = wifiPage("SN101D", false);
        ((EditText) next.findViewById(R.id.ev_wifi_pwd)).setText("pass-1234");
        // Counts the shared task list first, so the check works whatever earlier tests added.
        int tasks = EsptouchTask.executed.size();
        Add.tap(next, R.id.btn_next);
        // Waits for exactly one new ESP-Touch task from this tap.
        Add.until(() -> EsptouchTask.executed.size() == tasks + 1);
        assertEquals(next.getString(R.string.return_home), ((TextView) next.findViewById(R.id.btn_next)).getText().toString());
        Add.tap(next, R.id.btn_next);
        assertTrue(next.isFinishing());
        // Still one new task: the second tap only finished the screen.
        assertEquals(tasks + 1, EsptouchTask.executed.size());
    }

    @Test
    public void anEmptyPasswordIsRefused() throws Exception {
        Add.signIn();
        Add.phone("HomeNet");
        Add.server.devices.makeUnit("SN101C", "654321", 101, 0, "1.0.0");
        AddDeviceNextInfoActivity next = wifiPage("SN101C", false);
        ((EditText) next.findViewById(R.id.ev_wifi_pwd)).setText("");
        int tasks = EsptouchTask.executed.size();
        Add.tap(next, R.id.btn_next);
        // An empty password gives this toast at once, with no polling.
        assertEquals(next.getString(R.string.WiFiPasswordCannotBeNull), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // No ESP-Touch task was started.
        assertEquals(tasks, EsptouchTask.executed.size());
        // The page stays on the password step.
        assertEquals(android.view.View.VISIBLE, next.findViewById(R.id.layout_show_two).getVisibility());
    }
}
