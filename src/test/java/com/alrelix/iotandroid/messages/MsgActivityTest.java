/*
 * Opens MsgActivity with a "deviceId" extra and checks that it lists, pages and clears only that
 * device's messages on the local backend. Messages are added straight to the backend for the user.
 * The list is read through its adapter count and row texts after waiting for each asynchronous
 * load.
 */
package com.alrelix.iotandroid.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.MsgAdapter;
import com.alrelix.iotandroid.bean.response.MsgResponse;
import com.alrelix.iotandroid.view.activity.MsgActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;
import server.MessageApi;
import server.UserApi;

/** A device's messages (device settings and the device menu open MsgActivity with its id). */
@RunWith(RobolectricTestRunner.class)
public class MsgActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Started once; each test gets the server from a further Backend.start() call.
        Backend.start();
    }

    @After
    public void close() {
        SignedIn.close();
    }

    @Test
    public void listsAndClearsOneDevicesMessages() throws Exception {
        ApiServer server = Backend.start();
        UserApi.User user = SignedIn.user();
        // Messages for two devices, 7 and 8, so the screen for device 7 must leave out "Garage
        // opened".
        server.messages.add(user, 7L, MessageApi.CONTROL, "Gate opened");
        server.messages.add(user, 8L, MessageApi.CONTROL, "Garage opened");
        // The device id goes in as the string "7", not a number.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgActivity.class).putExtra("deviceId", "7");
        MsgActivity screen = SignedIn.open(Robolectric.buildActivity(MsgActivity.class, intent));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        Backend.until(() -> list.getAdapter().getItemCount() == 1 && SignedIn.texts(list).contains("Gate opened"));

        // The right title button opens a dialog, and its delete text is clicked.
        screen.findViewById(R.id.iv_right_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_delect).performClick();
        Backend.until(() -> list.getAdapter().getItemCount() == 0);
        // The backend keeps device 8's message, so clearing removed only device 7's.
        assertEquals(1, server.messages.of(user).size());
        assertEquals(Long.valueOf(8), server.messages.of(user).get(0).deviceId);
    }

    @Test
    public void loadMoreAppendsTheDevicesSecondPage() throws Exception {
        ApiServer server = Backend.start();
        UserApi.User user = SignedIn.user();
        // Twelve messages for one device make a first page of 10 and a second of 2.
        for (int i = 1; i <= 12; i++) server.messages.add(user, 7L, MessageApi.CONTROL, "Gate opened " + i);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgActivity.class).putExtra("deviceId", "7");
        MsgActivity screen = SignedIn.open(Robolectric.buildActivity(MsgActivity.class, intent));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        Backend.until(() -> list.getAdapter().getItemCount() == 10);

        // Pulling up loads the second page and appends it: 10 + 2 = 12.
        SignedIn.pullUp(screen.findViewById(R.id.refreshLayout));
        Backend.until(() -> list.getAdapter().getItemCount() == 12);
        List<String> shown = new ArrayList<>();
        for (MsgResponse.ItemsBean item : ((MsgAdapter) list.getAdapter()).getData()) shown.add(item.getMessage());
        // Twelve distinct texts mean the second page repeated no row from the first.
        assertEquals(12, new HashSet<>(shown).size());
        // Both the newest and the oldest messages appear, so neither end was lost across the
        // pages.
        assertTrue(shown.containsAll(Arrays.asList("Gate opened 12", "Gate opened 3", "Gate opened 2", "Gate opened 1")));
    }
}
