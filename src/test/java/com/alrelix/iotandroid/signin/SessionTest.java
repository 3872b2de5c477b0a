package com.alrelix.iotandroid.signin;

import static com.alrelix.iotandroid.signin.SignIn.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.utils.MySpUtils;
import com.alrelix.iotandroid.view.activity.LoginGoActivity;
import com.alrelix.iotandroid.view.activity.MainActivity;
import com.alrelix.iotandroid.view.activity.PermissionActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.UserApi;

/** The saved sign-in on the next start, and signing out. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    /** Signed in the way the sign-in screens leave it. */
    @Before
    public void signedIn() throws Exception {
        UserApi.User user = user("13500000001", null, "pass123");
        MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).putString("token", user.token);
        MySpUtils.getInstance().put("token", user.token);
    }

    private static String launchedAfter(Intent intent) throws Exception {
        Activity screen = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        idle();
        Backend.until(() -> shadowOf(screen).peekNextStartedActivity() != null); // once the update check has answered
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    private static Intent launcher() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void nextStartWithSavedTokenOpensMain() throws Exception {
        assertEquals(MainActivity.class.getName(), launchedAfter(launcher()));
    }

    /**
     * Signed in on another phone, the old token ends: the token check MainActivity makes at start
     * (BaseApplication.sendToken) signs this one out.
     */
    @Test
    public void endedSessionSignsOutToSignIn() throws Exception {
        Backend.start().users.users.get(Backend.start().users.users.size() - 1).token = "signed-in-elsewhere";
        BaseApplication.app.sendToken();
        Backend.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), restart.getComponent().getClassName());
        // an earlier test's application, still on the one EventBus, restarts it in the same post
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        assertEquals("", MySpUtils.getInstance().getToken());
        assertEquals(LoginGoActivity.class.getName(), launchedAfter(restart));
    }
}
