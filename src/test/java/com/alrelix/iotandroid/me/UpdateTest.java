/*
 * Starts the app from its launch intent and checks the update check against versions published on
 * the local backend. Each test publishes a version under key "2", takes a user and opens the
 * launcher as PermissionActivity. It then waits either for an update dialog or for MainActivity to
 * be started next. The backend counts the checks in versions.asked, and the after-step removes the
 * published version and clears that count, so each test's count starts at zero.
 */
package com.alrelix.iotandroid.me;

import static com.alrelix.iotandroid.me.Me.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.view.activity.MainActivity;
import com.alrelix.iotandroid.view.activity.PermissionActivity;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import server.VersionApi;

/** The app update check at the start: the backend's latest Android version against the app's own (1.0). */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * One backend for the class, started before any test.
     */
    static ApiServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = Backend.start();
    }

    @After
    public void closeScreens() {
        close();
        // Without this the next test would find the previous version still published and a count
        // above zero.
        server.versions.latest.remove("2");
        server.versions.asked.clear();
    }

    /** The launcher, started as Android starts it. */
    private static Activity start() {
        Application app = RuntimeEnvironment.getApplication();
        // Opens whatever the package manager returns as the launch intent, expected to start
        // PermissionActivity.
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), PermissionActivity.class);
    }

    private static long dialogsShowing() {
        // Dismissed dialogs stay in the shown list, so only those still showing are counted.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()).count();
    }

    @Test
    public void aNewerVersionIsShownOnceADayAndItsButtonDownloadsIt() throws Exception {
        VersionApi.AppVersion published = server.versions.publish("2", "99.0.0", "Version 99", "<p>New devices</p>");
        user("13300000001");
        // Robolectric's package manager reports that the app may request package installs.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        Activity first = start();
        Backend.until(() -> dialogsShowing() > 0);
        assertEquals(1, server.versions.asked.size());
        assertTrue(dialogShows("Version 99"));
        assertTrue(dialogShows("New devices"));
        assertEquals(null, shadowOf(first).getNextStartedActivity()); // a major version: no way on but the update

        // The update button starts the download, and the download URL ends up in the store under
        // "DownInfoUrl".
        inDialog(first.getString(R.string.update_text)).performClick();
        MMKV store = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
        Backend.until(() -> published.url.equals(store.decodeString("DownInfoUrl")));
        // Closes the first start's screens before starting again on the same day as the first
        // check.
        close();

        // started again the same day: not asked again, the start goes on
        Activity again = start();
        Backend.until(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // Still one check, so the second start did not ask the backend.
        assertEquals(1, server.versions.asked.size());
    }

    @Test
    public void aFailedDownloadClosesItsProgressAndSaysSo() throws Exception {
        VersionApi.AppVersion published = server.versions.publish("2", "99.0.1", "Version 99", "<p>New devices</p>");
        // The URL points at a path the backend has no file for, so the download fails.
        published.url = server.baseUrl() + "missing/99.0.1.apk";
        user("13300000003");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        Activity first = start();
        Backend.until(() -> dialogsShowing() > 0);
        inDialog(first.getString(R.string.update_text)).performClick();
        String retry = first.getString(R.string.net_try_again);
        Backend.until(() -> retry.equals(ShadowToast.getTextOfLatestToast()));
        // Once the retry toast shows, neither the progress dialog nor the update dialog is
        // showing.
        assertEquals(0, dialogsShowing());
    }

    @Test
    public void theSameVersionPublishedShowsNoUpdate() throws Exception {
        // "1.0" equals the app's own version, so it is not newer.
        server.versions.publish("2", "1.0", "Version 1.0", "<p>This version</p>");
        user("13300000002");
        Activity start = start();
        Backend.until(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The backend was asked once, yet no dialog shows.
        assertEquals(1, server.versions.asked.size());
        assertEquals(0, dialogsShowing());
    }
}
