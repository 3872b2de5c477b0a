/*
 * Presses switches over Bluetooth from the device list while the cloud connection is off, then
 * checks relays, selected buttons and what the backend stored. Each test signs a user in through
 * Backend, sets the phone up with Add.phone and opens screens through Add, so the @After hook can
 * destroy them and reset the BleManager and LinkKit static fields the tests set. opened registers
 * a fragment callback that records every list a button page's adapter is handed in shownLists.
 * addButton waits on that record so that no press lands before the page has its backend list.
 */
package com.alrelix.iotandroid.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.alink.linkkit.api.LinkKit;
import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.control.SwitchControlTest;
import com.alrelix.iotandroid.view.activity.MainActivity;
import com.alrelix.iotandroid.view.activity.add.AddCameraInfoActivity;
import com.alrelix.iotandroid.view.activity.add.GetDeviceListActivity;
import com.alrelix.iotandroid.view.activity.device.DeviceSwitchActivity;
import com.alrelix.iotandroid.view.fragment.device.DeviceBtnFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clj.fastble.BleManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import iot.BleSwitch;
import iot.IotSwitch;
import server.ControlApi;
import server.DeviceApi;
import server.UserApi;

/** Switches pressed over Bluetooth from the device list, the cloud unreachable: a Bluetooth relay
 * (product 9) added through the app, and a Wi-Fi + Bluetooth switch (107) set to Bluetooth with its
 * row's mode icon. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class BleControlTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Backend.signedIn does not set Add.server, so the Add.server calls in these tests rely on
        // this assignment.
        Add.server = Backend.start();
    }

    @After
    public void close() {
        // Screens are destroyed first; the static fields below are then reset so the next test
        // starts with Bluetooth off, no in-range device, the cloud offline and no cloud devices.
        Add.close();
        BleManager.inRange = null;
        BleManager.bluetoothOn = false;
        LinkKit.online = false;
        LinkKit.devices.clear();
    }

    /** The button lists each button page has shown: a page shows the stored list, then the backend's answer. */
    private static final Map<Fragment, Set<List<?>>> shownLists = new HashMap<>();

    /** The row of that name tapped on the main screen: the device's screen, once it reads online. */
    private static DeviceSwitchActivity opened(MainActivity main, String name) throws Exception {
        Add.tapRow(main.findViewById(R.id.recyclerView), name);
        DeviceSwitchActivity screen = Add.next(main, DeviceSwitchActivity.class);
        // Only fragments whose view is created after this registration are tracked, and with
        // recursive false only those directly in this manager; addButton waits for a page created
        // after its tap.
        screen.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                if (f instanceof DeviceBtnFragment) {
                    BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) v.findViewById(R.id.recyclerView)).getAdapter();
                    // An identity set counts the stored list and the backend's answer as two
                    // entries even when they hold the same buttons; an equals-based set would keep
                    // one, and the size() >= 2 wait in addButton would time out.
                    Set<List<?>> lists = Collections.newSetFromMap(new IdentityHashMap<>());
                    shownLists.put(f, lists);
                    adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                        @Override
                        public void onChanged() {
                            // Only full data-set changes reach onChanged; inserts and range
                            // changes are not recorded here.
                            lists.add(adapter.getData());
                        }
                    });
                }
            }
        }, false);
        // Add.until idles the main looper in 100 ms steps and fails after 30 seconds if tv_state
        // never reads On_line.
        Add.until(() -> screen.getString(R.string.On_line).contentEquals(((TextView) screen.findViewById(R.id.tv_state)).getText()));
        return screen;
    }

    /** A button added with the screen's "+", once the screen has rebuilt its page with it and that page
     * has its list from the backend too (a button pressed before that answer shows off again). */
    private static void addButton(DeviceSwitchActivity screen, String name) throws Exception {
        // The page from before the tap is kept, so the wait below can tell when the screen has
        // replaced it.
        Fragment page = page(screen);
        Thread.sleep(1100); // the screen drops a second tap on the same view within a second (AntiShake)
        SwitchControlTest.tap(screen.findViewById(R.id.iv_btn_add));
        // The "+" opens a popup, and its form is read from the latest popup window the
        // application's shadow has seen.
        View form = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) form.findViewById(R.id.edit_name)).setText(name);
        form.findViewById(R.id.textView_ok).performClick();
        // Three conditions are checked: a different resumed page, a button of this name on it, and
        // at least two distinct lists handed to its adapter.
        Add.until(() -> page(screen) != page && button(screen, name) != null && shownLists.get(page(screen)).size() >= 2);
    }

    private static Fragment page(DeviceSwitchActivity screen) {
        // Only a resumed DeviceBtnFragment counts, so a replaced page still attached to the window
        // is ignored; the result is null while there is none.
        return screen.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DeviceBtnFragment && f.isResumed()).findFirst().orElse(null);
    }

    /** The button on the page shown now (a page the screen replaced may linger in its window). */
    private static View button(DeviceSwitchActivity screen, String name) {
        Fragment page = page(screen);
        // Null while the page or its view is missing, so callers inside Add.until keep waiting
        // instead of throwing.
        return page == null || page.getView() == null ? null : SwitchControlTest.button(page.getView(), name);
    }

    private static void press(DeviceSwitchActivity screen, String button) throws Exception {
        Add.until(() -> button(screen, button) != null);
        Add.idle(); // the page is laid out before it is touched
        SwitchControlTest.tap(button(screen, button));
        // A press counts as done once its button reads selected, and the next press starts only
        // after that.
        Add.until(() -> button(screen, button).isSelected());
    }

    /** The main screen with its only row's mode icon tapped (Wi-Fi to Bluetooth and back). */
    private static MainActivity modeIconTapped() throws Exception {
        MainActivity main = Add.main();
        Add.deviceList(main);
        // The user has one device, so row 0 is its row; the assertion fails if that row shows no
        // mode icon.
        View icon = ((RecyclerView) main.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.iv_user_model);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        Add.idle();
        return main;
    }

    @Test
    public void aBluetoothRelayAddedThroughTheAppIsPressedFromTheList() throws Exception {
        UserApi.User user = Backend.signedIn("13600000041", 1);
        Add.phone("HomeNet");
        // The serial "SNBLE9" and code "135790" registered here must match the QR text scanned
        // below, or the add cannot succeed.
        Add.server.devices.makeUnit("SNBLE9", "135790", 9, 0, "1.0.0");
        GetDeviceListActivity list = Add.open(GetDeviceListActivity.class, new Intent(RuntimeEnvironment.getApplication(), GetDeviceListActivity.class));
        Add.until(() -> ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 3);
        Add.tapRow(list.findViewById(R.id.recyclerView), "Bluetooth relay");
        // scanned answers the scanner start that the row tap made, then idles the looper.
        Add.scanned(list, "{\"serialNum\":\"SNBLE9\",\"verifyCode\":\"135790\",\"productId\":9}");
        Add.tap(Add.next(list, AddCameraInfoActivity.class), R.id.btn_next);
        // The add has gone through once the backend lists a device for this user.
        Add.until(() -> !Add.server.devices.devicesOf(user).isEmpty());
        DeviceApi.Device added = Add.server.devices.devicesOf(user).get(0);
        // The Bluetooth device is built with the detailsId the backend assigned during the add.
        BleSwitch device = new BleSwitch("SNBLE9", "AA:BB:CC:DD:EE:09", added.detailsId, "" + user.id).inRange();
        // The adding screens are destroyed before a fresh main screen loads the list with the new
        // device.
        Add.close();

        MainActivity main = Add.main();
        Add.deviceList(main);
        DeviceSwitchActivity screen = opened(main, "Bluetooth relay");
        addButton(screen, "Gate");
        addButton(screen, "Light");
        press(screen, "Gate");
        press(screen, "Light");
        // Gate was added first and Light second, and they are pressed in that order, so the relays
        // are expected to be pressed as 1 then 2.
        assertEquals(List.of(1, 2), device.pressed);
        assertTrue(device.relays.get(1) && device.relays.get(2));
        assertTrue(button(screen, "Gate").isSelected());
        // The backend must hold the version the device reported and the mode the press left, keyed
        // by the details id.
        ControlApi.Versions reported = Add.server.controls.versions.get(added.details.id);
        assertEquals(device.version, reported.sv);
        assertEquals(2, reported.mode);
        // the device list, loaded again, has them
        Add.close();
        MainActivity again = Add.main();
        Add.deviceList(again);
        // The first item of the reloaded adapter is the only device, and its details come from a
        // new backend answer.
        DeviceListResponse.ItemsBean reloaded = (DeviceListResponse.ItemsBean) ((BaseQuickAdapter<?, ?>) ((RecyclerView) again.findViewById(R.id.recyclerView)).getAdapter()).getData().get(0);
        assertEquals(device.version, reloaded.getDetails().getSv());
        assertEquals(2, reloaded.getDetails().getMode());
    }

    @Test
    public void theModeIconSendsAWifiBluetoothSwitchsPressesOverBluetoothAndBackOverTheCloud() throws Exception {
        UserApi.User user = Backend.signedIn("13600000042", 1);
        Add.phone("HomeNet");
        // The device is put straight into the backend, skipping the adding screens, and its serial
        // is the one the BleSwitch below is built with.
        DeviceApi.Device d = Add.server.devices.addDevice(user, "Porch switch", 107, 0);
        d.details.serialNum = "SN107A";
        Add.server.controls.add(d.details.id, "Light");
        BleSwitch device = new BleSwitch("SN107A", "AA:BB:CC:DD:EE:07", d.detailsId, "" + user.id).inRange();

        // LinkKit.online is still false from @After, so the only way this press can arrive is over
        // Bluetooth.
        press(opened(modeIconTapped(), "Porch switch"), "Light"); // to Bluetooth
        assertEquals(List.of(1), device.pressed);
        assertTrue(device.relays.get(1));
        Add.close();

        LinkKit.online = true;
        IotSwitch cloud = new IotSwitch(d.detailsId, 2, 1).plugIn();
        // The cloud connection is started again and awaited until MQTT is subscribed before the
        // screens are opened.
        BaseApplication.getApp().startIot();
        Add.until(() -> BaseApplication.getApp().isMqttSubscribe());
        press(opened(modeIconTapped(), "Porch switch"), "Light"); // back to Wi-Fi
        assertTrue(cloud.relays.get(1));
        // pressed is still [1], so this second press reached the switch over the cloud and not
        // over Bluetooth.
        assertEquals(List.of(1), device.pressed);
    }
}
