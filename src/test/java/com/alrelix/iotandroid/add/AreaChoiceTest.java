package com.alrelix.iotandroid.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.alink.linkkit.api.LinkKit;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.bean.response.MyUserInfoResponse;
import com.alrelix.iotandroid.control.SwitchControlTest;
import com.alrelix.iotandroid.view.activity.MainActivity;
import com.alrelix.iotandroid.view.activity.add.AddDeviceNextInfoActivity;
import com.alrelix.iotandroid.view.activity.add.GetDeviceListActivity;
import com.alrelix.iotandroid.view.activity.device.DeviceSwitchActivity;
import com.espressif.iot.esptouch.EsptouchTask;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;

import iot.IotSwitch;
import server.DeviceApi;
import server.UserApi;

/** The add button of a user with no IoT area yet: the area is chosen first, then the product list opens. */
@RunWith(RobolectricTestRunner.class)
public class AreaChoiceTest {

    @After
    public void close() {
        Add.close();
        EsptouchTask.deviceInRange = null;
        LinkKit.online = false;
        LinkKit.devices.clear();
    }

    /** The add button of a user with no area: the area dialog (no product list yet), the area chosen there. */
    private static void chooseArea(MainActivity main, String area) throws Exception {
        Add.tap(main, R.id.imageView);
        Add.until(() -> dialogText(area) != null);
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNotEquals(GetDeviceListActivity.class.getName(), started.getComponent() == null ? null : started.getComponent().getClassName());
        }
        ((View) dialogText(area).getParent()).performClick();
        dialogText(main.getString(R.string.submit)).performClick();
    }

    @Test
    public void theAddButtonAsksForTheAreaThenOpensTheProductList() throws Exception {
        UserApi.User user = Add.signIn();
        Add.phone("HomeNet");
        LinkKit.online = true;
        MainActivity main = Add.main();
        chooseArea(main, "China");
        Add.until(() -> {
            MyUserInfoResponse info = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("UserInfo", MyUserInfoResponse.class);
            return info != null && info.getAliyunUser() != null;
        });
        assertEquals(Integer.valueOf(2), Add.server.aliyun.chosen.get(user.id));
        assertEquals(2, MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("areaId", 0));
        // the app connects to the IoT platform with the account of that area
        Add.until(() -> BaseApplication.getApp().isMqttSubscribe());
        assertEquals("" + user.id, MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""));

        Add.tap(main, R.id.imageView);
        assertNotNull(Add.next(main, GetDeviceListActivity.class));
    }

    /** A Wi-Fi switch added through the app in the area chosen there, opened from the list: a press
     * goes over the cloud and the switch toggles. */
    @Test
    public void aSwitchAddedInTheChosenAreaIsPressedOverTheCloud() throws Exception {
        UserApi.User user = Add.signIn();
        Add.phone("HomeNet");
        LinkKit.online = true;
        MainActivity main = Add.main();
        chooseArea(main, "Europe");
        Add.until(() -> BaseApplication.getApp().isMqttSubscribe());
        Add.server.devices.makeUnit("SN101D", "654321", 101, 0, "1.0.0");
        EsptouchTask.deviceInRange = InetAddress.getLoopbackAddress();
        try (Add.UdpDevice unused = new Add.UdpDevice()) {
            AddDeviceNextInfoActivity next = WifiProvisionTest.wifiPage("SN101D", false);
            ((EditText) next.findViewById(R.id.ev_wifi_pwd)).setText("pass-1234");
            Add.tap(next, R.id.btn_next);
            Add.until(() -> !Add.server.devices.devicesOf(user).isEmpty());
        }
        DeviceApi.Device added = Add.server.devices.devicesOf(user).get(0);
        IotSwitch device = new IotSwitch(added.detailsId, 2, 1).plugIn();
        Add.server.controls.add(added.details.id, "Light");

        RecyclerView list = main.findViewById(R.id.recyclerView); // the list reloads once a device is added
        Add.until(() -> {
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tv_name) != null;
        });
        Add.tapRow(list, "Wi-Fi switch");
        DeviceSwitchActivity screen = Add.next(main, DeviceSwitchActivity.class);
        Add.until(() -> SwitchControlTest.button(screen, "Light") != null
                && screen.getString(R.string.On_line).contentEquals(((TextView) screen.findViewById(R.id.tv_state)).getText()));
        SwitchControlTest.button(screen, "Light").performClick();
        Add.until(() -> SwitchControlTest.button(screen, "Light").isSelected());
        assertTrue(device.relays.get(1));
    }

    /** The view of a dialog on screen that reads this text. */
    private static View dialogText(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View found = dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
            if (found != null) return found;
        }
        return null;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
