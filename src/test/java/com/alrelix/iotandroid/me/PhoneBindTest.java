/*
 * Drives an e-mail-only account through binding a phone number on the profile screen, against the
 * in-process backend from Backend.start(). A number another account already holds (zone "1") is
 * refused with a toast, and no SMS request is added to SMSSDK.requests. A free number gets a
 * request whose code, typed back, binds it to the user with the screen's zone. The test then waits
 * for the reloaded profile in the "juhuico" MMKV store to carry the full number.
 */
package com.alrelix.iotandroid.me;

import static com.alrelix.iotandroid.me.Me.*;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.view.activity.MainActivity;
import com.alrelix.iotandroid.view.activity.me.MyInfoActivity;
import com.alrelix.iotandroid.view.fragment.me.ChangePhoneFragment;

import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.smssdk.SMSSDK;
import server.ApiServer;
import server.UserApi;

/** An e-mail account binds a phone on the profile screen with the SMS code sent to it. */
@RunWith(RobolectricTestRunner.class)
public class PhoneBindTest {
    static ApiServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = Backend.start();
    }

    @After
    public void closeScreens() {
        close();
    }

    /** A number another account holds gets no code; a free one is bound with the code sent to it. */
    @Test
    public void phoneIsBoundWithTheSmsCode() throws Exception {
        // Registered in zone "1", the zone the bind screen shows, so the first number tried
        // belongs to an existing account.
        server.users.register("2025550101", null, "secret1").zone = "1";
        UserApi.User user = signIn(server.users.register(null, "nan@example.com", "secret1"));
        MainActivity main = mainOnMeTab();
        tap(tab(main, R.id.rl_myinfo));
        MyInfoActivity info = next(main, MyInfoActivity.class);
        tap(info.findViewById(R.id.rl_phone));
        ChangePhoneFragment bind = next(info, ChangePhoneFragment.class);
        assertEquals("1", bind.findViewById(R.id.tv_login_location).getTag());
        // Count before any tap: the refused number must leave it unchanged, and the free number's
        // code is read at this index.
        int sent = SMSSDK.requests.size();

        ((EditText) bind.findViewById(R.id.tv_login_phone)).setText("2025550101");
        tap(bind.findViewById(R.id.iv_login_code_left_phone));
        Backend.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("This phone number is already registered", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, SMSSDK.requests.size());

        ((EditText) bind.findViewById(R.id.tv_login_phone)).setText("2025550102");
        tap(bind.findViewById(R.id.iv_login_code_left_phone));
        Backend.until(() -> SMSSDK.requests.size() > sent);
        ((EditText) bind.findViewById(R.id.tv_login_code)).setText(SMSSDK.requests.get(sent).code);
        tap(bind.findViewById(R.id.btn_login));
        // user is the backend's own record, so this waits until the server has stored the new
        // mobile.
        Backend.until(() -> "2025550102".equals(user.mobile));
        assertEquals("1", user.zone);
        // the profile is reloaded (initUser): the screen shows the number from then on
        Backend.until(() -> "+1 2025550102".equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("fullPhone", "")));
    }
}
