/*
 * Checks that a camera scanned in the add flow can be attached to an existing Wi-Fi module of the
 * user's, rather than provisioned on its own. The test seeds two devices on the backend, scans a
 * camera code, and picks the module mode on AddCameraInfoActivity. It then chooses the module in
 * AddWifiModelActivity and confirms the dialog. Finally it reads back the camera's serial and
 * password, both on the server's module record and in the phone's local device database.
 */
package com.alrelix.iotandroid.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.db.DeviceDataBase;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.view.activity.add.AddCameraInfoActivity;
import com.alrelix.iotandroid.view.activity.add.AddWifiModelActivity;
import com.alrelix.iotandroid.view.activity.add.GetDeviceListActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.schedulers.Schedulers;
import server.DeviceApi;
import server.UserApi;

/** A scanned camera (product 5) joined to one of the user's own Wi-Fi modules, picked from the
 * devices the phone keeps (AddCameraInfoActivity's "Wi-Fi module" mode, AddWifiModelActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class CameraToModuleTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Started once for the class; every test reaches it through Add.server.
        Add.server = com.alrelix.iotandroid.Backend.start();
    }

    @After
    public void close() {
        Add.close();
    }

    @Test
    public void theScannedCameraJoinsTheModuleChosenFromTheList() throws Exception {
        UserApi.User user = Add.signIn();
        Add.phone("HomeNet");
        // The module the camera should attach to; its details are read back later to find the
        // camera's did and password.
        DeviceApi.Device module = Add.server.devices.addDevice(user, "Garage module", 101, 0);
        Add.server.devices.addDevice(user, "Hall camera", 5, 0); // a camera itself: not offered as a module
        assertTrue(Add.deviceList().contains("Garage module")); // the list keeps it on the phone

        GetDeviceListActivity list = Add.open(GetDeviceListActivity.class, new Intent(RuntimeEnvironment.getApplication(), GetDeviceListActivity.class));
        // Waits for more than three rows, so the "Outdoor camera" row exists before it is tapped.
        Add.until(() -> ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 3);
        Add.tapRow(list.findViewById(R.id.recyclerView), "Outdoor camera");
        String qr = "{\"serialNum\":\"VSTB111111CDEFG\",\"verifyCode\":\"888888\",\"productId\":5,\"password\":\"cam-pw-5\"}";
        Add.scanned(list, qr);
        AddCameraInfoActivity mode = Add.next(list, AddCameraInfoActivity.class);
        Add.noPlaceholders(mode);
        // Selecting this layout picks the module mode, so Next opens AddWifiModelActivity instead
        // of a provisioning screen.
        Add.tap(mode, R.id.layout_show_add_camera);
        Add.tap(mode, R.id.btn_next);
        AddWifiModelActivity modules = Add.next(mode, AddWifiModelActivity.class);
        Add.until(() -> ((RecyclerView) modules.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
        // Exactly one row is offered, because the camera device added above is filtered out.
        assertEquals(1, ((RecyclerView) modules.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        Add.tapRow(modules.findViewById(R.id.recyclerView), "Garage module");
        // Confirms the choice in the dialog that picking a module opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_ok).performClick();

        // Waits for two things: the module's details now carry the scanned serial as did, and the
        // backend holds a camera record.
        Add.until(() -> "VSTB111111CDEFG".equals(module.details.did) && !Add.server.cameras.cameras.isEmpty());
        assertEquals("cam-pw-5", module.details.pnpPassword);
        assertEquals("VSTB111111CDEFG", Add.server.cameras.cameras.get(Add.server.cameras.cameras.size() - 1).did);
        Add.close();
        Thread.sleep(1100); // the list drops a request for the same page within a second of the last one
        assertTrue(Add.deviceList().contains("Garage module"));
        // Blocks on the io scheduler to read the user's devices from the local database, then
        // picks the module by id; get fails the test if the module is absent.
        DeviceListResponse.ItemsBean kept = DeviceDataBase.getDatabase().getDeviceDao().loadAllByIds(user.id)
                .subscribeOn(Schedulers.io()).blockingGet().stream().filter(d -> d.getId() == module.id).findFirst().get();
        assertEquals("VSTB111111CDEFG", kept.getDetails().getDid());
        assertEquals("cam-pw-5", kept.getDetails().getPnpPassword());
    }
}
