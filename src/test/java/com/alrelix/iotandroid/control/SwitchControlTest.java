package com.alrelix.iotandroid.control;

import static com.alrelix.iotandroid.control.Devices.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.settings.Settings;
import com.alrelix.iotandroid.view.activity.device.DeviceSwitchActivity;
import com.alrelix.iotandroid.view.widget.BtnCicle;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import iot.IotSwitch;
import server.UserApi;
import vstc2.nativecaller.NativeCaller;

/** A relay switch opened from the device list: pressing its buttons over Aliyun IoT. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class SwitchControlTest {
    private static final int WIFI_RELAY = 4;

    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    @After
    public void cloudOff() {
        Settings.close();
        Devices.cloudOff();
        NativeCaller.reset();
    }

    private static DeviceSwitchActivity open(long id) throws Exception {
        Backend.start().controls.add(id, "Gate");
        Backend.start().controls.add(id, "Light");
        DeviceSwitchActivity screen = Robolectric.buildActivity(DeviceSwitchActivity.class, new Intent()).setup().get();
        until(() -> button(screen, "Light") != null);
        return screen;
    }

    /** The button named so: the switch face in relay mode, the round button otherwise. */
    public static View button(android.app.Activity screen, String name) {
        return button(screen.getWindow().getDecorView(), name);
    }

    /** The button named so under that view (one page of the screen). */
    public static View button(View root, String name) {
        View label = withText(root, name);
        if (label == null) {
            return null;
        }
        android.view.ViewGroup cell = (android.view.ViewGroup) label.getParent();
        for (int i = 0; i < cell.getChildCount(); i++) {
            // the round button carries its control's id (AddDeviceBtnAdapter), so it is found by class
            if (cell.getChildAt(i) instanceof BtnCicle && cell.getChildAt(i).getVisibility() == View.VISIBLE) {
                return cell.getChildAt(i);
            }
        }
        return cell.findViewById(R.id.iv_show);
    }

    /** Taps the view where a user sees it: scrolled into sight in its page (as a swipe brings it), then checked to be on
     * screen whole. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle(); // laid out, and a tap is taken a frame after the last
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect seen = new Rect();
        assertTrue("not on screen", view.isShown() && view.getGlobalVisibleRect(seen)
                && seen.width() == view.getWidth() && seen.height() == view.getHeight());
        view.performClick();
    }

    /** The button page the switch screen shows (DeviceBtnFragment's view). */
    public static View page(android.app.Activity screen) {
        return (View) withText(screen.getWindow().getDecorView(), "Show/hide mode buttons").getParent();
    }

    /** On the button page, each toggle's word shows or hides with its image. */
    public static void assertWordsFollowImages(android.app.Activity screen) {
        View page = page(screen);
        int[][] pairs = {{R.id.btn_iv_Invisible, R.id.tv_invisible_word},
                {R.id.btn_iv_Invisible_all, R.id.tv_invisible_all_word},
                {R.id.btn_iv_Invisible_brand, R.id.tv_invisible_brand_word}};
        for (int[] pair : pairs) {
            assertEquals(page.findViewById(pair[0]).getVisibility(), page.findViewById(pair[1]).getVisibility());
        }
    }

    @Test
    public void pressTogglesRelayAndShowsReportedState() throws Exception {
        UserApi.User user = signedInOnline("13600000001");
        long id = tapped(user, WIFI_RELAY, 2, 0);
        IotSwitch device = new IotSwitch("" + id, 2, 2).plugIn();
        DeviceSwitchActivity screen = open(id);
        until(() -> screen.getString(R.string.On_line).equals(text(screen.findViewById(R.id.tv_state))));
        assertWordsFollowImages(screen); // mode 2: the mode buttons' toggle is hidden
        // no copy/IR modes reported: neither their toggle nor their slots
        assertEquals(View.GONE, page(screen).findViewById(R.id.btn_iv_Invisible_all).getVisibility());
        assertEquals(View.GONE, page(screen).findViewById(R.id.copy2Layout).getVisibility());

        tap(button(screen, "Light"));
        until(() -> button(screen, "Light").isSelected());

        List<JsonObject> sent = sent(1);
        JsonObject press = sent.get(sent.size() - 1);
        assertEquals("" + id, press.get("detailsId").getAsString());
        assertEquals("" + user.id, press.get("userId").getAsString());
        JsonObject control = press.getAsJsonArray("controls").get(0).getAsJsonObject();
        assertEquals(2, control.get("num").getAsInt());
        assertEquals(11, control.get("state").getAsInt());
        assertTrue(device.relays.get(2));
        assertFalse(button(screen, "Gate").isSelected());

        tap(button(screen, "Light"));
        until(() -> !button(screen, "Light").isSelected());
        assertFalse(device.relays.get(2));
    }

    /** A camera (WSDK) with a relay board, connected as the list connects it: a press goes through the camera
     * (cmd 2005) to the board, whose report shows the relay on. */
    @Test
    public void pressOnACameraRelayBoardShowsItsRelayOn() throws Exception {
        long id = tapped(signedInOnline("13600000003"), AddDeviceUtils.ESP32_WSDK, 2, 0);
        String did = store().decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class).getDetails().getDid();
        NativeCaller.Camera camera = NativeCaller.addCamera(did, "888888");
        IotSwitch board = new IotSwitch("" + id, 2, 2); // named by its id, as the other devices
        camera.board = board.plugIn(); // on the IoT platform too, where the app asks for its state
        NativeCaller.StartVUID(did, "888888", 1, "", "", 0, did, 0); // the list's connection of it is up
        DeviceSwitchActivity screen = open(id);

        tap(button(screen, "Light"));
        until(() -> button(screen, "Light").isSelected());
        assertTrue(board.relays.get(2));
        assertFalse(button(screen, "Gate").isSelected());
    }

    @Test
    public void copyModesTheRelayReportsShowWithTheirToggleAndSetTheNextPress() throws Exception {
        long id = tapped(signedInOnline("13600000003"), WIFI_RELAY, 2, 0);
        IotSwitch device = new IotSwitch("" + id, 2, 2).plugIn();
        device.copyModes = 1 | 1 << 5; // copy mode 2 and IR mode 1
        DeviceSwitchActivity screen = open(id);
        View page = page(screen);
        View toggle = page.findViewById(R.id.btn_iv_Invisible_all);
        until(() -> toggle.getVisibility() == View.VISIBLE);
        assertWordsFollowImages(screen);
        assertEquals(View.GONE, page.findViewById(R.id.IR1Layout).getVisibility());

        tap(toggle);
        assertEquals(View.VISIBLE, page.findViewById(R.id.copy2Layout).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.IR1Layout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.copy3Layout).getVisibility());

        tap(page.findViewById(R.id.IR1Layout));
        int before = sent(1).size();
        tap(button(screen, "Light"));
        until(() -> sent(1).size() > before);
        List<JsonObject> sent = sent(1);
        assertEquals(19, sent.get(sent.size() - 1).getAsJsonArray("controls").get(0).getAsJsonObject().get("state").getAsInt());

        tap(toggle);
        assertEquals(View.GONE, page.findViewById(R.id.IR1Layout).getVisibility());
        assertFalse(page.findViewById(R.id.copy2Layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void pressWhileDeviceIsOffShowsOffline() throws Exception {
        long id = tapped(signedInOnline("13600000002"), WIFI_RELAY, 2, 0);
        IotSwitch device = new IotSwitch("" + id, 2, 2).plugIn();
        device.online = false;
        DeviceSwitchActivity screen = open(id);

        tap(button(screen, "Gate"));
        idle();

        assertEquals(screen.getString(R.string.device_offline), text(screen.findViewById(R.id.tv_state)));
        assertEquals(1, sent(1).size());
        assertFalse(button(screen, "Gate").isSelected());
        assertWordsFollowImages(screen);
    }
    /** The item of the row of mode (or motor) buttons on the button page that is named so. */
    private static View modeButton(android.app.Activity screen, String name) {
        View item = withText(page(screen).findViewById(R.id.bottom_recyclerView), name);
        while (item != null && !(item.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) item = (View) item.getParent();
        return item;
    }

    /** A Wi-Fi relay of that mode and board (its motor's state, 0 none), of a signed-in user's and online, its screen opened from the app's start by its row. */
    private static DeviceSwitchActivity fromStart(String mobile, int mode, int mcuId, int motor, IotSwitch[] device) throws Exception {
        UserApi.User user = Settings.signedIn(mobile);
        server.DeviceApi.Device d = Backend.start().devices.addDevice(user, "Porch", WIFI_RELAY, 0);
        d.details.mode = mode;
        d.details.mcuId = mcuId;
        d.details.pnpPassword = "888888";
        Backend.start().controls.add(d.details.id, "Gate");
        Backend.start().controls.add(d.details.id, "Light");
        device[0] = new IotSwitch("" + d.details.id, mode, 2);
        device[0].motor = motor;
        device[0].plugIn();
        DeviceSwitchActivity screen = Settings.deviceScreen("Porch", DeviceSwitchActivity.class);
        until(() -> button(screen, "Light") != null);
        return screen;
    }

    /** Off the IoT cloud (the app not connected to it), the relay's page says so. */
    @Test
    public void offTheCloudThePageSaysTheCloudIsOffline() throws Exception {
        UserApi.User user = Backend.signedIn("13600000005", AREA);
        Backend.start().devices.addDevice(user, "Porch", WIFI_RELAY, 0).details.pnpPassword = "888888";
        DeviceSwitchActivity screen = Settings.deviceScreen("Porch", DeviceSwitchActivity.class);
        until(() -> "Connection failed: Cloud offline".equals(text(screen.findViewById(R.id.tv_state))));
    }

    @Test
    public void copyPressOfAButtonNeverLearnedShowsTheHint() throws Exception {
        IotSwitch[] device = new IotSwitch[1];
        DeviceSwitchActivity screen = fromStart("13600000003", 0, 0, 0, device);
        until(() -> modeButton(screen, "COPY") != null && modeButton(screen, "COPY").isShown());
        tap(modeButton(screen, "COPY"));
        tap(button(screen, "Light"));
        String hint = screen.getString(R.string.button_not_been_copied);
        until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), hint) != null);
        assertEquals(4, sent(1).get(sent(1).size() - 1).getAsJsonArray("controls").get(0).getAsJsonObject().get("state").getAsInt());
        assertFalse(device[0].relays.get(2));
    }

    @Test
    public void motorSwitchShowsItsRowWithItsStateMarked() throws Exception {
        IotSwitch[] device = new IotSwitch[1];
        DeviceSwitchActivity screen = fromStart("13600000004", 2, 1014, 2, device); // a KIT14 motor board, closed
        until(() -> modeButton(screen, "CLOSE") != null && modeButton(screen, "CLOSE").isSelected());
        assertTrue(modeButton(screen, "STOP").isShown() && !modeButton(screen, "OPEN").isSelected());

        tap(button(screen, "Light")); // steps the motor: open
        until(() -> modeButton(screen, "OPEN").isSelected());
        assertEquals(1, device[0].motor);
        assertFalse(modeButton(screen, "CLOSE").isSelected());
    }

    /** A P125 relay on firmware above 1.1.9, opened from its row: a hold in COPY mode sends its copy command once,
     * and nothing resends it (every 2.5 s) after the hold. */
    @Test
    public void holdInCopyModeSendsOnceAndNothingResends() throws Exception {
        UserApi.User user = Settings.signedIn("13600000006");
        server.DeviceApi.Device d = Backend.start().devices.addDevice(user, "Porch", AddDeviceUtils.ESP32_Relay, 0);
        d.details.wv = "1.2.0";
        d.details.pnpPassword = "888888";
        Backend.start().controls.add(d.details.id, "Gate");
        Backend.start().controls.add(d.details.id, "Light");
        new IotSwitch("" + d.details.id, 0, 2).plugIn();
        DeviceSwitchActivity screen = Settings.deviceScreen("Porch", DeviceSwitchActivity.class);
        until(() -> button(screen, "Light") != null && modeButton(screen, "COPY") != null && modeButton(screen, "COPY").isShown());
        tap(modeButton(screen, "COPY"));
        int before = sent(1).size();

        View light = button(screen, "Light");
        assertTrue(light.isShown());
        light.performLongClick();
        until(() -> sent(1).size() > before);
        long end = System.currentTimeMillis() + 4000; // longer than the 2.5 s resend period
        until(() -> sent(1).size() > before + 1 || System.currentTimeMillis() > end);
        List<JsonObject> sent = sent(1);
        assertEquals("resent after the hold", before + 1, sent.size());
        assertEquals(4, sent.get(before).getAsJsonArray("controls").get(0).getAsJsonObject().get("state").getAsInt());
    }
}
