/*
 * Walks the sign-in screen through its "other ways" dialog to the SMS-code and e-mail-code forms,
 * then checks each against the in-process backend and the recorded SMS requests. openBy brings a
 * test to the chosen form, and signedInAs is the shared ending: the main screen is started and the
 * saved token is this user's. Counters such as SMSSDK.requests, the mail outbox and codeLogins are
 * read just before an action and compared after it, so each check counts only what that action
 * added to state earlier tests left behind.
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
import com.alrelix.iotandroid.view.fragment.login.LoginFragment;
import com.alrelix.iotandroid.view.fragment.login.MailLoginFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.smssdk.SMSSDK;
import server.ApiServer;
import server.UserApi;

/** Signing in with a code: sent by SMS to the phone, or by e-mail. */
@RunWith(RobolectricTestRunner.class)
public class CodeSignInTest {
    /**
     * Started once for the whole class, so the users each test creates pile up in it; that is why
     * every test signs in with its own number.
     */
    private static ApiServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = Backend.start();
    }

    /** From the password screen, "other ways" and the choice of the dialog. */
    private static LoginGoActivity openBy(int choice) throws Exception {
        // The order matters: the first btn_login tap leaves the opening screen for the password
        // form, whose other_login_type link opens the dialog; the choice is then confirmed with
        // submit.
        LoginGoActivity screen = open();
        tap(screen, R.id.btn_login);
        tap(screen, R.id.other_login_type);
        choose(screen.getString(choice));
        choose(screen.getString(R.string.submit));
        return screen;
    }

    private static void signedInAs(LoginGoActivity screen, UserApi.User user) throws Exception {
        // peek leaves the started intent queued, so getNextStartedActivity on the next line still
        // finds it.
        Backend.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The app must have stored the same token the backend gave this user, not just opened the
        // main screen.
        assertEquals(user.token, MySpUtils.getInstance().getToken());
    }

    @Test
    public void signInBySmsCode() throws Exception {
        UserApi.User user = user("13600000001", null, "pass123");
        LoginGoActivity screen = openBy(R.string.from_phone);
        assertEquals(LoginFragment.class, shown(screen).getClass());
        pickCountry(screen, 86);
        type(screen, R.id.tv_login_phone, "13600000001");
        agree(screen);
        // Read before any tap, so the final assertion counts only this test's code logins.
        int logins = server.users.codeLogins;
        // With no code typed, the screen answers with a toast itself.
        tap(screen, R.id.btn_login); // the code not typed yet: refused on the screen
        assertEquals(screen.getString(R.string.mobile_and_verification_code_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        // The next request lands at index sent: with two earlier requests, sent is 2 and the new
        // code is requests.get(2).
        int sent = SMSSDK.requests.size();
        tap(screen, R.id.iv_login_code_left);
        Backend.until(() -> SMSSDK.requests.size() > sent);
        type(screen, R.id.tv_login_code, SMSSDK.requests.get(sent).code);
        tap(screen, R.id.btn_login);
        signedInAs(screen, user);
        // Exactly one more code login shows the refused tap above never reached the backend.
        assertEquals(logins + 1, server.users.codeLogins); // the one with the code
    }

    @Test
    public void signInByEmailCode() throws Exception {
        // E-mail only, no phone, so only the e-mail path can find this user.
        UserApi.User user = user(null, "ann@example.com", "pass123");
        LoginGoActivity screen = openBy(R.string.from_email);
        assertEquals(MailLoginFragment.class, shown(screen).getClass());
        type(screen, R.id.tv_login_phone, "ann@example.com");
        agree(screen);
        // As with the SMS requests, the new mail's index is the outbox size read here.
        int sent = server.users.outbox.size();
        tap(screen, R.id.iv_login_code_left);
        Backend.until(() -> server.users.outbox.size() > sent);
        UserApi.Mail mail = server.users.outbox.get(sent);
        assertEquals("ann@example.com", mail.to);
        type(screen, R.id.tv_login_code, mail.code);
        tap(screen, R.id.btn_login);
        signedInAs(screen, user);
    }

    /** An unregistered phone gets no code; a code other than the one sent is refused. */
    @Test
    public void unknownPhoneAndWrongCodeAreRefused() throws Exception {
        // Registered so the second half has a real account; the first half types 13600000099, a
        // number not registered here.
        user("13600000002", null, "pass123");
        LoginGoActivity screen = openBy(R.string.from_phone);
        pickCountry(screen, 86);
        agree(screen);
        int sent = SMSSDK.requests.size();
        type(screen, R.id.tv_login_phone, "13600000099");
        tap(screen, R.id.iv_login_code_left);
        // Any toast will do, since none has been shown yet in this test.
        Backend.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("This phone number is not registered", ShadowToast.getTextOfLatestToast());
        // An unchanged count means no SMS went out for the unknown number.
        assertEquals(sent, SMSSDK.requests.size());

        type(screen, R.id.tv_login_phone, "13600000002");
        tap(screen, R.id.iv_login_code_left);
        Backend.until(() -> SMSSDK.requests.size() > sent);
        String code = SMSSDK.requests.get(sent).code;
        // Always differs from the sent code: "4321" if the code was "1234", otherwise "1234".
        type(screen, R.id.tv_login_code, code.equals("1234") ? "4321" : "1234");
        tap(screen, R.id.btn_login);
        // Two toasts: the unregistered-number one above, then the refusal of the wrong code.
        Backend.until(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("The verification code is wrong or has expired", ShadowToast.getTextOfLatestToast());
        // A refused code must leave the user on the sign-in screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
