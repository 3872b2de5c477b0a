/*
 * Tests signing out and cancelling the account from the profile screen, against a fake backend
 * started once for the class. Both flows end in landsOnSignIn: the application must start
 * PermissionActivity, the stored token must be empty, and that launcher, once opened, must go on
 * to LoginGoActivity. A third test adds a device to the user and checks that the cancel screen
 * hides its button and the server keeps the account.
 */
package com.alrelix.iotandroid.me;

import static com.alrelix.iotandroid.me.Me.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.utils.MySpUtils;
import com.alrelix.iotandroid.view.activity.LoginGoActivity;
import com.alrelix.iotandroid.view.activity.MainActivity;
import com.alrelix.iotandroid.view.activity.PermissionActivity;
import com.alrelix.iotandroid.view.activity.me.CancelAccountActivity;
import com.alrelix.iotandroid.view.activity.me.MyInfoActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;
import server.UserApi;

/** Signing out and cancelling the account from the profile screen: both end on the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    static ApiServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = Backend.start();
    }

    @After
    public void closeScreens() {
        close();
    }

    private static MyInfoActivity profile() throws Exception {
        MainActivity main = mainOnMeTab();
        tap(tab(main, R.id.rl_myinfo));
        return next(main, MyInfoActivity.class);
    }

    /** The app restarts from its launcher, which with no token goes on to sign-in. */
    private static void landsOnSignIn() throws Exception {
        // The restart is watched on the application's list of started activities, not the profile
        // screen's.
        Backend.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), restart.getComponent().getClassName());
        // An empty token is how the stored state reads once the user is signed out.
        assertEquals("", MySpUtils.getInstance().getToken());
        Activity launcher = open(restart, PermissionActivity.class);
        Backend.until(() -> shadowOf(launcher).peekNextStartedActivity() != null); // once the update check has answered
        assertEquals(LoginGoActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signOutReturnsToSignIn() throws Exception {
        user("13600000001");
        MyInfoActivity info = profile();
        // Earlier starts are cleared so that the first start the helper sees is the restart caused
        // by the tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(info.findViewById(R.id.btn_next));
        landsOnSignIn();
    }

    @Test
    public void cancelledAccountEndsOnSignIn() throws Exception {
        UserApi.User user = user("13600000002");
        MyInfoActivity info = profile();
        tap(info.findViewById(R.id.rl_cancle_account));
        CancelAccountActivity cancel = next(info, CancelAccountActivity.class);
        View button = cancel.findViewById(R.id.btn_next);
        // The button stays hidden until the screen has shown it, so the test waits before tapping.
        Backend.until(() -> button.getVisibility() == View.VISIBLE);
        tap(button);
        // This clears the starts made so far, so only what the confirmation causes is left for
        // landsOnSignIn.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(inDialog(cancel.getString(R.string.submit)));
        landsOnSignIn();
        // After the cancel, the server's record for this user has both its token and its phone
        // number cleared.
        assertNull(user.token);
        assertNull(user.mobile);
    }

    /** An account that still has devices cannot be cancelled: the screen hides its button. */
    @Test
    public void accountWithDevicesHasNoCancelButton() throws Exception {
        UserApi.User user = user("13600000003");
        // A device on the account is what makes the cancel screen hide its button below.
        server.devices.addDevice(user, "Gate", 1, 0);
        MyInfoActivity info = profile();
        tap(info.findViewById(R.id.rl_cancle_account));
        CancelAccountActivity cancel = next(info, CancelAccountActivity.class);
        Backend.until(() -> cancel.findViewById(R.id.btn_next).getVisibility() == View.GONE);
        // The server still holds the account under the same phone number, so nothing was
        // cancelled.
        assertEquals(user.mobile, "13600000003");
    }
}
