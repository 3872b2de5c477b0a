/*
 * Runs the main screen's device list from app start against a backend server shared by every test.
 * Each test registers its own user by a distinct mobile number and signs in through MainScreen. It
 * adds devices on the server, starts MainActivity and polls with MainScreen.until until the
 * adapter count or the row views reach what is expected. It then checks row names, started
 * activities, the Room cache and text layout. Tests that change shared state reset it in finally:
 * the server's down flag, LinkKit's online flag and devices, and the stored list type.
 */
package com.alrelix.iotandroid.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.settings.Settings;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.aliyun.alink.linkkit.api.LinkKit;
import com.alrelix.iotandroid.view.activity.MainActivity;
import com.alrelix.iotandroid.view.activity.add.GetDeviceListActivity;
import com.alrelix.iotandroid.view.activity.device.DeviceIotActivity;
import com.alrelix.iotandroid.view.activity.device.DeviceSettingActivity;
import com.alrelix.iotandroid.view.activity.device.PlayActivity2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import iot.IotSwitch;
import server.ApiServer;
import server.DeviceApi;
import server.ShareApi;
import server.UserApi;

/** The device list on the main screen, each job from the app's start for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {
    /**
     * One server for all tests, so data from one test stays; the distinct mobile numbers keep each
     * test's devices apart.
     */
    static ApiServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = Backend.start();
    }

    /**
     * Closes the screens started by MainScreen after each test, so the next test starts from a
     * fresh main screen.
     */
    @org.junit.After
    public void close() {
        MainScreen.close();
    }

    /**
     * Registers the user with password "pw" and signs in as the sign-in flow leaves it; it must
     * run before MainScreen.start.
     */
    private static UserApi.User user(String mobile) {
        UserApi.User user = server.users.register(mobile, null, "pw");
        MainScreen.signIn(user);
        return user;
    }

    /**
     * Reads only the row views that are attached. With a list longer than the screen this is fewer
     * names than rows, and a child with no tv_name, such as an empty-state view, is skipped.
     */
    private static List<String> names(MainActivity main) {
        RecyclerView list = MainScreen.list(main);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    /**
     * Counts the adapter's items, attached or not, so it can differ from names(main).size().
     */
    private static int rows(MainActivity main) {
        return ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    @Test
    public void listShowsTheUsersDevices() throws Exception {
        UserApi.User user = user("13800000001");
        server.devices.addDevice(user, "Garage door", 101, 0);
        server.devices.addDevice(user, "Hall light", 101, 120);
        // A device of another user, so a count of 2 shows the list holds only the signed-in user's
        // devices.
        server.devices.addDevice(server.users.register("13800000099", null, "pw"), "Not mine", 101, 0);

        MainActivity main = MainScreen.start().get();
        MainScreen.until(() -> rows(main) == 2);
        // The expected order is the reverse of the order the devices were added in.
        assertEquals(List.of("Hall light", "Garage door"), names(main));
    }

    @Test
    public void pullToRefreshAndLoadMoreFetchFromTheBackend() throws Exception {
        UserApi.User user = user("13800000002");
        // Ten devices, exactly the count the first load is expected to show.
        for (int i = 1; i <= 10; i++) server.devices.addDevice(user, "Switch " + i, 101, 0);
        MainActivity main = MainScreen.start().get();
        MainScreen.until(() -> rows(main) == 10);

        server.devices.addDevice(user, "New plug", 101, 0);
        SmartRefreshLayout refresh = main.findViewById(R.id.refreshLayout);
        // Waits for the start-up load to finish, so the refresh below starts a new load.
        MainScreen.until(() -> !refresh.isRefreshing());
        Thread.sleep(1100); // the list drops a repeat of the same page within a second
        refresh.autoRefresh(0); // what a pull down starts
        // A refresh reloads only the first page, which still holds ten rows, now with the new plug
        // among them; the eleventh row comes only from the next page.
        MainScreen.until(() -> rows(main) == 10 && names(main).contains("New plug"));

        MainScreen.until(() -> !refresh.isRefreshing());
        RecyclerView list = MainScreen.list(main);
        list.scrollBy(0, 100000); // to the end of the list, then a swipe up loads the next page
        long t = android.os.SystemClock.uptimeMillis();
        // The drag goes from y 900 up to y 300, 600 pixels in 60 ms, at the list's end, which is
        // the gesture that asks for more.
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 900, 0));
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 100, 300, 0));
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 60, android.view.MotionEvent.ACTION_UP, 100, 300, 0));
        // The second page adds the one device left over: 10 + 1 = 11.
        MainScreen.until(() -> rows(main) == 11);
    }

    @Test
    public void backendDownShowsPopupAndTheCachedList() throws Exception {
        UserApi.User user = user("13800000003");
        server.devices.addDevice(user, "Front gate", 101, 0);
        org.robolectric.android.controller.ActivityController<MainActivity> run = MainScreen.start();
        // The first run, with the backend up, fills the cache with one device.
        MainScreen.until(() -> rows(run.get()) == 1);
        MainScreen.settle(); // the Room cache is written off the main thread
        run.pause().stop().destroy(); // the app is closed, then started again

        // Every device request now fails until the finally block clears the flag; without that the
        // shared server would stay down for the other tests.
        server.devices.down = true;
        try {
            MainActivity main = MainScreen.start().get();
            // The failed load shows the network popup and no rows, since the cache is not loaded
            // on its own.
            MainScreen.until(() -> MainScreen.shown(main.getString(R.string.device_net_bad)) != null);
            assertEquals(0, rows(main));
            main.findViewById(R.id.iv_save_state).performClick(); // the popup points at this switch
            // The one cached device from the first run comes back without the backend.
            MainScreen.until(() -> rows(main) == 1);
            assertEquals(List.of("Front gate"), names(main));
        } finally {
            server.devices.down = false;
        }
    }

    @Test
    public void tapOpensTheScreenForTheDeviceType() throws Exception {
        UserApi.User user = user("13800000004");
        // Product 101 with scmMode 120 opens the IoT screen, while product 5 below opens the
        // camera player.
        DeviceApi.Device iot = server.devices.addDevice(user, "Boiler", 101, 120);
        DeviceApi.Device camera = server.devices.addDevice(user, "Camera", 5, 0);
        MainActivity main = MainScreen.start().get();
        MainScreen.until(() -> rows(main) == 2);

        RecyclerView list = MainScreen.list(main);
        // Rows are attached in reverse order of adding, so child 1 is the Boiler and child 0 is
        // the Camera.
        list.getChildAt(1).performClick(); // Boiler: IoT mode
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(DeviceIotActivity.class.getName(), open.getComponent().getClassName());
        // The tapped item is handed over through the shared store, not the intent, so the test
        // reads it back by the same key.
        DeviceListResponse.ItemsBean handed = MMKV.mmkvWithID("juhuico", 2)
                .decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        assertEquals(iot.id, handed.getId());

        list.getChildAt(0).performClick(); // Camera
        open = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayActivity2.class.getName(), open.getComponent().getClassName());
        // The camera screen gets its ids as intent extras instead: the details id as a string, the
        // did, and the whole item as JSON.
        assertEquals("" + camera.details.id, open.getStringExtra("deviceDetailsId"));
        assertEquals(camera.details.did, open.getStringExtra("did"));
        assertEquals(camera.id, GsonUtils.getInstance().fromJson(open.getStringExtra("itemJson"),
                DeviceListResponse.ItemsBean.class).getId());
    }

    /** The name of a device that is no camera (an 18-channel controller) takes a tap as its row does. */
    @Test
    public void tappingTheNameOfADeviceOpensItsScreen() throws Exception {
        UserApi.User user = user("13800000009");
        // Product 103 is a device that is not a camera, yet it still opens PlayActivity2.
        DeviceApi.Device controller = server.devices.addDevice(user, "Pi controller", 103, 0);
        MainActivity main = MainScreen.start().get();
        MainScreen.until(() -> rows(main) == 1);

        shadowOf(main).clearNextStartedActivities(); // the start opens the app's settings for the notice permission
        Settings.tap(MainScreen.list(main).getChildAt(0).findViewById(R.id.tv_name));
        Intent open = shadowOf(main).getNextStartedActivity();
        // Fails with a clear message when the name's tap reaches no handler, instead of failing
        // later with a null pointer.
        assertNotNull("tapping the name opened nothing", open);
        assertEquals(PlayActivity2.class.getName(), open.getComponent().getClassName());
        assertEquals(controller.details.did, open.getStringExtra("did"));
    }

    /** Two devices the backend no longer lists leave the cached (Room) list at the next refresh. */
    @Test
    public void devicesGoneFromTheBackendLeaveTheCachedList() throws Exception {
        UserApi.User user = user("13800000010");
        DeviceApi.Device plug = server.devices.addDevice(user, "Old plug", 101, 0);
        DeviceApi.Device fan = server.devices.addDevice(user, "Old fan", 101, 0);
        server.devices.addDevice(user, "Kept lamp", 101, 0);
        MainActivity main = MainScreen.start().get();
        MainScreen.until(() -> rows(main) == 3);
        // The cache must hold all three before the removal, otherwise the final check would pass
        // without anything being pruned.
        MainScreen.settle(); // the Room cache is written off the main thread

        server.devices.removeDevice(plug);
        server.devices.removeDevice(fan);
        SmartRefreshLayout refresh = main.findViewById(R.id.refreshLayout);
        MainScreen.until(() -> !refresh.isRefreshing());
        // Without this pause the refresh would count as a repeat and be dropped, and the list
        // would keep three rows.
        Thread.sleep(1100); // the list drops a repeat of the same page within a second
        refresh.autoRefresh(0); // what a pull down starts
        MainScreen.until(() -> rows(main) == 1);
        // Waits for the cache rewrite after the refresh, before the list switches to the cache.
        MainScreen.settle();

        // Showing the cached list proves the two removed devices were deleted from Room too, not
        // just from the rows on screen.
        main.findViewById(R.id.iv_save_state).performClick(); // to the cached list
        MainScreen.until(() -> names(main).contains("Kept lamp"));
        MainScreen.settle();
        assertEquals(List.of("Kept lamp"), names(main));
    }

    @Test
    public void renameAndUnbindChangeTheBackendAndTheList() throws Exception {
        UserApi.User user = user("13800000005");
        DeviceApi.Device lamp = server.devices.addDevice(user, "Lamp", 101, 0);
        server.devices.addDevice(user, "Fan", 101, 0);
        MainActivity main = MainScreen.start().get();
        MainScreen.until(() -> rows(main) == 2);

        // The row tap stores Lamp as the tapped device, which is why the settings screen built
        // next acts on Lamp.
        MainScreen.list(main).getChildAt(1).performClick(); // Lamp, then its settings
        org.robolectric.android.controller.ActivityController<DeviceSettingActivity> screen =
                Robolectric.buildActivity(DeviceSettingActivity.class, new Intent(main, DeviceSettingActivity.class)).setup();
        DeviceSettingActivity settings = screen.get();
        Thread.sleep(1100); // the list drops a repeat of the same page within a second
        settings.changeDefaultName("Desk lamp"); // what the rename popup's OK calls
        MainScreen.until(() -> names(main).contains("Desk lamp"));
        // The new name reaches the server's own record, not just the row on screen.
        assertEquals("Desk lamp", lamp.details.defaultName);

        Thread.sleep(1100); // the list drops a repeat of the same page within a second
        settings.removeDeviceTheBinding(); // what the unbind popup's delete calls
        MainScreen.until(() -> rows(main) == 1);
        assertEquals(List.of("Fan"), names(main));
        // The server keeps one device for the user, so the unbind removed the binding on the
        // backend as well as in the list.
        assertEquals(1, server.devices.devicesOf(user).size());
        screen.pause().stop().destroy();
    }

    /** A device shared with the user: kept locally as the share says, and removing it ends the share. */
    @Test
    public void aSharedDeviceFollowsItsShareAndLeavesWhenRemoved() throws Exception {
        UserApi.User owner = server.users.register("13800000071", null, "pw");
        DeviceApi.Device gate = server.devices.addDevice(owner, "Shared gate", 101, 0);
        UserApi.User user = user("13800000072");
        ShareApi.Share share = new ShareApi.Share();
        // authState 1 on a share of the owner's gate with this user; the share is added to the
        // server directly, with no sharing screen used.
        share.id = 7100;
        share.deviceId = gate.id;
        share.ownerId = owner.id;
        share.userId = user.id;
        share.authState = 1;
        server.shares.shares.add(share);
        server.devices.addDevice(user, "Own fan", 101, 0);
        MainActivity main = MainScreen.start().get();
        MainScreen.until(() -> rows(main) == 2);
        // Adapter item 1 is the shared gate, and it is not marked as saved locally.
        assertFalse(((DeviceListResponse.ItemsBean) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) MainScreen.list(main).getAdapter()).getData().get(1)).isIsLocalSave());

        MainScreen.list(main).getChildAt(1).performClick(); // the shared gate, after the user's own; then its settings
        org.robolectric.android.controller.ActivityController<DeviceSettingActivity> screen =
                Robolectric.buildActivity(DeviceSettingActivity.class, new Intent(main, DeviceSettingActivity.class)).setup();
        Thread.sleep(1100); // the list drops a repeat of the same page within a second
        screen.get().removeDeviceTheBinding(); // what the unbind popup's delete calls
        MainScreen.until(() -> rows(main) == 1);
        assertEquals(List.of("Own fan"), names(main));
        // Removing the shared device ends the user's share only; the owner still has the gate on
        // the server.
        assertTrue(server.shares.sharedWith(user).isEmpty());
        assertEquals(1, server.devices.devicesOf(owner).size());
        screen.pause().stop().destroy();
    }

    @Test
    public void emptyListOffersAddingADevice() throws Exception {
        user("13800000006");
        MainActivity main = MainScreen.start().get();
        // The empty-state view lives inside the list, so it is looked up there, and its text must
        // be the add-device hint.
        MainScreen.until(() -> MainScreen.list(main).findViewById(R.id.tv_empty_show) != null
                && ((TextView) MainScreen.list(main).findViewById(R.id.tv_empty_show)).getText()
                .toString().equals(main.getString(R.string.hint_empty_1)));
        // Tapping the hint goes to the screen for adding a device.
        MainScreen.list(main).findViewById(R.id.tv_empty_show).performClick();
        assertEquals(GetDeviceListActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDeviceReportingOnLinkKitShowsOnline() throws Exception {
        UserApi.User user = user("13800000007");
        // The four keys are written before the main screen starts, so the app finds an IoT account
        // when it connects.
        MMKV store = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE); // the IoT account initUser stores
        store.putString("Aliyun_BaseUrl", "iot.example");
        store.putString("Aliyun_DeviceName", "" + user.id);
        store.putString("Aliyun_DeviceSecret", "secret");
        store.putString("Aliyun_ProductKey", "pk1");
        DeviceApi.Device on = server.devices.addDevice(user, "Pump", 101, 120);
        server.devices.addDevice(user, "Off switch", 101, 120);
        LinkKit.online = true;
        // Only the Pump is plugged in as online, under its detailsId; the Off switch has no
        // simulated device.
        new IotSwitch(on.detailsId, 0, 1).plugIn();
        try {
            MainActivity main = MainScreen.start().get();
            MainScreen.until(() -> rows(main) == 2);
            String online = main.getString(R.string.On_line);
            // Row 1 is the Pump, added first; the state is polled because it arrives after the
            // list is shown.
            MainScreen.until(() -> online.equals(state(main, 1)));
            assertNotEquals(online, state(main, 0));
        } finally {
            // LinkKit's flags are static and shared by the whole run, so they are reset even when
            // an assertion fails.
            LinkKit.online = false;
            LinkKit.devices.clear();
        }
    }

    /** List/Grid on My devices: each row of the list keeps the device's name, state and connection
     * on one line, and in each half-width cell of the grid they show whole too. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theGridShowsEachDevicesNameStateAndConnection() throws Exception {
        UserApi.User user = user("13800000008");
        server.devices.addDevice(user, "Garage door", 120, 0);
        server.devices.addDevice(user, "Front camera", 5, 0);
        MainActivity main = MainScreen.start().get();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Also waits for layout to finish and both rows to be attached, because the text layouts
        // below are read from the views.
        MainScreen.until(() -> rows(main) == 2 && !list.isLayoutRequested() && list.getChildCount() == 2);
        // Row 0 is the camera, added last.
        assertEquals("Cloud offline", state(main, 0)); // the camera, the app being off the IoT cloud (the stand-in's default)
        for (int i = 0; i < 2; i++) {
            for (int id : new int[]{R.id.tv_name, R.id.tv_state, R.id.tv_user_model}) {
                // In list mode each of the three texts must fit on one line.
                assertShowsWhole(list.getChildAt(i).findViewById(id), 1);
            }
        }
        try {
            Settings.tap(main.findViewById(R.id.change_listType));
            // A first cell narrower than 60 percent of the list shows the grid is in place, with
            // two cells side by side in a 360dp window.
            MainScreen.until(() -> !list.isLayoutRequested()
                    && list.getChildCount() == 2 && list.getChildAt(0).getWidth() < list.getWidth() * 0.6);
            for (int i = 0; i < 2; i++) {
                View cell = list.getChildAt(i);
                // Each grid cell must stay shorter than half the list.
                assertTrue("cell height " + cell.getHeight(), cell.getHeight() < list.getHeight() / 2);
                for (int id : new int[]{R.id.tv_name, R.id.tv_state, R.id.tv_user_model}) {
                    // Grid cells are narrower, so up to 3 lines are allowed, but no text may be
                    // cut off.
                    assertShowsWhole(cell.findViewById(id), 3);
                }
            }
        } finally {
            // The grid choice is stored, so without this reset the next test would start in grid
            // mode.
            MMKV.mmkvWithID("juhuico", 2).putBoolean("ListModle", false); // the next test starts in the list
        }
    }

    /** The text is laid out whole, in no more lines than that, inside the view's width. */
    private static void assertShowsWhole(TextView view, int lines) {
        String text = view.getText().toString();
        android.text.Layout layout = view.getLayout();
        // Needs a laid-out view with a positive width, a layout and some text, so the checks below
        // measure real output.
        assertTrue(text + ": " + view.getWidth() + " px wide", view.getWidth() > 0 && layout != null && !text.isEmpty());
        assertTrue(text + ": " + layout.getLineCount() + " lines", layout.getLineCount() <= lines);
        assertEquals(text.length(), layout.getLineEnd(layout.getLineCount() - 1));
        for (int line = 0; line < layout.getLineCount(); line++) {
            // No line may be shortened with an ellipsis.
            assertEquals(text, 0, layout.getEllipsisCount(line));
            // Each line must fit in the width left after padding, so nothing is clipped on the
            // sides.
            assertTrue(text, layout.getLineWidth(line) <= view.getWidth() - view.getTotalPaddingLeft() - view.getTotalPaddingRight());
        }
        // The view is at least as tall as its text, so the bottom lines are not cut off.
        assertTrue(text, view.getHeight() >= layout.getHeight());
    }

    /**
     * Reads the row by its attached child index, which matches the adapter position only while
     * every row fits on screen.
     */
    private static String state(MainActivity main, int row) {
        return ((TextView) MainScreen.list(main).getChildAt(row).findViewById(R.id.tv_state)).getText().toString();
    }
}
