/*
 * Registers a new phone user through the opening screen's registration form: country and terms,
 * then an SMS code, then a repeated password. The test waits on the backend for the code and for
 * the main screen, then reads the newest backend user to check its number, its password and that
 * the app saved its token.
 */
package com.alrelix.iotandroid.signin;

import static com.alrelix.iotandroid.signin.SignIn.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.utils.MySpUtils;
import com.alrelix.iotandroid.view.activity.LoginGoActivity;
import com.alrelix.iotandroid.view.activity.MainActivity;
import com.alrelix.iotandroid.view.fragment.login.RegisteredFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.smssdk.SMSSDK;
import server.ApiServer;
import server.UserApi;

/** A new user registers with a phone number and an SMS code, and lands on the main screen signed in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterTest {
    private static ApiServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = Backend.start();
    }

    @Test
    public void registerWithPhone() throws Exception {
        LoginGoActivity screen = open();
        // The other_return link on the opening screen leads to registration, as the next line
        // checks.
        tap(screen, R.id.other_return);
        assertEquals(RegisteredFragment.class, shown(screen).getClass());
        assertReadable(screen);
        pickCountry(screen, 86);
        agree(screen);
        type(screen, R.id.tv_login_phone, "13912345678");
        // Read before the tap, so the wait below ends only once this registration's code is
        // requested.
        int sent = SMSSDK.requests.size();
        tap(screen, R.id.iv_login_code_left);
        Backend.until(() -> SMSSDK.requests.size() > sent);
        // The last request is the one just sent, since the wait above saw the count grow.
        SMSSDK.Request sms = SMSSDK.requests.get(SMSSDK.requests.size() - 1);
        // Joining country and number checks both in one assertion, as "86 13912345678".
        assertEquals("86 13912345678", sms.country + " " + sms.phone);

        type(screen, R.id.tv_login_code, sms.code);
        type(screen, R.id.tv_login_new_pwd, "secret1");
        type(screen, R.id.tv_login_new_pwd_r, "secret1");
        tap(screen, R.id.btn_login);
        Backend.until(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The new account is taken to be the last in the backend's user list.
        UserApi.User user = server.users.users.get(server.users.users.size() - 1);
        assertEquals("13912345678", user.mobile);
        assertEquals("secret1", user.password);
        // Registration must leave the app signed in as this new user.
        assertEquals(user.token, MySpUtils.getInstance().getToken());
    }
}
