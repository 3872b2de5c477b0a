/*
 * Runs a device share end to end between two users of the in-process backend, switching the
 * signed-in user with signIn and closing screens between phases. The owner opens its device list,
 * scans the friend's id through a simulated Scan Kit result and submits. The friend accepts
 * through a direct backend call and then sees "Gate" in the main device list. The owner deletes
 * the share from its settings screen, and on the friend's next start the take-back message is
 * confirmed and the device is no longer listed. The helpers seed the current device in MMKV and
 * lay out RecyclerViews at a fixed size so rows exist.
 */
package com.alrelix.iotandroid.me;

import static com.alrelix.iotandroid.me.Me.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.view.activity.DeviceForSuperActivity;
import com.alrelix.iotandroid.view.activity.MainActivity;
import com.alrelix.iotandroid.view.fragment.DeviceFragment2;
import com.alrelix.iotandroid.view.activity.me.SuperManageActivity;
import com.alrelix.iotandroid.view.activity.me.SuperManageSettingActivity;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import server.ApiServer;
import server.MessageApi;
import server.UserApi;

/** Sharing a device with another registered user, who sees it in their list, and taking the share back. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    static ApiServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = Backend.start();
    }

    @After
    public void closeScreens() {
        close();
    }

    @Test
    public void shareWithAnotherUserWhoSeesItUntilItIsTakenBack() throws Exception {
        // Registered only; the owner's token stays stored until signIn switches users.
        UserApi.User friend = server.users.register("13500000102", null, "secret1");
        UserApi.User owner = user("13500000101");
        long gate = server.devices.addDevice(owner, "Gate", 1, 0).id;
        // Seeds the "nowDeviceItem" entry as if the owner had opened Gate from the device list,
        // before any screen opens.
        openedDevice(gate);
        // Granted to the application before the scan button is tapped, so permission checks on
        // that path pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);

        // The owner's devices (nothing in the app starts this list; it opens the same screen the
        // device settings open).
        DeviceForSuperActivity devices = ownersDevices();
        SuperManageActivity manage = next(tapRow(devices, 0), SuperManageActivity.class);

        // Scan the friend's code (the "me" tab shows it: the user id), then submit it.
        tap(manage.findViewById(R.id.iv_right_btn));
        // 4590 is the request code the manage screen passed to ScanUtil; the same code is fed back
        // to onActivityResult so the screen takes the result as its own.
        assertTrue(ScanUtil.scanRequests.contains(4590));
        scanned(manage, 4590, String.valueOf(friend.id));
        tap(inDialog(manage.getString(R.string.submit)));
        // Submitting finishes the manage screen; waiting for that means the share is stored before
        // the server's lists are read.
        Backend.until(manage::isFinishing);
        assertEquals(friend.id, server.shares.shares.get(0).userId);
        MessageApi.Message request = server.messages.of(friend).get(0);
        assertEquals(gate, (long) request.deviceId);
        close();

        // The friend accepts the request (as the messages tab does) and sees the device in the list.
        Backend.call("device/message/agreedShare", "token", friend.token, "messageId", "" + request.id);
        signIn(friend);
        RecyclerView friendsDevices = deviceList(main());
        // laidOut forces a layout so row views exist before find searches them for the device
        // name.
        Backend.until(() -> find(laidOut(friendsDevices), "Gate") != null);
        close();

        // The owner sees the friend has agreed, opens the friend and deletes the share.
        signIn(owner);
        manage = next(tapRow(ownersDevices(), 0), SuperManageActivity.class);
        RecyclerView users = manage.findViewById(R.id.recyclerView);
        // Waits until the manage screen's user list has loaded the one share.
        Backend.until(() -> users.getAdapter().getItemCount() == 1);
        assertTrue(Me.find(row(users, 0), manage.getString(R.string.Super_Agreed)) != null);
        // Clicked directly instead of through tap, so no two-second looper run or AntiShake wait
        // happens first.
        row(users, 0).performClick();
        SuperManageSettingActivity settings = next(manage, SuperManageSettingActivity.class);
        tap(settings.findViewById(R.id.btn_next));
        tap(inDialog(settings.getString(R.string.Delete)));
        Backend.until(() -> server.shares.shares.isEmpty());
        close();

        // The friend's next start: the app confirms the take-back notice and lists no Gate.
        signIn(friend);
        RecyclerView again = deviceList(main());
        // The friend's second message is the take-back notice; the app's start clears its
        // important flag, which is how the confirmation is observed.
        Backend.until(() -> !server.messages.of(friend).get(1).important);
        assertNull(find(laidOut(again), "Gate"));
    }

    /**
     * Opens the owner's device list directly and waits until the single device has loaded, which
     * tapRow(…, 0) relies on.
     */
    private static DeviceForSuperActivity ownersDevices() throws InterruptedException {
        DeviceForSuperActivity devices = open(new Intent(RuntimeEnvironment.getApplication(), DeviceForSuperActivity.class), DeviceForSuperActivity.class);
        RecyclerView list = devices.findViewById(R.id.recyclerView);
        Backend.until(() -> list.getAdapter().getItemCount() == 1);
        return devices;
    }

    /** The main screen's device list (its first tab). */
    private static RecyclerView deviceList(MainActivity main) {
        // Returns the first DeviceFragment2 found; fails the test if the main screen hosts none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DeviceFragment2) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no DeviceFragment2");
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // Called only for its side effect of measuring and laying out the list; the row view is
        // discarded.
        row(list, 0);
        return list;
    }

    /** The device as the device list stores it when the user opens it. */
    private static void openedDevice(long id) {
        // Only ids, the super flag and product ids are set; the details id is derived as id + 1,
        // so device 7 gets details 8.
        DeviceListResponse.ItemsBean device = new DeviceListResponse.ItemsBean();
        device.setId(id);
        device.setIsSuper(true);
        device.setProductId(1);
        DeviceListResponse.ItemsBean.DetailsBean details = new DeviceListResponse.ItemsBean.DetailsBean();
        details.setId(id + 1);
        details.setProductId(1);
        DeviceListResponse.ItemsBean.DetailsBean.ProductBean product = new DeviceListResponse.ItemsBean.DetailsBean.ProductBean();
        product.setId(1);
        details.setProduct(product);
        device.setDetails(details);
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("nowDeviceItem", device);
    }

    /** The scanner's answer, as Huawei Scan Kit returns it to the screen that started it. */
    private static void scanned(Activity screen, int requestCode, String text) throws Exception {
        Intent data = new Intent().putExtra(ScanUtil.RESULT_CODE, ScanUtil.SUCCESS).putExtra(ScanUtil.RESULT, new HmsScan(text, HmsScan.QRCODE_SCAN_TYPE));
        // onActivityResult is protected, so it is looked up by reflection on the screen's own
        // class and made accessible; getDeclaredMethod fails if that class only inherits it.
        Method result = screen.getClass().getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(screen, requestCode, Activity.RESULT_OK, data);
        // Runs the posted main-looper work so the screen's reaction, such as its submit dialog, is
        // present for inDialog.
        idle();
    }

    private static View row(RecyclerView list, int position) {
        // An exact 1080x1920 measure and layout makes the RecyclerView bind the rows that fit; a
        // position outside that area has no holder and yields null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        return row == null ? null : row.itemView;
    }

    private static Activity tapRow(DeviceForSuperActivity screen, int position) {
        // tap idles the looper and keeps the AntiShake gap; returning the screen lets next read
        // the activity it started.
        tap(row(screen.findViewById(R.id.recyclerView), position));
        return screen;
    }
}
