/*
 * Opens DeviceSmartHomeActivity for a new hub holding one remote of a given rc id: 52 for the air
 * conditioner, 53 for the TV, 57 for the curtain and 55 for the air duct. Each test checks that
 * the matching fragment is shown, then presses its buttons and reads the last "sh" message.
 * openRemote fills the screen and hubId fields that sh() relies on, so every test must call it
 * first. Clicks, picker answers and row taps go through the statically imported Home helpers.
 */
package com.alrelix.iotandroid.smarthome;

import static com.alrelix.iotandroid.smarthome.Home.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseConstant;
import com.alrelix.iotandroid.utils.IotByteUtils;
import com.alrelix.iotandroid.view.activity.ArProSelectAcitivity;
import com.alrelix.iotandroid.view.activity.ArSelectAcitivity;
import com.alrelix.iotandroid.view.fragment.device.DeviceWindyFragment;
import com.alrelix.iotandroid.view.fragment.smarthome.DeviceSmartHomeActivity;
import com.alrelix.iotandroid.view.fragment.smarthome.SmartAirCopyFragment;
import com.alrelix.iotandroid.view.fragment.smarthome.SmartCurtainFragment;
import com.alrelix.iotandroid.view.fragment.smarthome.SmartTvFragment;
import com.aliyun.alink.linkkit.api.LinkKit;

import com.alrelix.iotandroid.utils.IotByteUtils;
import com.alrelix.iotandroid.view.fragment.device.DeviceWindyFragment;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import server.ControlApi;
import org.robolectric.RobolectricTestRunner;

/** The IR/RF controls of a smart-home hub (DeviceSmartHomeActivity): what each button sends to the hub. */
@RunWith(RobolectricTestRunner.class)
public class SmartHomeControlsTest {
    /**
     * Both fields are set by openRemote. JUnit makes a new instance for each test, so they never
     * carry over from another test.
     */
    private DeviceSmartHomeActivity screen;
    private long hubId;

    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    /** Opens the hub with a remote of that type on it, and taps the remote in the hub's list. */
    private ControlApi.Control openRemote(int rcId, String name) throws Exception {
        signIn();
        com.alrelix.iotandroid.bean.response.DeviceListResponse.ItemsBean hub = device(130, 130);
        hubId = hub.getDetails().getId();
        ControlApi.Control remote = control(hubId, rcId, name);
        screen = open(DeviceSmartHomeActivity.class, hub);
        tapControl(screen, screen.mAdapter, remote);
        return remote;
    }

    /**
     * Returns the inner "sh" object of the last message sent with that key. It first checks that
     * the message names this test's hub in detailsId, so a message for another hub cannot pass.
     */
    private JSONObject sh() throws Exception {
        JSONObject message = lastSent("sh");
        assertEquals("" + hubId, message.getString("detailsId"));
        return message.getJSONObject("sh");
    }

    /** No placeholder above the names: the letter heading (written only while the side index is
     * touched) starts hidden and the line above each row's name starts empty. */
    private static void noPlaceholders(android.app.Activity pick) {
        assertFalse(pick.findViewById(R.id.tv_letter).isShown());
        RecyclerView list = pick.findViewById(R.id.recyclerView);
        // Binds at most the first ten rows, calling createViewHolder and bindViewHolder directly
        // so no layout pass is needed. Rows whose layout has no tv_name are skipped.
        for (int i = 0; i < Math.min(10, list.getAdapter().getItemCount()); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(holder, i);
            TextView above = holder.itemView.findViewById(R.id.tv_name);
            if (above != null) assertEquals("", above.getText().toString());
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void airConditionerBrandModeAndTemperatureReachTheHub() throws Exception {
        ControlApi.Control remote = openRemote(52, "Living room AC");
        assertTrue(shown(screen) instanceof SmartAirCopyFragment);
        click(screen.findViewById(R.id.tv_p_tv));
        // The lambda works on the brand picker that the tap opens. Because it cannot throw the
        // checked InterruptedException from tapRow, that exception is wrapped in an
        // AssertionError.
        answer(screen, ArSelectAcitivity.class, pick -> {
            noPlaceholders(pick);
            try {
                tapRow(pick.findViewById(R.id.recyclerView), R.id.tv_wifi_state, "Haier");
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        // The brand's second model (ArProSelectAcitivity).
        click(screen.findViewById(R.id.tv_m_tv));
        answer(screen, ArProSelectAcitivity.class, pick -> {
            noPlaceholders(pick);
            try {
                tapRow(pick.findViewById(R.id.recyclerView), R.id.tv_wifi_state, "Haier 2");
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        // Heat mode is chosen, then one add tap raises the temperature from 26, the start also
        // assumed in IrRulesTest, to the 27 expected in "t".
        click(screen.findViewById(R.id.iv_btn_mode_heat));
        click(screen.findViewById(R.id.iv_btn_add));

        JSONObject sh = sh();
        assertEquals("" + remote.id, sh.getString("cId"));
        JSONObject ac = sh.getJSONObject("ac");
        assertEquals(27, ac.getInt("t"));
        // The brand's second model is its second protocol entry, which IrRulesTest shows as
        // protocol 3 and model 4. These values go out as "p" and "m".
        assertEquals(3, ac.getInt("p"));
        assertEquals(4, ac.getInt("m"));
        assertEquals(2, ac.getInt("md"));
    }

    @Test
    public void tvRemoteSendsItsKey() throws Exception {
        ControlApi.Control tv = openRemote(53, "Bedroom TV");
        assertTrue(shown(screen) instanceof SmartTvFragment);
        click(screen.findViewById(R.id.iv_switch_add));
        JSONObject sh = sh();
        assertEquals(53, sh.getInt("rcId"));
        assertEquals(2, sh.getInt("rcState"));
        assertEquals("" + tv.id, sh.getString("cId"));
    }

    @Test
    public void curtainOpensStopsAndCloses() throws Exception {
        openRemote(57, "Curtain");
        assertTrue(shown(screen) instanceof SmartCurtainFragment);
        // Each button is pressed in order, and the rcState of the message it sent is stored at the
        // same index. Open gives 2, pause gives 1 and close gives 3.
        int[] sent = new int[3];
        int[] buttons = {R.id.iv_btn_open_curtain, R.id.iv_btn_pause_curtain, R.id.iv_btn_close_curtain};
        for (int i = 0; i < 3; i++) {
            click(screen.findViewById(buttons[i]));
            sent[i] = sh().getInt("rcState");
        }
        org.junit.Assert.assertArrayEquals(new int[]{2, 1, 3}, sent);
    }

    @Test
    public void airDuctSwingsThenStops() throws Exception {
        ControlApi.Control duct = openRemote(55, "Air duct");
        assertTrue(shown(screen) instanceof DeviceWindyFragment);
        click(screen.findViewById(R.id.btn_windy_updown));
        // The on message is read before the off button is pressed, because sh() returns only the
        // latest message.
        JSONObject on = sh();
        click(screen.findViewById(R.id.btn_windy_updown_close));
        JSONObject off = sh();
        assertEquals(55, off.getInt("rcId"));
        assertEquals("" + duct.id, off.getString("cId"));
        // The duct's rcState values are the IotByteUtils constants for opening and closing the
        // swing, in that order.
        org.junit.Assert.assertArrayEquals(new int[]{IotByteUtils.FAN_OPEN_SHAKING, IotByteUtils.FAN_CLOSE_SHAKING},
                new int[]{on.getInt("rcState"), off.getInt("rcState")});
    }
}
