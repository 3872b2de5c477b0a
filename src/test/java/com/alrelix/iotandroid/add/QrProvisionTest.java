package com.alrelix.iotandroid.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.view.activity.add.AddCameraInfoActivity;
import com.alrelix.iotandroid.view.activity.add.AddToScanActivity;
import com.alrelix.iotandroid.view.activity.add.GetDeviceListActivity;
import com.huawei.hms.hmsscankit.ScanUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.UserApi;
import vstc2.nativecaller.NativeCaller;

/** A camera whose QR code asks for QR provisioning (WiFi 21: product 103 to the app): the phone shows the Wi-Fi
 * as a QR code, the camera reads it, joins, is found on the LAN and bound. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class QrProvisionTest {

    @After
    public void close() {
        Add.close();
        NativeCaller.reset();
    }

    /** Product list, the camera's code scanned, the phone's Wi-Fi shown as a QR code, the camera
     * read it and joined the LAN: the bind dialog. */
    private static View bindDialog(String scanned, String serial) throws Exception {
        GetDeviceListActivity list = Add.open(GetDeviceListActivity.class, new Intent(RuntimeEnvironment.getApplication(), GetDeviceListActivity.class));
        Add.until(() -> ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 3);
        Add.tapRow(list.findViewById(R.id.recyclerView), "Outdoor camera");
        Add.scanned(list, scanned);
        AddCameraInfoActivity mode = Add.next(list, AddCameraInfoActivity.class);
        Add.noPlaceholders(mode);
        Add.tap(mode, R.id.btn_next);
        AddToScanActivity scan = Add.next(mode, AddToScanActivity.class);

        Add.tap(scan, R.id.btn_next);
        Add.noPlaceholders(scan); // the Wi-Fi step
        assertEquals("HomeNet", ((EditText) scan.findViewById(R.id.ev_wifi_name)).getText().toString());
        ((EditText) scan.findViewById(R.id.ev_wifi_pwd)).setText("qr-pass-7");
        int shown = ScanUtil.builtContents.size();
        Add.tap(scan, R.id.btn_next);
        assertEquals(shown + 1, ScanUtil.builtContents.size());
        Add.noPlaceholders(scan); // the QR code step
        JSONObject qr = new JSONObject(ScanUtil.builtContents.get(shown));
        assertEquals("HomeNet", qr.getString("RS"));
        assertEquals("qr-pass-7", qr.getString("P"));
        assertEquals("aabbccddee01", qr.getString("BS"));

        NativeCaller.addCamera(serial, "888888"); // the camera read the code and joins the LAN
        Add.until(() -> binding() != null);
        assertEquals("Add device", ((TextView) binding().findViewById(R.id.tv_dialog_title)).getText().toString());
        return binding();
    }

    @Test
    public void thePhoneShowsTheWifiAsQrCodeAndTheCameraFoundIsBound() throws Exception {
        UserApi.User user = Add.signIn();
        Add.phone("HomeNet");
        // another device added first, with a code of its own
        WifiProvisionTest.addedSwitch(user, "SN101Q");
        Add.close();

        Add.server.devices.makeUnit("BSN5Q", "555111", 5, 0, "1.0.0");
        View dialog = bindDialog("{\"serialNum\":\"BSN5Q\",\"verifyCode\":\"555111\",\"productId\":5,\"WiFi\":\"21\"}", "BSN5Q");
        assertEquals("555111", ((EditText) dialog.findViewById(R.id.et_code)).getText().toString());
        dialog.findViewById(R.id.btn_sure).performClick();
        Add.until(() -> Add.server.devices.devicesOf(user).size() == 2);
        Add.close();
        assertTrue(Add.deviceList().contains("Outdoor camera"));
    }

    /** A code that the camera's QR code does not carry, typed into the bind dialog, is the one sent. */
    @Test
    public void theCodeTypedInTheBindDialogIsSent() throws Exception {
        UserApi.User user = Add.signIn();
        Add.phone("HomeNet");
        Add.server.devices.makeUnit("BSN5R", "555222", 5, 0, "1.0.0");
        View dialog = bindDialog("{\"serialNum\":\"BSN5R\",\"productId\":5,\"WiFi\":\"21\"}", "BSN5R");
        ((EditText) dialog.findViewById(R.id.et_code)).setText("555222");
        dialog.findViewById(R.id.btn_sure).performClick();
        Add.until(() -> !Add.server.devices.devicesOf(user).isEmpty());
    }

    /** The bind dialog (serial and code) on screen, or null. */
    private static View binding() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btn_sure) != null ? dialog.getWindow().getDecorView() : null;
    }
}
