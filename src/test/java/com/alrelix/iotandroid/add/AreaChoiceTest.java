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
import android.widget.TextView;

import com.aliyun.alink.linkkit.api.LinkKit;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.bean.response.MyUserInfoResponse;
import com.alrelix.iotandroid.control.SwitchControlTest;
import com.alrelix.iotandroid.view.activity.MainActivity;
import com.alrelix.iotandroid.view.activity.add.GetDeviceListActivity;
import com.alrelix.iotandroid.view.activity.device.DeviceSwitchActivity;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import iot.IotSwitch;
import server.DeviceApi;
import server.UserApi;

/** The add button of a user with no IoT area yet: the area is chosen first, then the product list opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class AreaChoiceTest {

    @After
    public void close() {
        Add.close();
        LinkKit.online = false;
        LinkKit.devices.clear();
    }

    /** The main screen of a user with no area yet, online: its add button shows the area dialog (no
     * product list yet), the area is chosen there, and the app connects to the IoT platform. */
    private static MainActivity inArea(String area) throws Exception {
        Add.phone("HomeNet");
        LinkKit.online = true;
        MainActivity main = Add.main();
        Add.tap(main, R.id.imageView);
        Add.until(() -> dialogText(area) != null);
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNotEquals(GetDeviceListActivity.class.getName(), started.getComponent() == null ? null : started.getComponent().getClassName());
        }
        ((View) dialogText(area).getParent()).performClick();
        dialogText(main.getString(R.string.submit)).performClick();
        Add.until(() -> BaseApplication.getApp().isMqttSubscribe());
        return main;
    }

    @Test
    public void theAddButtonAsksForTheAreaThenOpensTheProductList() throws Exception {
        UserApi.User user = Add.signIn();
        MainActivity main = inArea("China");
        MyUserInfoResponse info = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("UserInfo", MyUserInfoResponse.class);
        assertNotNull(info.getAliyunUser());
        assertEquals(Integer.valueOf(2), Add.server.aliyun.chosen.get(user.id));
        assertEquals(2, MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("areaId", 0));
        // connected with the IoT account of that area
        assertEquals("" + user.id, MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""));

        Add.tap(main, R.id.imageView);
        assertNotNull(Add.next(main, GetDeviceListActivity.class));
    }

    /** A Wi-Fi switch added through the app in the area chosen there, opened from the list: a press
     * goes over the cloud and the switch toggles. */
    @Test
    public void aSwitchAddedInTheChosenAreaIsPressedOverTheCloud() throws Exception {
        UserApi.User user = Add.signIn();
        MainActivity main = inArea("Europe");
        WifiProvisionTest.addedSwitch(user, "SN101D");
        DeviceApi.Device added = Add.server.devices.devicesOf(user).get(0);
        IotSwitch device = new IotSwitch(added.detailsId, 2, 1).plugIn();
        Add.server.controls.add(added.details.id, "Light");

        Add.deviceList(main); // the list reloads once a device is added
        Add.tapRow(main.findViewById(R.id.recyclerView), "Wi-Fi switch");
        DeviceSwitchActivity screen = Add.next(main, DeviceSwitchActivity.class);
        Add.until(() -> SwitchControlTest.button(screen, "Light") != null
                && screen.getString(R.string.On_line).contentEquals(((TextView) screen.findViewById(R.id.tv_state)).getText()));
        SwitchControlTest.tap(SwitchControlTest.button(screen, "Light"));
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
