/*
 * Tests the screens that link a third-party platform account, list that account's platform
 * devices, and bind a button of the user's own device to one of them. The @Before signIn registers
 * a new user and writes the token and user info into MMKV and MySpUtils, where the screens read
 * them. call() then sets up or reads backend state over HTTP as that user. Backend.routing wraps a
 * route to count its requests inside a try-with-resources block. storeOwnDevice puts device 501,
 * details 601 and button 701 into the Room database and MMKV, and later assertions check those
 * ids. The row helpers lay out each RecyclerView before reading a row.
 */
package com.alrelix.iotandroid.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.db.DeviceDataBase;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.bean.response.MyUserInfoResponse;
import com.alrelix.iotandroid.bean.response.UserForControlResponse;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.MySpUtils;
import com.alrelix.iotandroid.view.activity.third.TMControlListActivity;
import com.alrelix.iotandroid.view.fragment.MyFragment;
import com.alrelix.iotandroid.view.activity.third.TMMainActivity;
import com.alrelix.iotandroid.view.activity.third.TMSetInfoActivity;
import com.alrelix.iotandroid.view.activity.third.TMToAddControlActivity;
import com.alrelix.iotandroid.view.activity.third.TMToAddControlModelActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import server.ApiServer;
import server.UserApi;

/** Third-party platform links (Tmall): link an account, its devices, the controls bound to them. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyTest {

    /**
     * Set once for the whole class. Every test reaches the same server through it.
     */
    private static ApiServer server;
    /**
     * A new user for each test, so links and devices from one test never show in another.
     */
    private UserApi.User user;

    @BeforeClass
    public static void backend() throws Exception {
        server = Backend.start();
    }

    /** A user registered in the stand-in, signed in the way the sign-in code and initUser store it. */
    @Before
    public void signIn() throws Exception {
        // The phone number is "138" followed by 10000000 plus the number of registered users. The
        // first user gets 13810000000, and each registration makes the next number one higher.
        String phone = "138" + (10000000 + server.users.users.size());
        user = server.users.register(phone, null, "password1");
        // The token is written both to MMKV "userInfo" and to MySpUtils, the two places where the
        // screens look for it.
        MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).putString("token", user.token);
        MySpUtils.getInstance().put("token", user.token);
        MyUserInfoResponse info = new MyUserInfoResponse();
        info.setId(user.id);
        info.setPhone(phone);
        info.setPhoneZone("+86");
        // The user info and the user id are stored in "juhuico". Its phone zone "+86" is what the
        // link screen later shows in front of the phone number.
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("UserInfo", info);
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("userId", "" + user.id);
    }

    @Test
    public void myPageOpensTheLinkScreen() throws Exception {
        // The "My" page (its MainActivity host does not start yet: the main screen's issue).
        AppCompatActivity main = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views exist when the row is tapped.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MyFragment.getInstance()).commitNow();
        idle();
        tap(main.findViewById(R.id.rl_third_party));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TMSetInfoActivity.class.getName(), next.getComponent().getClassName());

        // Nothing linked yet: the screen shows the user's own sign-in.
        TMSetInfoActivity link = Robolectric.buildActivity(TMSetInfoActivity.class, next).setup().get();
        TextView account = link.findViewById(R.id.tv_login_phone);
        // With nothing linked yet, the account line shows the zone from signIn joined to the
        // user's phone number.
        assertEquals("+86" + user.mobile, account.getText().toString());
    }

    @Test
    public void linkAccountIsSavedAndShownAgain() throws Exception {
        TMSetInfoActivity screen = Robolectric.buildActivity(TMSetInfoActivity.class).setup().get();
        EditText pwd = screen.findViewById(R.id.tv_login_code);
        Switch on = screen.findViewById(R.id.switch_push);
        pwd.setText("tmall-pass1");
        on.setChecked(true);
        tap(screen.findViewById(R.id.btn_login));
        // The wait lasts until the link exists on the server and the password field has been
        // cleared, which the screen does after saving.
        Backend.until(() -> server.oauth.linkOf(user, 1) != null && "".equals(pwd.getText().toString()));
        assertEquals("tmall-pass1", server.oauth.linkOf(user, 1).password);
        // A link saved with the switch on has authState 1, and with the switch off authState 2, as
        // the second save below shows.
        assertEquals(1, server.oauth.linkOf(user, 1).authState);

        TMSetInfoActivity again = Robolectric.buildActivity(TMSetInfoActivity.class).setup().get();
        EditText pwd2 = again.findViewById(R.id.tv_login_code);
        // The new screen loads the stored link asynchronously. The test waits for the password
        // field's tag to be set before it reads the phone number and the switch.
        Backend.until(() -> pwd2.getTag() != null);
        // Once a link exists, the phone number is shown without the "+86" zone that the unlinked
        // screen puts in front of it.
        assertEquals(user.mobile, ((TextView) again.findViewById(R.id.tv_login_phone)).getText().toString());
        assertTrue(((Switch) again.findViewById(R.id.switch_push)).isChecked());
        // Saved again with the field left empty: the stored password is kept.
        ((Switch) again.findViewById(R.id.switch_push)).setChecked(false);
        tap(again.findViewById(R.id.btn_login));
        Backend.until(() -> server.oauth.linkOf(user, 1).authState == 2);
        assertEquals("tmall-pass1", server.oauth.linkOf(user, 1).password);
    }

    @Test
    public void emptyOrShortPasswordIsRefused() throws Exception {
        TMSetInfoActivity screen = Robolectric.buildActivity(TMSetInfoActivity.class).setup().get();
        EditText pwd = screen.findViewById(R.id.tv_login_code);
        // The first tap has an empty field, and the second a password of seven characters. Both
        // must be refused.
        tap(screen.findViewById(R.id.btn_login));
        pwd.setText("1234567");
        tap(screen.findViewById(R.id.btn_login));
        // The sleep followed by an idle gives any request that might have been sent time to reach
        // the server before the test asserts that no link exists.
        Thread.sleep(300);
        idle();
        assertNull(server.oauth.linkOf(user, 1));
    }

    @Test
    public void switchingTheLinkOffUnlinksIt() throws Exception {
        // The link is created over HTTP with state 1 and a password before the screen opens. The
        // screen then starts with the switch checked.
        call("oauth/myOauth/addOauth", "pid", "1", "state", "1", "pwd", "tmall-pass1");
        TMSetInfoActivity screen = Robolectric.buildActivity(TMSetInfoActivity.class).setup().get();
        Switch on = screen.findViewById(R.id.switch_push);
        Backend.until(on::isChecked);
        // The switch is marked pressed, as a finger would do, before the click turns it off.
        on.setPressed(true);
        on.performClick();
        Backend.until(() -> server.oauth.linkOf(user, 1).authState == 2);
        assertTrue(!on.isChecked());
    }

    @Test
    public void addDeviceOfAPlatformTypeAndSeeItListed() throws Exception {
        TMMainActivity screen = Robolectric.buildActivity(TMMainActivity.class).setup().get();
        tap(screen.findViewById(R.id.btn_next));
        idle();
        Dialog popup = ShadowDialog.getLatestDialog();
        RecyclerView types = popup.findViewById(R.id.recyclerView);
        List<String> titles = texts(types, R.id.tv_name);
        // The popup lists four platform types in this order. Row 1 is the light, so the device is
        // created as a light.
        assertEquals(List.of("Switch", "Light", "Curtain", "Air conditioner"), titles);
        ((EditText) popup.findViewById(R.id.et_name)).setText("Desk lamp");
        row(types, 1).performClick();

        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The list shows each device's name in its tv_time view.
        Backend.until(() -> texts(list, R.id.tv_time).contains("Desk lamp"));
        JsonObject device = call("oauth/third/listForDevice", "oauthType", "1")
                .getAsJsonObject("data").getAsJsonArray("items").get(0).getAsJsonObject();
        // On the server, the light type is stored as rcType "SH_Deng" with rcName "Light".
        assertEquals("SH_Deng", device.get("rcType").getAsString());
        assertEquals("Light", device.get("rcName").getAsString());
    }

    @Test
    public void editFromTheSwipeMenuKeepsTheDevicesName() throws Exception {
        call("oauth/third/addDevice", "rcType", "SH_Deng", "rcName", "Light", "name", "Desk lamp", "oauthType", "1");
        AtomicInteger updated = new AtomicInteger();
        // The real handler of the update route is wrapped to count calls. Closing the
        // AutoCloseable at the end of the try block puts the route back as it was.
        try (AutoCloseable counted = Backend.routing("oauth/third/updateDevice", real -> r -> {
            Object answer = real.handle(r);
            updated.incrementAndGet();
            return answer;
        })) {
            TMMainActivity screen = Robolectric.buildActivity(TMMainActivity.class).setup().get();
            RecyclerView list = screen.findViewById(R.id.recyclerView);
            Backend.until(() -> texts(list, R.id.tv_time).contains("Desk lamp"));
            ((View) find(row(list, 0), "Edit").getParent()).performClick();
            // Exactly one update must reach the server, and the device must still have the name it
            // was created with.
            Backend.until(() -> updated.get() == 1);
            JsonObject device = call("oauth/third/listForDevice", "oauthType", "1")
                    .getAsJsonObject("data").getAsJsonArray("items").get(0).getAsJsonObject();
            assertEquals("Desk lamp", device.get("name").getAsString());
        }
    }

    @Test
    public void devicesComePageByPageUntilTheLastPage() throws Exception {
        // Eleven devices are created. The first load stops at 10, so the eleventh arrives only on
        // the load-more pull.
        for (int i = 1; i <= 11; i++) {
            call("oauth/third/addDevice", "rcType", "SH_Deng", "rcName", "Light", "name", "Lamp " + i, "oauthType", "1");
        }
        TMMainActivity screen = Robolectric.buildActivity(TMMainActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        Backend.until(() -> list.getAdapter().getItemCount() == 10);
        pullUp(screen.findViewById(R.id.refreshLayout), list);
        Backend.until(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("Lamp 11", texts(list, R.id.tv_time).get(10));
        // Advances the main looper by two seconds between the two pulls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        pullUp(screen.findViewById(R.id.refreshLayout), list);
        // The second pull must show the no-more-data toast and leave the count at 11.
        Backend.until(() -> screen.getString(R.string.no_more_data).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void bindAControlOfOwnDeviceToAPlatformDevice() throws Exception {
        // storeOwnDevice must run before the screens open, because they read the device and its
        // button from the database and MMKV.
        storeOwnDevice();
        call("oauth/third/addDevice", "rcType", "SH_Deng", "rcName", "Light", "name", "Desk lamp",
                "isOpen", "true", "oauthType", "1");

        // The platform device list: tapping the device opens the list of the user's own devices.
        TMMainActivity main = Robolectric.buildActivity(TMMainActivity.class).setup().get();
        RecyclerView platform = main.findViewById(R.id.recyclerView);
        Backend.until(() -> texts(platform, R.id.tv_time).contains("Desk lamp"));
        // Tapping the platform device must open TMToAddControlActivity, which lists the user's own
        // devices.
        click(platform, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TMToAddControlActivity.class.getName(), next.getComponent().getClassName());

        TMToAddControlActivity own = Robolectric.buildActivity(TMToAddControlActivity.class, next).setup().get();
        RecyclerView ownList = own.findViewById(R.id.recyclerView);
        Backend.until(() -> texts(ownList, R.id.tv_name).contains("Hall switch"));
        // the page is titled for what it does; a switch's row has no second line ("Wi-Fi module" is a relay's)
        assertNotNull(find(own.getWindow().getDecorView(), "Link to Tmall Genie"));
        // The list holds exactly one device, and its second line is empty.
        assertEquals(List.of(""), texts(ownList, R.id.tv_name_info));
        click(ownList, 0);
        next = shadowOf(own).getNextStartedActivity();
        assertEquals(TMToAddControlModelActivity.class.getName(), next.getComponent().getClassName());

        // Its buttons; a button opens the platform type's actions (from oauth.json).
        TMToAddControlModelActivity model = Robolectric.buildActivity(TMToAddControlModelActivity.class, next).setup().get();
        RecyclerView buttons = model.findViewById(R.id.recyclerView);
        idle();
        // The stored button 701 shows as "Button 1" with an empty title line.
        assertEquals(List.of("Button 1"), texts(buttons, R.id.tv_name));
        assertEquals(List.of(""), texts(buttons, R.id.tv_title));
        assertNotNull(find(model.getWindow().getDecorView(), "Link to Tmall Genie"));
        click(buttons, 0);
        idle();
        RecyclerView actions = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // The actions come from the light type's entries. Row 0 is "Turn on", and tapping it binds
        // that action to the button.
        assertEquals(List.of("Turn on", "Turn off"), texts(actions, R.id.tv_name));
        row(actions, 0).performClick();

        RecyclerView bound = model.findViewById(R.id.control_recyclerView);
        Backend.until(() -> texts(bound, R.id.tv_doing_value).contains("Turn on"));
        JsonObject control = call("oauth/third/list", "oauthType", "1")
                .getAsJsonObject("data").getAsJsonArray("items").get(0).getAsJsonObject();
        // The binding names device 501 and button 701, the ids that storeOwnDevice stored.
        assertEquals(501, control.get("deviceId").getAsLong());
        assertEquals(701, control.get("controlId").getAsLong());
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void controlListShowsBoundControlsAndDeletesOne() throws Exception {
        storeOwnDevice();
        // The new platform device's id is taken from the response, and both bindings below use it
        // as oauthDeviceId.
        long oauthDevice = call("oauth/third/addDevice", "rcType", "SH_Deng", "rcName", "Light",
                "name", "Desk lamp", "isOpen", "true", "oauthType", "1").getAsJsonObject("data").get("id").getAsLong();
        // Binds button 701 of the stored device 501 to the "Turn on" action.
        call("oauth/third/addControl", "deviceId", "501", "detailsId", "601", "scmMode", "0", "oauthType", "1",
                "rcType", "SH_Deng", "oauthDeviceId", "" + oauthDevice, "controlId", "701", "num", "1",
                "oauthNum", "1", "oauthKey", "powerstate_on", "info", "Turn on");
        // one of a device this phone does not hold: its device and button are not known here
        call("oauth/third/addControl", "deviceId", "502", "detailsId", "602", "scmMode", "0", "oauthType", "1",
                "rcType", "SH_Deng", "oauthDeviceId", "" + oauthDevice, "controlId", "702", "num", "1",
                "oauthNum", "1", "oauthKey", "powerstate_off", "info", "Turn off");

        TMMainActivity main = Robolectric.buildActivity(TMMainActivity.class).setup().get();
        tap(main.findViewById(R.id.rl_wifi_name));
        Intent next = shadowOf(main).getNextStartedActivity();
        TMControlListActivity screen = Robolectric.buildActivity(TMControlListActivity.class, next).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        Backend.until(() -> texts(list, R.id.tv_device_value).contains("Hall switch"));
        // titled as the row that opens it; a device or button not known here leaves its line empty
        assertNotNull(find(screen.getWindow().getDecorView(), "Remote controls"));
        // The first row is the device held here. The second binds device 502 and button 702, which
        // are not stored, so its device and button lines are empty.
        assertEquals(List.of("Hall switch", ""), texts(list, R.id.tv_device_value));
        assertEquals(List.of("Button 1", ""), texts(list, R.id.tv_show_value));
        assertEquals(List.of("Turn on", "Turn off"), texts(list, R.id.tv_doing_value));

        // The row's swipe menu: Delete.
        ((View) find(row(list, 0), "Delete").getParent()).performClick();
        Backend.until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, call("oauth/third/list", "oauthType", "1").getAsJsonObject("data").getAsJsonArray("items").size());
        // the row left, of a device not held here, keeps none of the deleted control's words
        assertEquals(List.of(""), texts(list, R.id.tv_device_value));
        assertEquals(List.of(""), texts(list, R.id.tv_show_value));
        assertEquals(List.of("Turn off"), texts(list, R.id.tv_doing_value));
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void ownDeviceWithNoButtonsIsAskedForItsButtonsOnce() throws Exception {
        storeOwnDevice();
        // With the cached button list removed, the screen has to ask the server for device 601's
        // buttons.
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).remove("Btn_id601"); // no buttons known here, none on the backend
        call("oauth/third/addDevice", "rcType", "SH_Deng", "rcName", "Light", "name", "Desk lamp", "isOpen", "true", "oauthType", "1");
        AtomicInteger asked = new AtomicInteger();
        // Counts every userForControl request while still passing each one to the real handler.
        try (AutoCloseable counted = Backend.routing("device/control/userForControl", real -> r -> {
            asked.incrementAndGet();
            return real.handle(r);
        })) {
            TMMainActivity main = Robolectric.buildActivity(TMMainActivity.class).setup().get();
            RecyclerView platform = main.findViewById(R.id.recyclerView);
            Backend.until(() -> texts(platform, R.id.tv_time).contains("Desk lamp"));
            click(platform, 0);
            TMToAddControlActivity own = Robolectric.buildActivity(TMToAddControlActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            RecyclerView ownList = own.findViewById(R.id.recyclerView);
            Backend.until(() -> texts(ownList, R.id.tv_name).contains("Hall switch"));
            click(ownList, 0);
            // The wait lasts until the empty answer has been cached as "[]" under the device's
            // key.
            Backend.until(() -> "[]".equals(MMKV.mmkvWithID("juhuico", 2).decodeString("Btn_id601", "")));
            // The test waits up to 1.5 seconds for a second request and stops early if one comes.
            // It then asserts that exactly one request was made.
            long settled = System.currentTimeMillis() + 1500; // the reply is handled; any further request comes within this
            Backend.until(() -> asked.get() > 1 || System.currentTimeMillis() > settled);
            assertEquals(1, asked.get());
        }
    }

    /** The user's own switch with one button, as the device list and its control screen store them. */
    private void storeOwnDevice() {
        // The device is marked super for the signed-in user, with product 1 and scmMode 0. Its
        // details hold the name "Hall switch" that the own-device list shows.
        DeviceListResponse.ItemsBean device = new DeviceListResponse.ItemsBean();
        device.setId(501);
        device.setUserId(user.id);
        device.setIsSuper(true);
        device.setProductId(1);
        DeviceListResponse.ItemsBean.DetailsBean details = new DeviceListResponse.ItemsBean.DetailsBean();
        details.setId(601);
        details.setProductId(1);
        details.setScmMode(0);
        details.setDefaultName("Hall switch");
        DeviceListResponse.ItemsBean.DetailsBean.ProductBean product = new DeviceListResponse.ItemsBean.DetailsBean.ProductBean();
        product.setId(1);
        details.setProduct(product);
        device.setDetails(details);
        // The insert runs on RxJava's io scheduler, and blockingAwait holds the test until the row
        // is written, so a screen opened afterwards finds it.
        DeviceDataBase.getDatabase().getDeviceDao().insertAllDevice(Collections.singletonList(device))
                .subscribeOn(Schedulers.io()).blockingAwait();
        // One button, id 701, named "Button 1", number 1, with an empty "scs" list, is stored as
        // JSON under "Btn_id601".
        UserForControlResponse button = GsonUtils.getInstance().fromJson(
                "{\"id\":701,\"controlName\":\"Button 1\",\"controlNum\":1,\"scs\":[]}", UserForControlResponse.class);
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("Btn_id601",
                GsonUtils.getInstance().toJson(Collections.singletonList(button)));
    }

    /** A request to the stand-in as the signed-in user. */
    private JsonObject call(String path, String... params) throws Exception {
        // The parameters come in name and value pairs. For example, call("x", "pid", "1") builds
        // the base URL followed by "x?token=<token>&pid=1", and each value is URL-encoded as
        // UTF-8.
        StringBuilder url = new StringBuilder(server.baseUrl()).append(path).append("?token=").append(user.token);
        for (int i = 0; i < params.length; i += 2) {
            url.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
        }
        // openStream sends a GET request. The whole body is read as UTF-8 and parsed as a JSON
        // object.
        try (InputStream in = new URL(url.toString()).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** A drag upwards at the end of the list (load more). */
    private static void pullUp(View refresh, RecyclerView list) {
        // The list is scrolled to its last row first, so that the drag counts as a pull at the end
        // of the list.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y = 400, moves to y = 100 at 50 ms and lifts there at 100 ms.
        // This is a 300-pixel drag upwards sent to the refresh layout.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
        idle();
    }

    /** A tap, then the main looper runs (ButterKnife takes clicks again only after its posted reset). */
    private static void tap(View view) {
        // performClick is followed by an idle of the main looper.
        view.performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView list, int position) {
        // The list is measured and laid out at 1080 x 1920 on every call, so rows added since the
        // last call also get view holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tap on a row (in a swipe list, on its content beside the menus). */
    private static void click(RecyclerView list, int position) {
        // A swipe row is clicked on the first child of its swipe_content. Rows without that view
        // are clicked on the whole item view.
        View content = row(list, position).findViewById(R.id.swipe_content);
        (content != null ? ((ViewGroup) content).getChildAt(0) : row(list, position)).performClick();
    }

    /** The texts of the view "id" in each row. */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // With no adapter yet, the result is an empty list rather than an error, so a
        // Backend.until can keep polling.
        if (list.getAdapter() == null) {
            return texts;
        }
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView text = row(list, i).findViewById(id);
            texts.add(text.getText().toString());
        }
        return texts;
    }

    private static View find(View view, String text) {
        // Matches on the exact string form of the text. For example, find(row, "Delete") returns
        // the first TextView whose text is "Delete", found depth-first.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
