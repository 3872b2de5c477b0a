/*
 * Checks NoticeActivity against a notice published on the local backend. The row starts as unread,
 * and tapping it opens WebViewActivity with the notice's URL passed through MMKV. The row then
 * reads read, and the backend counts one showing for the user.
 */
package com.alrelix.iotandroid.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.view.activity.NoticeActivity;
import com.alrelix.iotandroid.view.activity.WebViewActivity;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;
import server.MessageApi;
import server.UserApi;

/** The notices (the bell of the device tab opens NoticeActivity). */
@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Started once; the test gets the server from a further call.
        Backend.start();
    }

    @After
    public void close() {
        SignedIn.close();
    }

    @Test
    public void openingANoticeShowsItsPageAndMarksItRead() throws Exception {
        ApiServer server = Backend.start();
        UserApi.User user = SignedIn.user();
        // The URL is only checked for where it is stored; the test never loads it.
        MessageApi.Notice notice = server.messages.notice("New firmware", "http://127.0.0.1/notice", true);
        NoticeActivity screen = SignedIn.open(Robolectric.buildActivity(NoticeActivity.class, new Intent(RuntimeEnvironment.getApplication(), NoticeActivity.class)));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        Backend.until(() -> SignedIn.texts(list).contains("New firmware"));
        assertTrue(SignedIn.texts(list).contains(screen.getString(R.string.unread)));

        SignedIn.tapRow(list, 0);
        // The URL is stored in the "juhuico" MMKV store under "WebViewHelpUrl" rather than passed
        // in the intent.
        assertEquals(WebViewActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("http://127.0.0.1/notice", MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("WebViewHelpUrl", ""));
        // After the tap the list reloads and the row's state changes to read.
        Backend.until(() -> SignedIn.texts(list).contains(screen.getString(R.string.read)));
        // The backend recorded the notice as shown once for this user.
        assertEquals(1, server.messages.shown(notice, user));
    }
}
