/*
 * Drives the add path for a wired smart-home gateway (product 130) under Robolectric, reusing
 * BleProvisionTest's device setup and its heard log for the Bluetooth side. The test walks the
 * product list, a scanned QR payload and the mode screen's network-cable option to
 * AddNetDeviceActivity. It waits until the backend binds the unit, then checks the configuration
 * message the gateway received. The backend starts once for the class; after each test the
 * Bluetooth statics and the shared log are reset.
 */
package com.alrelix.iotandroid.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.view.activity.add.AddCameraInfoActivity;
import com.alrelix.iotandroid.view.activity.add.AddNetDeviceActivity;
import com.alrelix.iotandroid.view.activity.add.GetDeviceListActivity;
import com.clj.fastble.BleManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.UserApi;

/** A wired smart-home gateway (product 130, network cable): the cloud data goes to it over
 * Bluetooth (AddNetDeviceActivity), then it is bound. */
@RunWith(RobolectricTestRunner.class)
public class WiredDeviceTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Add.server must be set before any helper or makeUnit call reads it.
        Add.server = com.alrelix.iotandroid.Backend.start();
    }

    @After
    public void close() {
        Add.close();
        BleManager.bluetoothOn = false;
        BleManager.inRange = null;
        // heard is static in BleProvisionTest, so it is cleared to keep findFirst below from
        // picking a message from an earlier test.
        BleProvisionTest.heard.clear();
    }

    @Test
    public void aWiredGatewayGetsItsCloudDataOverBluetoothAndJoinsTheList() throws Exception {
        UserApi.User user = Add.signIn();
        Add.phone("HomeNet");
        Add.server.devices.makeUnit("SN130A", "130130", 130, 130, "1.0.0");
        // Makes a peripheral advertising this serial answer the app's Bluetooth writes.
        BleProvisionTest.deviceInRange("SN130A");

        GetDeviceListActivity list = Add.open(GetDeviceListActivity.class, new Intent(RuntimeEnvironment.getApplication(), GetDeviceListActivity.class));
        Add.until(() -> ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 3);
        Add.tapRow(list.findViewById(R.id.recyclerView), "Smart home gateway");
        Add.scanned(list, "{\"serialNum\":\"SN130A\",\"verifyCode\":\"130130\",\"productId\":130}");
        AddCameraInfoActivity mode = Add.next(list, AddCameraInfoActivity.class);
        // Selects the network-cable option so Next leads to AddNetDeviceActivity.
        Add.tap(mode, R.id.layout_show_net);
        Add.tap(mode, R.id.btn_next);
        // The next screen starts asynchronously, so this waits for its intent.
        Add.until(() -> org.robolectric.Shadows.shadowOf(mode).peekNextStartedActivity() != null);
        AddNetDeviceActivity wired = Add.next(mode, AddNetDeviceActivity.class);
        Add.noPlaceholders(wired);

        Add.until(() -> !Add.server.devices.devicesOf(user).isEmpty());
        // The hint still reads "In progress, please wait" after the bind.
        assertEquals("In progress, please wait", ((TextView) wired.findViewById(R.id.tv_hint_show)).getText().toString());
        JSONObject config = BleProvisionTest.heard.stream().filter(m -> m.optInt("statusType") == 44804).findFirst().get();
        assertEquals(666, config.getInt("type"));
        assertEquals("SN130A", config.getString("serialNum"));
        // detailsId is the one the backend gave the last unit made, SN130A, and arrives as a
        // string.
        assertEquals("" + Add.server.devices.units.get(Add.server.devices.units.size() - 1).detailsId, config.getString("detailsId"));
        // The product key arrives under the "porductKey" name with value pk130.
        assertEquals("pk130", config.getString("porductKey"));
        assertTrue(Add.deviceList().contains("Smart home gateway"));
    }
}
