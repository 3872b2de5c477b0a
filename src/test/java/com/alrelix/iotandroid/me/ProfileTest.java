package com.alrelix.iotandroid.me;

import static com.alrelix.iotandroid.me.Me.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.response.MyUserInfoResponse;
import com.alrelix.iotandroid.settings.Settings;
import com.alrelix.iotandroid.view.activity.MainActivity;
import com.alrelix.iotandroid.view.activity.PermissionActivity;
import com.alrelix.iotandroid.view.activity.me.MyInfoActivity;
import com.alrelix.iotandroid.view.fragment.me.ChangeEmailFragment;

import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;


import server.ApiServer;
import server.UserApi;

/** The profile screen opened from the "me" tab: nickname, e-mail, avatar, IoT area and server. */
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

    /** A user registered by phone alone: Personal information shows no "null" (no e-mail bound); the e-mail is bound. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void emailIsBoundWithTheCodeMailedToIt() throws Exception {
        UserApi.User user = user("13700000002");
        MainActivity main = mainOnMeTab();
        // initUser has stored this user's profile (its id last)
        Backend.until(() -> ("" + user.id).equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "")));
        tap(tab(main, R.id.rl_myinfo));
        MyInfoActivity info = next(main, MyInfoActivity.class);
        assertEquals("+86 13700000002", ((TextView) info.findViewById(R.id.tv_phone)).getText().toString());
        assertNoNull(info.getWindow().getDecorView());
        assertEquals("", text(info, R.id.tv_email_info)); // no placeholder for the e-mail not bound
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
        // Personal information opened again shows the e-mail in its Email row.
        close();
        MainActivity again = mainOnMeTab();
        Backend.until(() -> "grandpa@example.com".equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("email", "")));
        tap(tab(again, R.id.rl_myinfo));
        MyInfoActivity shown = next(again, MyInfoActivity.class);
        assertEquals("Email grandpa@example.com", Settings.label(shown, R.id.tv_email_info) + " " + text(shown, R.id.tv_email_info));
    }

    private static void assertNoNull(View view) {
        if (view instanceof TextView) {
            assertTrue(((TextView) view).getText().toString(), !((TextView) view).getText().toString().contains("null"));
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                assertNoNull(((android.view.ViewGroup) view).getChildAt(i));
            }
        }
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

    @Test
    public void pickedAvatarIsUploadedAndBecomesTheProfilesIcon() throws Exception {
        UserApi.User user = user("13700000004");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        MainActivity main = mainOnMeTab();
        tap(tab(main, R.id.rl_myinfo));
        MyInfoActivity info = next(main, MyInfoActivity.class);

        // The system photo picker answers with a picture: compressed, put into the bucket, recorded, set as iconId.
        pickAvatar(info);
        Backend.until(() -> user.icon != null);
        assertEquals(22, user.icon.fileType);
        assertEquals(480, user.icon.imageHeight); // the 640x480 picture's height, not its width
        assertTrue(user.icon.objectKey.startsWith("UserIcon/" + user.id + "_"));

        // The profile the tab and the screen show (reloaded when the main screen starts) carries it.
        close();
        mainOnMeTab();
        Backend.until(() -> {
            MyUserInfoResponse profile = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("UserInfo", MyUserInfoResponse.class);
            return profile.getIcon() != null && profile.getIcon().getRequestUrl().endsWith("/juhuico/" + user.icon.objectKey);
        });
    }

    /** A picture the storage fails to take closes the progress dialog and says the connection failed. */
    @Test
    public void avatarTheStorageFailsToTakeSaysTheConnectionFailed() throws Exception {
        user("13700000006");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        MainActivity main = mainOnMeTab();
        tap(tab(main, R.id.rl_myinfo));
        MyInfoActivity info = next(main, MyInfoActivity.class);

        try (AutoCloseable down = Backend.failing("juhuico/")) {
            pickAvatar(info);
            Backend.until(() -> !info.dialogUtils.isShow());
        }
        assertTrue(ShadowToast.showedToast(info.getString(R.string.connection_failed)));
    }

    /** The IoT area chosen on the profile screen; then the server choice, kept for the next start. */
    @Test
    public void areaAndServerChoice() throws Exception {
        UserApi.User user = user("13700000005");
        MainActivity main = mainOnMeTab();
        tap(tab(main, R.id.rl_myinfo));
        MyInfoActivity info = next(main, MyInfoActivity.class);

        tap(info.findViewById(R.id.rl_aliyun_local));
        tapItem(inDialog("China"));
        tap(inDialog(info.getString(R.string.submit)));
        Backend.until(() -> "China".equals(text(info, R.id.tv_aliyun_local)));
        assertEquals(2, (int) server.aliyun.chosen.get(user.id));
        MMKV store = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
        assertEquals(2, store.getInt("areaId", 0));
        // The profile reloaded after the choice carries the user's IoT identity in that area.
        Backend.until(() -> ("" + user.id).equals(store.getString("Aliyun_DeviceName", "")));

        tap(info.findViewById(R.id.rl_aliyun_local_service));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(inDialog("中国代理"));
        assertEquals(1, MMKV.mmkvWithID("BASE_URL", MMKV.MULTI_PROCESS_MODE).getInt("BASE_URL_TYPE", 0));
        assertEquals(PermissionActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    /** The avatar row, its gallery choice, and the gallery's answer: a 640x480 picture. */
    private static void pickAvatar(MyInfoActivity info) throws Exception {
        tap(info.findViewById(R.id.rl_user_photos));
        tap(inDialog(info.getString(R.string.choose_from_gallery_for_avatar)));
        ShadowActivity.IntentForResult picker = shadowOf(info).getNextStartedActivityForResult();
        shadowOf(info).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Backend.picture("face.png"))));
    }

    /** A tap on a list item whose text is shown in the view. */
    private static void tapItem(View text) {
        View item = text;
        while (!item.isClickable() && item.getParent() instanceof View) {
            item = (View) item.getParent();
        }
        tap(item);
    }
}
