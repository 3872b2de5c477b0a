/*
 * Checks the messages tab of MainActivity against the local backend: listing with paging,
 * clearing, and answering share requests. Tests add messages or create shares through backend
 * calls, open the main screen, switch to tab 1 and wait on the tab's RecyclerView. The tab ignores
 * a reload within 1 s of the last one. So the tests sleep 1.1 s between loads, and again after
 * each test so the next test's loads are not dropped.
 */
package com.alrelix.iotandroid.messages;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.view.activity.MainActivity;
import com.alrelix.iotandroid.view.fragment.DeviceFragment2;
import com.alrelix.iotandroid.view.fragment.MsgFragment;
import com.alrelix.iotandroid.view.widget.bottomBar.BottomBarLayout;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import server.MessageApi;
import server.UserApi;

/** The messages tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MsgFragmentTest {
    /**
     * One backend for the class; tests register users under distinct numbers so their data does
     * not mix.
     */
    static ApiServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = Backend.start();
    }

    @After
    public void close() throws InterruptedException {
        SignedIn.close();
        Thread.sleep(1100); // AntiShake keeps its last times in static fields: the next test's loads come after its 1 s guard
    }

    private static RecyclerView openTab(MainActivity main) {
        ((BottomBarLayout) main.findViewById(R.id.bbl)).getBottomItem(1).performClick();
        // Idling the main looper runs the pending tab switch, so MsgFragment exists before its
        // list is looked up.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return SignedIn.in(main, MsgFragment.class, R.id.recyclerView);
    }

    @Test
    public void listsPagesAndClearsTheUsersMessages() throws Exception {
        UserApi.User user = SignedIn.user();
        for (int i = 1; i <= 12; i++) {
            // Only message 12 is of the MOTION type; its row is expected to carry the motion
            // detection label.
            server.messages.add(user, 7L, i == 12 ? MessageApi.MOTION : MessageApi.CONTROL, "Door opened " + i);
        }
        MainActivity main = SignedIn.main();
        RecyclerView list = openTab(main);
        Backend.until(() -> list.getAdapter().getItemCount() == 10);
        // Message 12, the last added, is on the first page of 10, and the motion label shows.
        assertTrue(SignedIn.texts(list).containsAll(java.util.Arrays.asList("Door opened 12", main.getString(R.string.view_msg_mobile_detection))));

        // Pulling up on the refresh layout loads page 2: 10 + 2 = 12 rows.
        SignedIn.pullUp(SignedIn.in(main, MsgFragment.class, R.id.refreshLayout));
        Backend.until(() -> list.getAdapter().getItemCount() == 12);
        // Clearing after paging: the tab reloads from page 1 and shows nothing.

        SignedIn.in(main, MsgFragment.class, R.id.imageView).performClick();
        // Popup button 2 clears the messages.
        SignedIn.tapPopupButton(2);
        Backend.until(() -> list.getAdapter().getItemCount() == 0);
        // The backend's list for the user is empty as well.
        assertTrue(server.messages.of(user).isEmpty());
    }

    @Test
    public void acceptingAShareRequestAddsTheDeviceToTheList() throws Exception {
        UserApi.User sharer = server.users.register("13900000001", null, "secret1");
        UserApi.User user = SignedIn.user();
        long gate = server.devices.addDevice(sharer, "Gate", 1, 0).id;
        // The sharer asks the backend to share the gate with the user, which gives the user a
        // request message but no device yet.
        Backend.call("device/device/addShareUser", "token", sharer.token, "deviceId", "" + gate, "shareUserId", "" + user.id);
        MainActivity main = SignedIn.main();
        RecyclerView devices = SignedIn.in(main, DeviceFragment2.class, R.id.recyclerView);
        RecyclerView list = openTab(main);
        Backend.until(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(SignedIn.texts(list).contains(main.getString(R.string.view_msg_state)));
        // The gate is not in the device list while the request is unanswered.
        assertFalse(names(devices).contains("Gate"));

        Thread.sleep(1100); // the user reads the request: the list drops a reload within 1 s of the last (AntiShake)
        SignedIn.tapRow(list, 0);
        // Popup button 5 accepts the request, after which the row reads agreed.
        SignedIn.tapPopupButton(5);
        Backend.until(() -> SignedIn.texts(list).contains(main.getString(R.string.view_msg_agreed)));
        ((BottomBarLayout) main.findViewById(R.id.bbl)).getBottomItem(0).performClick();
        // Back on tab 0, the device list shows the gate.
        Backend.until(() -> names(devices).contains("Gate"));
    }

    @Test
    public void aShareTakenBackBeforeItIsAcceptedIsRefused() throws Exception {
        UserApi.User sharer = server.users.register("13900000003", null, "secret1");
        UserApi.User user = SignedIn.user();
        long gate = server.devices.addDevice(sharer, "Gate", 1, 0).id;
        Backend.call("device/device/addShareUser", "token", sharer.token, "deviceId", "" + gate, "shareUserId", "" + user.id);
        // Taking back the last share added, this test's own, before the user answers leaves two
        // messages for the user.
        Backend.call("device/device/deleteShareUser", "token", sharer.token, "shareDeviceId", "" + server.shares.shares.get(server.shares.shares.size() - 1).id);
        MainActivity main = SignedIn.main();
        RecyclerView list = openTab(main);
        // Two rows: the request and the notice that it was taken back.
        Backend.until(() -> list.getAdapter().getItemCount() == 2);

        SignedIn.tapRow(list, 1); // the request, under the newer notice that the share was taken back
        SignedIn.tapPopupButton(5);
        Backend.until(() -> "the share was taken back".equals(ShadowToast.getTextOfLatestToast()));
        // The accept was refused, so no share exists for the user.
        assertTrue(server.shares.sharedWith(user).isEmpty());
    }

    /** The texts of the device list's rows, laid out as on screen. */
    private static java.util.List<String> names(RecyclerView devices) {
        // Measured and laid out at 1080 by 1920 so the rows exist as views before their texts are
        // read.
        devices.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        devices.layout(0, 0, 1080, 1920);
        return SignedIn.texts(devices);
    }
}
