/*
 * Starts the app as the system would and checks its first steps: the Application class the
 * manifest names, the activity the launcher intent points at, the logo text and image that screen
 * shows, and that with no saved token it starts the sign-in screen and finishes itself. The
 * backend is started once for the class, before any screen here is launched.
 */
package com.alrelix.iotandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.view.activity.LoginGoActivity;
import com.alrelix.iotandroid.view.activity.PermissionActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts as Android starts it: its Application from the manifest, then the launcher screen. */
@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Backend.start runs the server only on its first call and sets the "iot.baseUrl" property
        // each time.
        Backend.start();
    }

    @Test
    public void launcherShowsPermissionScreenThenLogin() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BaseApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(PermissionActivity.class.getName(), launch.getComponent().getClassName());

        // AppStart.launch builds the activity named by the intent's component and idles the main
        // looper for three seconds, so whatever the screen posts in that time has run before the
        // checks below.
        Activity screen = AppStart.launch(launch);
        TextView name = screen.findViewById(R.id.tv_login_logo);
        assertEquals(app.getString(R.string.app_name), name.getText().toString());
        assertNotNull(((ImageView) screen.findViewById(R.id.iv_login_logo)).getDrawable());

        // No saved token: the screen moves on to the sign-in screen and closes.
        Intent next = shadowOf(screen).getNextStartedActivity();
        // getNextStartedActivity also removes that start from the shadow's list, so it can be read
        // only once.
        assertEquals(LoginGoActivity.class.getName(), next.getComponent().getClassName());
        // isFinishing is true once finish() has been called, before the activity is destroyed.
        assertTrue(screen.isFinishing());
    }
}
