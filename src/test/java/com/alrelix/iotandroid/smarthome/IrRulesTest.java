/*
 * Checks the rules behind the hub's infrared air-conditioner commands under Robolectric: the
 * bundled brand lists parse into letter groups carrying protocol and model codes, the set
 * temperature cannot pass 30, and a device whose area does not match the user's gets no command.
 * The two screen tests build a hub and a remote with the statically imported Home helpers, open
 * DeviceSmartHomeActivity on the hub, tap the remote in its list, and then count the messages sent
 * with an "sh" key before and after a tap.
 */
package com.alrelix.iotandroid.smarthome;

import static com.alrelix.iotandroid.smarthome.Home.*;
import static org.junit.Assert.assertEquals;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.AirBean;
import com.alrelix.iotandroid.utils.ir.IRPlistBean;
import com.alrelix.iotandroid.utils.ir.irPlistUtils;
import com.alrelix.iotandroid.view.fragment.smarthome.DeviceSmartHomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The rules the IR air-conditioner commands rest on: the brand files, the temperature range, the area. */
@RunWith(RobolectricTestRunner.class)
public class IrRulesTest {

    /**
     * Runs once before every test of the class, so the backend is up before any parser or screen
     * is used.
     */
    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    /** The brand files as the parsers read them: groups by letter, each brand with its protocol/model codes. */
    @Test
    public void brandFilesGiveEachBrandItsCodes() {
        // The empty list passed in is what the parser fills, and the three expected groups hold
        // only for the brand file bundled with the test resources.
        List<IRPlistBean> groups = irPlistUtils.getInstance().parserPlist(RuntimeEnvironment.getApplication(), new ArrayList<>());
        assertEquals(3, groups.size());
        // This is the second letter group and its first brand. Index 1 of its protocol list is
        // that brand's second entry, which holds model 4 and protocol 3.
        IRPlistBean.Protocol haier = groups.get(1).getItems().get(0);
        assertEquals("Haier", haier.getEnName());
        assertEquals(2, haier.getProtocol().size());
        assertEquals(4, haier.getProtocol().get(1).getModel());
        assertEquals(3, haier.getProtocol().get(1).getProtocol());

        // The brand list is read a second way here. Its second brand's first protocol entry must
        // carry protocol 2.
        List<AirBean> brands = AirBean.getAll(RuntimeEnvironment.getApplication(), null);
        assertEquals("Midea", brands.get(1).getEnName());
        assertEquals(2, brands.get(1).getProtocol().get(0).getProtocol());
    }

    /** 30 is the top of the range: a further tap sends nothing and the display stays. */
    @Test
    public void temperatureStopsAtThirty() throws Exception {
        signIn();
        com.alrelix.iotandroid.bean.response.DeviceListResponse.ItemsBean hub = device(130, 130);
        server.ControlApi.Control ac = control(hub.getDetails().getId(), 52, "Study AC");
        DeviceSmartHomeActivity screen = open(DeviceSmartHomeActivity.class, hub);
        tapControl(screen, screen.mAdapter, ac);
        // The loop runs for i = 26, 27, 28 and 29, which is four taps. Starting from 26, the taps
        // raise the temperature to 30, and the last one sends t = 30.
        for (int i = 26; i < 30; i++) {
            screen.findViewById(R.id.iv_btn_add).performClick();
            idle();
        }
        assertEquals(30, lastSent("sh").getJSONObject("sh").getJSONObject("ac").getInt("t"));
        // The count of "sh" messages is taken just before the extra tap. An equal count afterwards
        // proves that the tap at 30 sent nothing.
        int sent = sentWith("sh");
        screen.findViewById(R.id.iv_btn_add).performClick();
        idle();
        assertEquals(sent, sentWith("sh"));
        assertEquals("30", ((TextView) screen.findViewById(R.id.tv_temperature)).getText().toString());
    }

    /** A device of another area (not the user's area + 100) gets no command; the user is told. */
    @Test
    public void deviceOfAnotherAreaGetsNothing() throws Exception {
        signIn();
        com.alrelix.iotandroid.bean.response.DeviceListResponse.ItemsBean item = device(130, 130);
        // The area is changed on the bean before the screen opens, so the screen sees area 104
        // when it handles the tap.
        item.getDetails().getAliyun().setAreaId(104);
        server.ControlApi.Control tv = control(item.getDetails().getId(), 53, "Hall TV");
        DeviceSmartHomeActivity screen = open(DeviceSmartHomeActivity.class, item);
        tapControl(screen, screen.mAdapter, tv);
        // The "sh" message count is taken before the switch key is pressed. An unchanged count,
        // together with the cross-zone toast, shows that the command was refused.
        int sent = sentWith("sh");
        screen.findViewById(R.id.iv_switch_add).performClick();
        idle();
        assertEquals(sent, sentWith("sh"));
        org.junit.Assert.assertTrue(ShadowToast.showedToast(screen.getString(R.string.iot_net_cross_zone)));
    }
}
