package com.alrelix.iotandroid.me;

import static com.alrelix.iotandroid.me.Me.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.response.MyUserInfoResponse;
import com.alrelix.iotandroid.view.activity.MainActivity;
import com.alrelix.iotandroid.view.activity.me.MyInfoActivity;
import com.alrelix.iotandroid.view.fragment.me.ChangeEmailFragment;

import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;
import server.UserApi;

/** The profile screen opened from the "me" tab: nickname and e-mail. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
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
    public void changedNicknameIsSavedAndShown() throws Exception {
        UserApi.User user = user("13700000001");
        MainActivity main = mainOnMeTab();
        assertEquals(user.nickName, ((TextView) tab(main, R.id.tv_user_name)).getText().toString());
        tap(tab(main, R.id.rl_myinfo));
        MyInfoActivity info = next(main, MyInfoActivity.class);

        tap(info.findViewById(R.id.rl_nickname));
        ((EditText) inDialog(user.nickName)).setText("Grandpa");
        tap(inDialog(info.getString(R.string.submit)));
        Backend.until(() -> "Grandpa".equals(user.nickName));
        // The tab shows the stored profile, which the main screen reloads (initUser) when it starts.
        close();
        mainOnMeTab();
        Backend.until(() -> "Grandpa".equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
                .decodeParcelable("UserInfo", MyUserInfoResponse.class).getNickname()));
        close();
        assertEquals("Grandpa", ((TextView) tab(mainOnMeTab(), R.id.tv_user_name)).getText().toString());
    }

    @Test
    public void emailIsBoundWithTheCodeMailedToIt() throws Exception {
        UserApi.User user = user("13700000002");
        MainActivity main = mainOnMeTab();
        tap(tab(main, R.id.rl_myinfo));
        MyInfoActivity info = next(main, MyInfoActivity.class);
        tap(info.findViewById(R.id.rl_email));
        ChangeEmailFragment bind = next(info, ChangeEmailFragment.class);

        ((EditText) bind.findViewById(R.id.tv_login_phone)).setText("grandpa@example.com");
        tap(bind.findViewById(R.id.iv_login_code_left));
        Backend.until(() -> !server.users.outbox.isEmpty() && server.users.outbox.get(server.users.outbox.size() - 1).to.equals("grandpa@example.com"));
        ((EditText) bind.findViewById(R.id.tv_login_code)).setText(server.users.outbox.get(server.users.outbox.size() - 1).code);
        ((EditText) bind.findViewById(R.id.tv_login_pwd)).setText("newpass1");
        tap(bind.findViewById(R.id.btn_login));
        Backend.until(() -> "grandpa@example.com".equals(user.email));
        assertEquals("newpass1", user.password);
    }

    /** The screen sends any text; the backend mails no code to a malformed address, so the binding is refused. */
    @Test
    public void malformedEmailIsRefused() throws Exception {
        UserApi.User user = user("13700000003");
        MainActivity main = mainOnMeTab();
        tap(tab(main, R.id.rl_myinfo));
        MyInfoActivity info = next(main, MyInfoActivity.class);
        tap(info.findViewById(R.id.rl_email));
        ChangeEmailFragment bind = next(info, ChangeEmailFragment.class);
        int mails = server.users.outbox.size();

        ((EditText) bind.findViewById(R.id.tv_login_phone)).setText("grandpa.example.com");
        tap(bind.findViewById(R.id.iv_login_code_left));
        ((EditText) bind.findViewById(R.id.tv_login_code)).setText("123456");
        ((EditText) bind.findViewById(R.id.tv_login_pwd)).setText("newpass1");
        tap(bind.findViewById(R.id.btn_login));
        Backend.until(ProfileTest::shownRefusal);
        assertEquals(mails, server.users.outbox.size());
        assertNull(user.email);
    }

    private static boolean shownRefusal() {
        try {
            inDialog("The verification code is wrong or has expired");
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }
}
