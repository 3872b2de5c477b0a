package com.alrelix.iotandroid.me;

import static com.alrelix.iotandroid.me.Me.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.view.activity.MainActivity;
import com.alrelix.iotandroid.view.activity.PermissionActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;

/**
 * The app update check at the start. BaseApplication.update returns at once while its isOk is
 * true, which nothing in the app changes: the check is switched off, so a newer version held by the
 * backend is neither asked for nor shown, and the start goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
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
    public void startWithANewerVersionPublishedGoesOnWithoutUpdateDialog() throws Exception {
        server.versions.publish("2", "99.0.0", "Version 99", "<p>New devices</p>");
        user("13300000001");
        Application app = RuntimeEnvironment.getApplication();
        PermissionActivity start = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), PermissionActivity.class);
        idle();
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.versions.asked.isEmpty());
        assertEquals(0, ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()).count());
    }
}
