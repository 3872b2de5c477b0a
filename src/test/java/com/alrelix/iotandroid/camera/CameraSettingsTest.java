/*
 * Tests a camera's Wi-Fi and password settings screens under Robolectric, against a backend and
 * the Cameras helper, whose camera object records ssid, wpaPsk, channel, password and reboot
 * count. Each test builds a Cameras for the camera password, calls Cameras.connector() before
 * opening a screen when the camera must answer, opens the screen with the intent from
 * openFromList, acts through its dialogs, then polls the camera with Backend.until.
 * NativeCaller.log collects the native calls and shows which commands did or did not go out.
 * Cameras.finish runs after each test.
 */
package com.alrelix.iotandroid.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.settings.Settings;
import com.alrelix.iotandroid.view.activity.device.PlayActivity2;
import com.alrelix.iotandroid.view.activity.device.SettingUserActivity;
import com.alrelix.iotandroid.view.activity.device.SettingWifiActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vstc2.nativecaller.NativeCaller;

/** The camera's own settings: its Wi-Fi and its password. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Starts the backend once for the class.
        Backend.start();
    }

    @After
    public void stopCameras() throws Exception {
        Cameras.finish();
    }

    private static SettingWifiActivity openWifi(Cameras c) {
        // setup() takes the activity through create, start and resume, so its views and first
        // loads are live.
        return Robolectric.buildActivity(SettingWifiActivity.class, c.openFromList(SettingWifiActivity.class, true))
                .setup().get();
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void theCameraJoinsTheNetworkChosenFromItsScan() throws Exception {
        // The argument is the camera's password; the last test shows it unchanged as "888888".
        Cameras c = new Cameras("888888");
        c.camera.ssid = "OldNet";
        // The last argument is the channel; the camera ends on 36 once this network is chosen.
        c.camera.networks.add(new NativeCaller.Network("Garden-5G", "aa:bb:cc:00:11:22", 3, -40, 36));
        c.camera.networks.add(new NativeCaller.Network("Office", "aa:bb:cc:00:11:33", 3, -70, 1));
        // Called before the screen opens so the camera answers its scan.
        Cameras.connector();
        SettingWifiActivity screen = openWifi(c);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        Backend.until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(screen.getString(R.string.ConnectedNetwork) + ":OldNet", ((TextView) screen.findViewById(R.id.tv_now_wifi_info)).getText().toString());

        // measure(0, 0) is unspecified both ways; the layout that follows creates the view holders
        // findViewHolderForAdapterPosition returns.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Rows keep the order the networks were added, so row 0 is Garden-5G.
        TextView security = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_wifi_safe_type);
        assertEquals(screen.getString(R.string.safety) + ":WPA_PSK(TKIP)", security.getText().toString());
        // Office, at -70, shows 60%.
        assertEquals("60%", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_wifi_intensity)).getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.Connect) + ":Garden-5G", ((TextView) popup.findViewById(R.id.title_name)).getText().toString());
        // the title stands above the password field, and the field above the buttons
        Backend.until(() -> !popup.getWindow().getDecorView().isLayoutRequested() && popup.findViewById(R.id.edit_name).getHeight() > 0);
        View shown = popup.getWindow().getDecorView();
        assertTrue(Settings.top(shown, R.id.title_name) < Settings.top(shown, R.id.edit_name) && Settings.top(shown, R.id.edit_name) < Settings.top(shown, R.id.textView_cancle));
        ((EditText) popup.findViewById(R.id.edit_name)).setText("garden-pass");
        popup.findViewById(R.id.textView_ok).performClick();
        // A successful setting reboots the camera, which this waits for.
        Backend.until(() -> c.camera.reboots > 0);

        assertEquals("Garden-5G", c.camera.ssid);
        assertEquals("garden-pass", c.camera.wpaPsk);
        // The channel comes from the scan entry, not from the dialog.
        assertEquals(36, c.camera.channel);
        assertEquals(screen.getString(R.string.WiFiSetSuccessfully), ShadowToast.getTextOfLatestToast());

        // after its restart the camera reports the network it was given
        SettingWifiActivity again = openWifi(c);
        TextView now = again.findViewById(R.id.tv_now_wifi_info);
        Backend.until(() -> now.getText().toString().endsWith("Garden-5G"));
    }

    @Test
    public void theNetworkTappedLastIsSentAfterAnotherWasCancelled() throws Exception {
        Cameras c = new Cameras("888888");
        c.camera.networks.add(new NativeCaller.Network("0x43616665204e6574", "aa:bb:cc:00:11:44", 3, -60, 6));
        c.camera.networks.add(new NativeCaller.Network("Garden-5G", "aa:bb:cc:00:11:22", 3, -40, 36));
        Cameras.connector();
        // chosen[first] is the name the camera must end with when row 1 - first is tapped second:
        // Garden-5G on the first pass, the other row's name on the second.
        String[] chosen = {"Garden-5G", "Cafe Net"};
        // Two passes, so each row is the cancelled one once and the chosen one once.
        for (int first = 0; first < 2; first++) {
            RecyclerView list = openWifi(c).findViewById(R.id.recyclerView);
            Backend.until(() -> list.getAdapter().getItemCount() == 2);
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            list.findViewHolderForAdapterPosition(first).itemView.performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.textView_cancle).performClick();
            // The other row is tapped after the cancel and opens a new popup.
            list.findViewHolderForAdapterPosition(1 - first).itemView.performClick();
            Dialog popup = ShadowDialog.getLatestDialog();
            ((EditText) popup.findViewById(R.id.edit_name)).setText("pass-" + first);
            // The camera persists across passes, so this waits for one more reboot than before.
            int reboots = c.camera.reboots;
            popup.findViewById(R.id.textView_ok).performClick();
            Backend.until(() -> c.camera.reboots > reboots);
            // The camera got the network tapped last, not the cancelled one.
            assertEquals(chosen[first], c.camera.ssid);
            assertEquals("pass-" + first, c.camera.wpaPsk);
        }
    }

    @Test
    public void aNetworkWithSecurityNeedsAPassword() throws Exception {
        Cameras c = new Cameras("888888");
        c.camera.networks.add(new NativeCaller.Network("Office", "aa:bb:cc:00:11:33", 3, -70, 1));
        Cameras.connector();
        SettingWifiActivity screen = openWifi(c);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        Backend.until(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // OK with the password field left empty.
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(screen.getString(R.string.WiFiPasswordCannotBeNull), ShadowToast.getTextOfLatestToast());
        // No Wi-Fi setting reached the camera.
        assertFalse(NativeCaller.log.toString().contains("PPPPWifiSetting"));
    }

    private SettingUserActivity openPassword(Cameras c) {
        return Robolectric.buildActivity(SettingUserActivity.class, c.openFromList(SettingUserActivity.class, true))
                .setup().get();
    }

    @Test
    public void thePasswordChangesOnTheBackendAndTheCamera() throws Exception {
        Cameras c = new Cameras("888888");
        Cameras.connector();
        // the live view has the camera connected when its settings are opened
        Robolectric.buildActivity(PlayActivity2.class, c.openFromList(PlayActivity2.class, false))
                .setup().pause().stop();
        Backend.until(c.camera::isOnline);

        SettingUserActivity screen = openPassword(c);
        ((EditText) screen.findViewById(R.id.tv_login_pwd)).setText("n3w-pass");
        // Submits the new password.
        screen.findViewById(R.id.btn_login).performClick();
        Backend.until(() -> c.camera.reboots > 0);

        // The backend's newest camera record holds the new password.
        assertEquals("n3w-pass", c.server.cameras.cameras.get(c.server.cameras.cameras.size() - 1).pnpPassword);
        assertEquals("n3w-pass", c.camera.password);
        // The exact native call: empty fields, user admin, the new password.
        assertTrue(NativeCaller.log.contains("PPPPUserSetting(" + Cameras.DID + ", , , , , admin, n3w-pass)"));
        // the screen closes the session and itself after both of its timers (3 s and 5 s): a later
        // StopPPPP would end the next test's session
        Backend.until(() -> {
            // Counts under the log's lock so the count does not race with appends from other
            // threads.
            synchronized (NativeCaller.log) {
                // Two StopPPPP entries, one per timer.
                return java.util.Collections.frequency(NativeCaller.log, "StopPPPP(" + Cameras.DID + ")") == 2;
            }
        });
        assertTrue(screen.isFinishing());

        // the list, loaded again, connects with the new password
        BaseApplication.getApp().getOnLineState().remove(Cameras.DID);
        Cameras.main();
        // Waits for the list's new connection to set the state for the DID to 2.
        Backend.until(() -> Integer.valueOf(2).equals(BaseApplication.getApp().getOnLineState().get(Cameras.DID)));
    }

    @Test
    public void anEmptyOrShortPasswordIsRefused() throws Exception {
        Cameras c = new Cameras("888888");
        SettingUserActivity screen = openPassword(c);
        // Tapping with the field empty shows this toast.
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals(screen.getString(R.string.NewPwdCannotBeEmpty), ShadowToast.getTextOfLatestToast());
        // Runs queued main-looper work before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) screen.findViewById(R.id.tv_login_pwd)).setText("12345");
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals(screen.getString(R.string.Password_length_is_incorrect), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // The camera keeps its old password after both refusals.
        assertEquals("888888", c.camera.password);
        // No password command reached the camera.
        assertFalse(NativeCaller.log.toString().contains("PPPPUserSetting"));
    }
}
