/*
 * Feeds pushes to the app through MobPush.deliverNotifyMessage and checks what follows. A push
 * raises a notification and refreshes the messages tab, a ring push plays a sound, and a share
 * request is answered from its popup. The tests also check the user's push tags and alias, and
 * that a device report reaches the backend. The push helper builds a message with a "messageType"
 * extra and an optional "pushData" extra. The tests that receive pushes open the main screen
 * first, because the receiver is registered there.
 */
package com.alrelix.iotandroid.messages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.SoundPool;

import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.utils.AppUtils;
import com.alrelix.iotandroid.utils.SoundPlayUtils;
import com.alrelix.iotandroid.view.activity.MainActivity;
import com.alrelix.iotandroid.view.fragment.MsgFragment;
import com.alrelix.iotandroid.view.widget.bottomBar.BottomBarLayout;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import server.ApiServer;
import server.MessageApi;
import server.UserApi;

/** Push: the MobPush receiver the app registers on the main screen, and the push server. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * One backend for the class, started before any test.
     */
    static ApiServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = Backend.start();
    }

    @After
    public void close() {
        SignedIn.close();
    }

    /**
     * pushData is left out of the extras when it is null.
     */
    private static MobPushNotifyMessage push(String content, String messageType, String pushData) {
        MobPushNotifyMessage message = new MobPushNotifyMessage();
        message.setContent(content);
        // messageType is a string code; the tests use "5", "66" and "1".
        message.getExtrasMap().put("messageType", messageType);
        if (pushData != null) message.getExtrasMap().put("pushData", pushData);
        MobPush.deliverNotifyMessage(RuntimeEnvironment.getApplication(), message);
        return message;
    }

    @Test
    public void aPushShowsTheNotificationAndRefreshesTheMessagesTab() throws Exception {
        UserApi.User user = SignedIn.user();
        MainActivity main = SignedIn.main();
        ((BottomBarLayout) main.findViewById(R.id.bbl)).getBottomItem(1).performClick();
        // Runs the pending tab switch so MsgFragment exists.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView list = SignedIn.in(main, MsgFragment.class, R.id.recyclerView);
        // The tab's first load finds no messages for this new user.
        Backend.until(() -> list.getAdapter().getItemCount() == 0);
        Thread.sleep(1100); // the tab drops a second reload within 1 s (AntiShake)

        // The message is added on the backend before the push, so the reload the push triggers
        // finds it.
        server.messages.add(user, 7L, MessageApi.MOTION, "Motion at the gate");
        push("Motion at the gate", "5", null);
        // The first notification in the manager is the one the push raised, with the push content
        // as its text.
        Notification shown = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Motion at the gate", shadowOf(shown).getContentText());
        Backend.until(() -> SignedIn.texts(list).contains("Motion at the gate"));
    }

    @Test
    public void aDoorbellPushPlaysTheRingAndAShareRequestIsAskedAndAccepted() throws Exception {
        UserApi.User sharer = server.users.register("13900000002", null, "secret1");
        UserApi.User user = SignedIn.user();
        long garage = server.devices.addDevice(sharer, "Garage", 1, 0).id;
        Backend.call("device/device/addShareUser", "token", sharer.token, "deviceId", "" + garage, "shareUserId", "" + user.id);
        MessageApi.Message request = server.messages.of(user).get(0);
        SignedIn.main();

        push("Ding dong", "66", null);
        // mSoundPlayer is a private static field, read by reflection to reach the SoundPool the
        // ring plays on.
        Field pool = SoundPlayUtils.class.getDeclaredField("mSoundPlayer");
        pool.setAccessible(true);
        assertTrue(shadowOf((SoundPool) pool.get(null)).wasResourcePlayed(R.raw.tweeters));

        // The pushData names the request by its backend id with authState "0"; popup button 5,
        // which accepts, answers it.
        push(request.message, "1", "{\"id\":\"" + request.id + "\",\"authState\":\"0\"}");
        SignedIn.tapPopupButton(5);
        Backend.until(() -> request.authState == 1);
        // The accepted share is for the garage.
        assertEquals(garage, server.shares.sharedWith(user).get(0).deviceId);
    }

    @Test
    public void tagsAndAliasComeFromTheUser() throws Exception {
        UserApi.User user = SignedIn.user();
        // Tags are cleared first, so the tags checked come only from opening the main screen.
        MobPush.cleanTags();
        // The user id as the app keeps it once signed in (BaseApplication.initUser).
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("userId", "" + user.id);
        SignedIn.main();
        // Two tags, in this order: the user id, then the app language.
        String[] wanted = {"" + user.id, AppUtils.getLanguage()};
        assertArrayEquals(wanted, MobPush.getTags());
        assertEquals("" + user.id, MobPush.getAlias());
    }

    @Test
    public void aDeviceReportIsForwardedToThePushServer() throws Exception {
        UserApi.User user = SignedIn.user();
        // A JSON report of type 1 for details id 7 and this user; the backend stores it as a
        // message for device 7.
        BaseApplication.iotMessage("{\"type\":1,\"detailsId\":\"7\",\"userId\":\"" + user.id + "\"}");
        Backend.until(() -> !server.messages.of(user).isEmpty());
        assertEquals(Long.valueOf(7), server.messages.of(user).get(0).deviceId);
    }
}
