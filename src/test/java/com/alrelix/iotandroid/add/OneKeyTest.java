/*
 * Tests one-key provisioning of a product 7 camera, from the product list to binding. A shared
 * helper walks the product list, the scan and the mode screen to AddDeviceOneKeyActivity. Each
 * test then types a Wi-Fi password and checks which sound encoder received it, using static
 * last-value fields on the encoder classes, Cooee and NativeCaller. Those statics are cleared
 * before and after every test, so each check sees only the current test's values. The full test
 * also makes the LAN search find the camera through NativeCaller.addCamera and confirms the bind
 * dialog.
 */
package com.alrelix.iotandroid.add;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.view.activity.add.AddCameraInfoActivity;
import com.alrelix.iotandroid.view.activity.add.AddDeviceOneKeyActivity;
import com.alrelix.iotandroid.view.activity.add.GetDeviceListActivity;
import com.broadcom.cooee.Cooee;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.UserApi;
import vstc2.nativecaller.NativeCaller;

/** One-key provisioning of a camera (product 7, scmMode 150): the Wi-Fi password by sound and
 * Cooee, the camera found by the LAN search, then bound. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class OneKeyTest {

    /**
     * The assertNull checks and the waits on these fields would see values left by an earlier test
     * if they were not cleared here.
     */
    @Before
    public void quiet() {
        voice2.encoder.DataEncoder.lastSsid = null;
        voice2.encoder.DataEncoder.lastPassword = null;
        voice.encoder.DataEncoder.lastMac = null;
        voice.encoder.DataEncoder.lastPassword = null;
        Cooee.lastSsid = null;
        NativeCaller.reset();
    }

    /**
     * NativeCaller is reset here as well, so a camera added for the LAN search does not remain for
     * the next test.
     */
    @After
    public void close() {
        Add.close();
        NativeCaller.reset();
    }

    /** Product list, the camera's QR code, the mode screen: the one-key screen. */
    static AddDeviceOneKeyActivity oneKey(String serial, int scmMode, String qrPassword) throws Exception {
        // Gives product 7 a name, so the list has a row labelled "Indoor camera".
        Add.server.devices.products.put(7, "Indoor camera");
        // scmMode is passed in, so each test chooses its path; the verify code matches the one in
        // the scanned QR below.
        Add.server.devices.makeUnit(serial, "654321", 7, scmMode, "1.0.0");
        GetDeviceListActivity list = Add.open(GetDeviceListActivity.class, new Intent(RuntimeEnvironment.getApplication(), GetDeviceListActivity.class));
        // Waits for more than four rows, one more than the other flows wait for, since product 7
        // has just been added.
        Add.until(() -> ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 4);
        Add.tapRow(list.findViewById(R.id.recyclerView), "Indoor camera");
        Add.scanned(list, "{\"serialNum\":\"" + serial + "\",\"verifyCode\":\"654321\",\"productId\":7,\"password\":\"" + qrPassword + "\"}");
        AddCameraInfoActivity mode = Add.next(list, AddCameraInfoActivity.class);
        Add.tap(mode, R.id.btn_next);
        Add.until(() -> org.robolectric.Shadows.shadowOf(mode).peekNextStartedActivity() != null);
        AddDeviceOneKeyActivity oneKey = Add.next(mode, AddDeviceOneKeyActivity.class);
        // This Next moves from the help step to the Wi-Fi step; the callers check that step's
        // panel and then type the password.
        Add.tap(oneKey, R.id.btn_next);
        return oneKey;
    }

    @Test
    public void theSoundCarriesTheWifiAndTheCameraFoundIsBound() throws Exception {
        UserApi.User user = Add.signIn();
        Add.phone("HomeNet");
        // scmMode 150 and an empty QR password select the newer sound, which goes through voice2's
        // encoder.
        AddDeviceOneKeyActivity oneKey = oneKey("SN7A", 150, "");
        assertEquals("HomeNet", ((EditText) oneKey.findViewById(R.id.ev_wifi_name)).getText().toString());
        assertEquals(oneKey.getString(R.string.add_device_wifi_help_info), step(oneKey, R.id.layout_show_two));
        assertEquals(oneKey.getString(R.string.wifi_onekey_hint), text(oneKey, R.id.tvHint));
        ((EditText) oneKey.findViewById(R.id.ev_wifi_pwd)).setText("cam-pass-1");
        Add.tap(oneKey, R.id.btn_next);

        // the sound: the router's BSSID and the user id "10000", then the password
        Add.until(() -> voice2.encoder.DataEncoder.lastPassword != null);
        // The string is the router BSSID "aabbccddee01" followed by "10000", as the comment above
        // says.
        assertEquals("aabbccddee0110000", voice2.encoder.DataEncoder.lastSsid);
        assertEquals("cam-pass-1", voice2.encoder.DataEncoder.lastPassword);
        // Makes the LAN search report SN7A, which leads the screen to open the bind dialog.
        NativeCaller.addCamera("SN7A", "888888"); // the camera heard it and joins the LAN
        // Both signals must arrive: the Cooee send sets lastSsid, and the bind dialog appears once
        // the camera is found.
        Add.until(() -> Cooee.lastSsid != null && binding() != null);
        // paired: the step's words and the hint, no placeholder
        assertEquals(oneKey.getString(R.string.AddDeviceHelp4), step(oneKey, R.id.layout_show_three));
        assertFalse(oneKey.findViewById(R.id.tv_connect_time).isShown()); // the code writes no time there
        assertEquals(oneKey.getString(R.string.configure_net_result_success), text(oneKey, R.id.tvHint));
        assertEquals("HomeNet", Cooee.lastSsid);
        assertEquals("cam-pass-1", Cooee.lastPassword);

        // Confirming the dialog sends the bind to the backend, which then lists the device for the
        // user.
        binding().findViewById(R.id.btn_sure).performClick();
        Add.until(() -> !Add.server.devices.devicesOf(user).isEmpty());
        assertEquals("SN7A", Add.server.devices.devicesOf(user).get(0).details.serialNum);
        // The screens are closed before the device list is read.
        Add.close();
        assertTrue(Add.deviceList().contains("Indoor camera"));
    }

    /** A C38S camera (its QR code's password field) takes the old sound: the last two bytes of the
     * router's BSSID and the password. */
    @Test
    public void aC38sCameraHearsTheOldSound() throws Exception {
        Add.signIn();
        Add.phone("HomeNet");
        // scmMode 0 and the QR password "C38S" select the old sound.
        AddDeviceOneKeyActivity oneKey = oneKey("SN7C", 0, "C38S");
        ((EditText) oneKey.findViewById(R.id.ev_wifi_pwd)).setText("old-pass-2");
        Add.tap(oneKey, R.id.btn_next);
        // 0xee and 0x01 are the last two bytes of the BSSID aabbccddee01.
        assertArrayEquals(new byte[]{(byte) 0xee, 0x01}, voice.encoder.DataEncoder.lastMac);
        assertEquals("old-pass-2", voice.encoder.DataEncoder.lastPassword);
        // The newer encoder received nothing, which proves only the old sound ran.
        assertNull(voice2.encoder.DataEncoder.lastPassword);
    }

    @Test
    public void anEmptyPasswordIsRefused() throws Exception {
        Add.signIn();
        Add.phone("HomeNet");
        // Same setup as the first test, but with an empty password.
        AddDeviceOneKeyActivity oneKey = oneKey("SN7B", 150, "");
        ((EditText) oneKey.findViewById(R.id.ev_wifi_pwd)).setText("");
        // The empty password is refused: the screen shows a toast, stays on step two and encodes
        // nothing.
        Add.tap(oneKey, R.id.btn_next);
        assertEquals(oneKey.getString(R.string.WiFiPasswordCannotBeNull), ShadowToast.getTextOfLatestToast());
        assertEquals(android.view.View.VISIBLE, oneKey.findViewById(R.id.layout_show_two).getVisibility());
        assertNull(voice2.encoder.DataEncoder.lastPassword);
    }

    private static String text(AddDeviceOneKeyActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The words of a step's panel, shown. */
    private static String step(AddDeviceOneKeyActivity screen, int panel) {
        // Fails the test if the panel is hidden; otherwise returns the text of the panel's first
        // child.
        ViewGroup shown = screen.findViewById(panel);
        assertTrue(shown.isShown());
        return ((TextView) shown.getChildAt(0)).getText().toString();
    }

    /** The bind dialog (serial and code) on screen, or null. */
    private static android.view.View binding() {
        // Only a dialog that is showing and contains btn_sure counts, so any other latest dialog
        // yields null. The decor view is returned so callers can call findViewById on it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btn_sure) != null ? dialog.getWindow().getDecorView() : null;
    }
}
