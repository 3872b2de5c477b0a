/*
 * Robolectric tests of joining a camera to a relay device through AddCameraActivity, reached from
 * the device's settings after the camera permission is granted. The first test returns a scan
 * result carrying a QR payload. It then waits until the backend's device record and, after the app
 * restarts, the app's local database both hold the scanned serial and password. The second test
 * checks that a code without a product id is refused with a toast, and that a camera already
 * linked on the backend is removed.
 */
package com.alrelix.iotandroid.settings;

import static com.alrelix.iotandroid.settings.Settings.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.db.DeviceDataBase;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.view.activity.device.AddCameraActivity;
import com.alrelix.iotandroid.view.activity.device.DeviceSettingActivity;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.schedulers.Schedulers;
import server.DeviceApi;
import server.UserApi;

/** A camera joined to a device from its settings (AddCameraActivity): the ways to join come from
 * the backend, the camera's QR code is scanned. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class AddCameraTest {

    /**
     * Starts the backend once, before any test in the class.
     */
    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    @After
    public void closeScreens() {
        // Tears down every screen a test opened, including when an assertion failed.
        close();
    }

    @Test
    public void aScannedCameraJoinsTheDeviceAndTheList() throws Exception {
        UserApi.User user = signedIn("13500000031");
        relay(user, "Porch");
        // The user's single device as the backend holds it; later checks read what the app sent
        // into this record.
        DeviceApi.Device porch = Backend.start().devices.devicesOf(user).get(0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        DeviceSettingActivity settings = settingsOf("Porch");
        tap(settings.findViewById(R.id.tv_add_camere));
        AddCameraActivity add = next(settings, AddCameraActivity.class);
        // The rows come from the backend, so the test waits until the scan option is laid out
        // before clicking it.
        until(() -> withText(laidOut(add.findViewById(R.id.mRecyclerView)), "Scan the camera's QR code") != null);
        clickRow(add.findViewById(R.id.mRecyclerView), "Scan the camera's QR code");

        Intent scan = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(ScanUtil.SCAN_ACTION, scan.getAction());
        String qr = "{\"SN\":\"VSTC222222HIJKL\",\"productId\":5,\"DT\":\"cam-pw-9\"}";
        // Delivers a successful result to the scanner request, with the QR text wrapped in an
        // HmsScan.
        shadowOf(add).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(ScanUtil.RESULT, new HmsScan(qr, HmsScan.QRCODE_SCAN_TYPE)));

        until(() -> "VSTC222222HIJKL".equals(porch.details.did));
        assertEquals("cam-pw-9", porch.details.pnpPassword);
        // The screens close and the app starts again, so the check that follows reads what was
        // stored locally, not what the open screen held.
        close();
        start();
        until(() -> {
            // Queries on the io scheduler and blocks until the stored rows for this user arrive,
            // taking the first.
            DeviceListResponse.ItemsBean kept = DeviceDataBase.getDatabase().getDeviceDao().loadAllByIds(user.id)
                    .subscribeOn(Schedulers.io()).blockingGet().get(0);
            return "VSTC222222HIJKL".equals(kept.getDetails().getDid()) && "cam-pw-9".equals(kept.getDetails().getPnpPassword());
        });
    }

    @Test
    public void aCodeWithoutProductIsRefusedAndTheCameraCanBeTakenOff() throws Exception {
        UserApi.User user = signedIn("13500000033");
        relay(user, "Shed");
        DeviceApi.Device shed = Backend.start().devices.devicesOf(user).get(0);
        // Shed begins with a camera: the device gets a did, and the backend links a camera to its
        // details id.
        shed.details.did = "VSTD333333MNOPQ";
        Backend.start().cameras.addCamera(user, shed.details.id, shed.details.did, "old-pw");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        DeviceSettingActivity settings = settingsOf("Shed");
        tap(settings.findViewById(R.id.tv_add_camere));
        AddCameraActivity add = next(settings, AddCameraActivity.class);
        until(() -> withText(laidOut(add.findViewById(R.id.mRecyclerView)), "Back to a Wi-Fi module") != null);

        clickRow(add.findViewById(R.id.mRecyclerView), "Scan the camera's QR code");
        Intent scan = shadowOf(add).getNextStartedActivityForResult().intent;
        String qr = "{\"SN\":\"VSTE444444RSTUV\",\"DT\":\"pw\"}"; // no product id
        shadowOf(add).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(ScanUtil.RESULT, new HmsScan(qr, HmsScan.QRCODE_SCAN_TYPE)));
        // The payload lacks productId, so the screen answers with the NotSupportProduct toast.
        assertEquals(add.getString(R.string.NotSupportProduct), ShadowToast.getTextOfLatestToast());

        clickRow(add.findViewById(R.id.mRecyclerView), "Back to a Wi-Fi module");
        // Confirms the removal through the submit entry of the dialog holding textView_ok.
        clickRow(dialogWith(R.id.textView_ok), add.getString(R.string.submit));
        until(() -> shed.details.did == null);
        // No camera on the backend still points at Shed's details id.
        assertTrue(Backend.start().cameras.cameras.stream().noneMatch(c -> c.detailsId == shed.details.id));
    }
}
