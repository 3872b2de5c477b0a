/*
 * Signs in with a phone number and password through the same screen helpers as the code sign-in
 * tests, and also resets a forgotten password by SMS code. signIn fills and submits the password
 * form but waits for nothing, so each test waits for its own outcome: the main screen for a right
 * password, a toast for a wrong one. The server reference is not kept; each test checks the user
 * record it created or the app's saved token.
 */
package com.alrelix.iotandroid.signin;

import static com.alrelix.iotandroid.signin.SignIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.utils.MySpUtils;
import com.alrelix.iotandroid.view.activity.LoginGoActivity;
import com.alrelix.iotandroid.view.activity.MainActivity;
import com.alrelix.iotandroid.view.fragment.login.ForgetFragment;
import com.alrelix.iotandroid.view.fragment.login.PwdLoginFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import cn.smssdk.SMSSDK;
import server.UserApi;

/** Signing in with a phone number and password, right and wrong. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PasswordSignInTest {

    /**
     * Started once for the class; each test registers its own phone number, so the records don't
     * clash.
     */
    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    /**
     * Country 86 is picked before the number is typed, and terms are agreed to before the final
     * tap; assertReadable checks the form once it is shown, before anything is entered.
     */
    private static LoginGoActivity signIn(String phone, String password) throws Exception {
        LoginGoActivity screen = open();
        tap(screen, R.id.btn_login);
        // The first btn_login tap on the opening screen shows the password form, not a sign-in
        // attempt.
        assertEquals(PwdLoginFragment.class, shown(screen).getClass());
        assertReadable(screen);
        pickCountry(screen, 86);
        type(screen, R.id.tv_login_phone, phone);
        type(screen, R.id.tv_login_code, password);
        agree(screen);
        tap(screen, R.id.btn_login);
        return screen;
    }

    @Test
    public void signInByPassword() throws Exception {
        UserApi.User user = user("13700000001", null, "pass123");
        LoginGoActivity screen = signIn("13700000001", "pass123");
        // peek keeps the intent queued for getNextStartedActivity below.
        Backend.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(user.token, MySpUtils.getInstance().getToken());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        user("13700000002", null, "pass123");
        // One character off the stored "pass123", so only the password is wrong.
        LoginGoActivity screen = signIn("13700000002", "pass124");
        Backend.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Incorrect account or password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void forgottenPasswordIsReplaced() throws Exception {
        UserApi.User user = user("13700000003", null, "pass123");
        LoginGoActivity screen = open();
        tap(screen, R.id.btn_login);
        // The forgotten-password link is on the password form, so that form is opened first.
        tap(screen, R.id.other_login_forget);
        assertEquals(ForgetFragment.class, shown(screen).getClass());
        pickCountry(screen, 86);
        type(screen, R.id.tv_login_phone, "13700000003");
        // The reset code is the request at index sent, the one this tap adds.
        int sent = SMSSDK.requests.size();
        tap(screen, R.id.iv_login_code_left);
        Backend.until(() -> SMSSDK.requests.size() > sent);
        type(screen, R.id.tv_login_code, SMSSDK.requests.get(sent).code);
        type(screen, R.id.tv_login_new_pwd, "newpass1");
        type(screen, R.id.tv_login_new_pwd_r, "newpass1");
        tap(screen, R.id.btn_login);
        Backend.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The backend's record now holds the new password, and the reset goes straight to the main
        // screen with no second sign-in.
        assertEquals("newpass1", user.password);
    }
}
