/*
 * Drives the owner's share screens against a local backend and checks both what the screens show
 * and the backend's share records. Each test registers a friend, takes an owner, and either places
 * an accepted share straight in the backend's share list or creates one through the add screen.
 * accepted and sharingOf prepare the data, and settingsOf opens the sharing list and taps its only
 * user row. Each switch tap is followed by a wait on the share object's field, because the
 * requests complete off the test thread. The backend starts once for the class, and the screens
 * close after each test.
 */
package com.alrelix.iotandroid.me;

import static com.alrelix.iotandroid.me.Me.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.bean.response.ForSuperResponse;
import com.alrelix.iotandroid.settings.Settings;
import com.alrelix.iotandroid.view.activity.me.SuperAddActivity;
import com.alrelix.iotandroid.view.activity.me.SuperManageActivity;
import com.alrelix.iotandroid.view.activity.me.SuperManageSettingActivity;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ApiServer;
import server.ShareApi;
import server.UserApi;

/** The owner's settings of a user a device is shared with: disabling, local storage and push; adding by a typed id. */
@RunWith(RobolectricTestRunner.class)
public class SharedUserTest {
    /**
     * The backend for every test in the class; the tests read and change its users, devices and
     * shares lists directly.
     */
    static ApiServer server;

    @BeforeClass
    public static void backend() throws Exception {
        // Started once before any test, so data from earlier tests stays; each test uses its own
        // phone numbers to keep its users apart.
        server = Backend.start();
    }

    @After
    public void closeScreens() {
        // Closes the screens a test opened, so the next test starts with none left open.
        close();
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void disableTheSharedUserAndSetLocalSaveAndPush() throws Exception {
        // The friend is registered straight in the backend; the owner is taken from user(), and
        // the screens opened are the owner's.
        UserApi.User friend = server.users.register("13100000102", null, "secret1");
        UserApi.User owner = user("13100000101");
        // accepted sets authState 1, which the state row shows as Super_Agreed.
        ShareApi.Share share = accepted(owner, friend);
        SuperManageSettingActivity settings = settingsOf(share, owner);
        // each value in a row labelled by what it is
        assertEquals("Name", Settings.label(settings, R.id.tv_name));
        assertEquals("Phone or e-mail", Settings.label(settings, R.id.tv_phone));
        assertEquals("13100000102", text(settings, R.id.tv_phone));
        assertEquals("Status", Settings.label(settings, R.id.tv_state));
        assertEquals(settings.getString(R.string.Super_Agreed), text(settings, R.id.tv_state));
        assertEquals("Shared on", Settings.label(settings, R.id.tv_time));

        // The first tap on the disable switch turns sharing off: the backend marks the share
        // disabled and drops it from the friend's shared devices.
        tap(settings.findViewById(R.id.switch_disable));
        Backend.until(() -> share.disabled);
        assertTrue(server.shares.sharedWith(friend).isEmpty());
        Backend.until(() -> "Disabled".equals(text(settings, R.id.tv_state))); // a state, not the action
        // enabled again: the backend shares it and the state reads agreed, as when the screen opened
        tap(settings.findViewById(R.id.switch_disable));
        Backend.until(() -> !share.disabled);
        // A count of 1 shows that the friend again sees exactly this one share.
        assertEquals(1, server.shares.sharedWith(friend).size());
        Backend.until(() -> settings.getString(R.string.Super_Agreed).equals(text(settings, R.id.tv_state)));

        // Local storage and push are set one after the other, and each is waited for on the share
        // before the next tap.
        tap(settings.findViewById(R.id.switch_islocal));
        Backend.until(() -> share.localSave);
        tap(settings.findViewById(R.id.switch_isPush));
        Backend.until(() -> share.push);
        // The local storage switch is still checked after push is turned on, so setting push did
        // not reset it.
        assertTrue(((Switch) settings.findViewById(R.id.switch_islocal)).isChecked());
    }

    /** A share kept locally: the screen opens with local storage on, and turning push on keeps it on. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void pushTurnedOnKeepsLocalSave() throws Exception {
        // The numbers ending 0301 and 0302 keep this test's users apart from the others in the
        // class.
        UserApi.User friend = server.users.register("13100000302", null, "secret1");
        UserApi.User owner = user("13100000301");
        ShareApi.Share share = accepted(owner, friend);
        // Set on the backend's share before the screen opens, so the switch state checked next
        // comes from what the backend returns when the screens load.
        share.localSave = true;
        SuperManageSettingActivity settings = settingsOf(share, owner);
        assertTrue(((Switch) settings.findViewById(R.id.switch_islocal)).isChecked());

        tap(settings.findViewById(R.id.switch_isPush));
        Backend.until(() -> share.push);
        // Storing push left local storage on in the backend.
        assertTrue(share.localSave);
    }

    /** The add screen takes only ids of 19 digits (the backend's user ids): a shorter one is refused before any request, the friend's id shares the device with the switches' choices. */
    @Test
    public void typedIdAddsTheFriendAndAShortOneIsRefused() throws Exception {
        UserApi.User friend = server.users.register("13100000202", null, "secret1");
        UserApi.User owner = user("13100000201");
        // A fresh device named Gate, owned by the owner, whose sharing screen opens next.
        long device = server.devices.addDevice(owner, "Gate", 1, 0).id;
        SuperManageActivity manage = sharingOf(device, owner);
        tap(manage.findViewById(R.id.btn_next));
        SuperAddActivity add = next(manage, SuperAddActivity.class);
        EditText id = add.findViewById(R.id.et_userId);
        // Dropping the first digit leaves 18 digits, e.g. 1234567890123456789 becomes
        // 234567890123456789, which the screen refuses with the hint dialog.
        id.setText(String.valueOf(friend.id).substring(1));
        tap(add.findViewById(R.id.btn_next));
        inDialog(add.getString(R.string.Add_shared_user_hint));
        // Two seconds of idle time let any request that was sent reach the backend before the
        // check that no share for the friend exists.
        idleFor(2000);
        assertTrue(server.shares.shares.stream().noneMatch(s -> s.userId == friend.id));

        // The full id, with local storage switched on; the add screen finishes once the share is
        // created.
        id.setText(String.valueOf(friend.id));
        tap(add.findViewById(R.id.switch_islocal));
        tap(add.findViewById(R.id.btn_next));
        Backend.until(add::isFinishing);
        // get() throws if no share for the friend exists, which fails the test.
        ShareApi.Share share = server.shares.shares.stream().filter(s -> s.userId == friend.id).findFirst().get();
        assertEquals(device, share.deviceId);
        assertTrue(share.localSave);
    }

    /** A share the friend has accepted. */
    private static ShareApi.Share accepted(UserApi.User owner, UserApi.User friend) {
        // The share goes straight into the backend's list without an add request; its id is 1000
        // plus the friend's id, e.g. friend 5 gives share 1005. Each call also adds a new device
        // for the owner.
        ShareApi.Share share = new ShareApi.Share();
        share.id = 1000 + friend.id;
        share.deviceId = server.devices.addDevice(owner, "Gate", 1, 0).id;
        share.ownerId = owner.id;
        share.userId = friend.id;
        share.authState = 1;
        // The creation time is now; the Shared on row labels it.
        share.createTime = System.currentTimeMillis();
        server.shares.shares.add(share);
        return share;
    }

    /** The share's user, tapped in the sharing screen of its device: that user's settings. */
    private static SuperManageSettingActivity settingsOf(ShareApi.Share share, UserApi.User owner) throws InterruptedException {
        SuperManageActivity manage = sharingOf(share.deviceId, owner);
        RecyclerView users = manage.findViewById(R.id.recyclerView);
        // The list loads asynchronously; one row is expected because the device is new and has
        // only this share.
        Backend.until(() -> users.getAdapter().getItemCount() == 1);
        // Nothing lays the list out in the test, so it is measured and laid out at 1080 by 1920
        // pixels; without this no view holder exists and findViewHolderForAdapterPosition(0)
        // returns null.
        users.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        users.layout(0, 0, 1080, 1920);
        tap(users.findViewHolderForAdapterPosition(0).itemView);
        return next(manage, SuperManageSettingActivity.class);
    }

    /** The sharing screen of the device, stored as the device list and the device settings store it when they open it. */
    private static SuperManageActivity sharingOf(long id, UserApi.User owner) {
        // Writes the device entry under "nowDeviceItem" and the super entry under
        // "DeviceForSuperNow" in the "juhuico" MMKV store, then opens the screen with a plain
        // intent, so the screen learns the device only from the store.
        DeviceListResponse.ItemsBean device = new DeviceListResponse.ItemsBean();
        device.setId(id);
        device.setIsSuper(true);
        device.setProductId(1);
        DeviceListResponse.ItemsBean.DetailsBean details = new DeviceListResponse.ItemsBean.DetailsBean();
        // The details id is the device id plus one, e.g. device 42 gives details 43, so the two
        // ids differ.
        details.setId(id + 1);
        details.setProductId(1);
        DeviceListResponse.ItemsBean.DetailsBean.ProductBean product = new DeviceListResponse.ItemsBean.DetailsBean.ProductBean();
        product.setId(1);
        details.setProduct(product);
        device.setDetails(details);
        MMKV store = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
        store.encode("nowDeviceItem", device);
        ForSuperResponse.ItemsBean forSuper = new ForSuperResponse.ItemsBean();
        forSuper.setId(id);
        forSuper.setUserId(owner.id);
        store.encode("DeviceForSuperNow", forSuper);
        return open(new Intent(RuntimeEnvironment.getApplication(), SuperManageActivity.class), SuperManageActivity.class);
    }
}
