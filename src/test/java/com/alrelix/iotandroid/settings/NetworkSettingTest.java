/*
 * Checks a relay's Wi-Fi and Ethernet address settings, from the values the IotSwitch reports to
 * the setup it receives back. Each test signs in a fresh user with a relay, opens its Wi-Fi info,
 * then the Wi-Fi or Ethernet IP editor. It waits for the device's answer, enters addresses through
 * the row popups, and sends with btn_next. The results are read from the IotSwitch's wIp or eIp
 * objects, and for Wi-Fi also from the last message sent to it.
 */
package com.alrelix.iotandroid.settings;

import static com.alrelix.iotandroid.settings.Settings.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.view.activity.device.DeviceSetEthIpActivity;
import com.alrelix.iotandroid.view.activity.device.DeviceSetIpActivity;
import com.alrelix.iotandroid.view.activity.device.DeviceSettingActivity;
import com.alrelix.iotandroid.view.activity.device.DeviceWifiInfoActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import iot.IotSwitch;
import server.UserApi;

/** A device's network settings, read from the device over IoT and sent back to it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class NetworkSettingTest {

    @BeforeClass
    public static void backend() throws Exception {
        // The server isn't kept, because the tests check the device's state and the messages sent
        // to it instead.
        Backend.start();
    }

    @After
    public void closeScreens() {
        close();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Types the address into the IP editor and submits it. */
    private static void enterIp(DeviceSetIpActivity screen, String address) {
        // On the IP editor, the address row has the id rl_wifi_name.
        enterIp(screen, R.id.rl_wifi_name, address);
    }

    /** Types the address into the editor of the row (IP, DNS) and submits it. */
    private static void enterIp(Activity screen, int row, String address) {
        tap(screen.findViewById(row));
        // The popup is found by its name field, which here takes an address.
        View popup = dialogWith(R.id.edit_name);
        ((EditText) popup.findViewById(R.id.edit_name)).setText(address);
        clickRow(popup, screen.getString(R.string.submit));
    }

    /** The subnet mask and gateway the device reported stand in rows labelled by what they are. */
    private static void assertLabelled(Activity screen, String mask, String gateway) {
        // The mask is shown in the tv_serial_number row and the gateway in tv_wifi_pwd_info, each
        // checked along with its label.
        assertEquals(mask, text(screen.findViewById(R.id.tv_serial_number)));
        assertEquals(screen.getString(R.string.ip_subnet_mask), label(screen, R.id.tv_serial_number));
        assertEquals(gateway, text(screen.findViewById(R.id.tv_wifi_pwd_info)));
        assertEquals(screen.getString(R.string.ip_gateway), label(screen, R.id.tv_wifi_pwd_info));
    }

    @Test
    public void staticIpIsCheckedThenSentToTheDevice() throws Exception {
        UserApi.User user = signedIn("13500000011");
        IotSwitch device = relay(user, "Hall");
        DeviceSettingActivity settings = settingsOf("Hall");
        tap(settings.findViewById(R.id.tv_wifi_model));
        DeviceWifiInfoActivity info = next(settings, DeviceWifiInfoActivity.class);
        until(() -> "192.168.1.23".equals(text(info.findViewById(R.id.tv_wifi_ip)))); // from the device's info reply

        tap(info.findViewById(R.id.rl_wifi_ip));
        DeviceSetIpActivity ip = next(info, DeviceSetIpActivity.class);
        until(() -> "192.168.1.23".equals(text(ip.findViewById(R.id.tv_wifi_name)))); // the device's sType 25 answer
        assertLabelled(ip, "255.255.255.0", "192.168.1.1");

        // An empty address is refused with Not_to_be_empty.
        enterIp(ip, "");
        until(() -> dialogSays(ip.getString(R.string.Not_to_be_empty)));
        // 256 is outside the range of one address part, so the address is refused.
        enterIp(ip, "192.168.1.256");
        until(() -> dialogSays(ip.getString(R.string.camera_ip_mac_change_hint2)));
        // An address that starts with 0 is refused with the same message.
        enterIp(ip, "0.1.2.3");
        until(() -> dialogSays(ip.getString(R.string.camera_ip_mac_change_hint2)));
        // After the refusals the row still shows the device's address.
        assertEquals("192.168.1.23", text(ip.findViewById(R.id.tv_wifi_name)));
        enterIp(ip, "192.168.1.50");
        // An accepted address shows at once but reaches the device only through btn_next.
        assertEquals("192.168.1.50", text(ip.findViewById(R.id.tv_wifi_name)));

        tap(ip.findViewById(R.id.btn_next));
        until(() -> "192.168.1.50".equals(device.wIp.get("ip").getAsString()));
        // The setup sent is the last of the messages returned by sent.
        List<JsonObject> sent = sent(10);
        JsonObject setup = sent.get(sent.size() - 1).getAsJsonObject("setup");
        // Setting uses sType 24, while the reading came back as the sType 25 answer.
        assertEquals(24, setup.get("sType").getAsInt());
        JsonObject wIp = setup.getAsJsonObject("ipItem").getAsJsonObject("wIp");
        assertEquals("192.168.1.50", wIp.get("ip").getAsString());
        assertEquals("255.255.255.0", wIp.get("mask").getAsString()); // what it did not change goes back as the device reported it
        // dhcpen 0 goes with a static address.
        assertEquals(0, wIp.get("dhcpen").getAsInt());
    }

    @Test
    public void ethernetIpAndDnsSentToTheDevice() throws Exception {
        UserApi.User user = signedIn("13500000012");
        IotSwitch device = relay(user, "Porch");
        // Opens the relay's Wi-Fi info screen once the device has answered.
        DeviceWifiInfoActivity info = wifiInfoOf("Porch", device);
        assertEquals("192.168.1.24", text(info.findViewById(R.id.tv_Eth_IP)));
        assertEquals(View.VISIBLE, info.findViewById(R.id.rl_Eth_IP).getVisibility()); // it reports a wired address

        tap(info.findViewById(R.id.rl_Eth_IP));
        DeviceSetEthIpActivity eth = next(info, DeviceSetEthIpActivity.class);
        until(() -> "192.168.1.24".equals(text(eth.findViewById(R.id.tv_wifi_name)))); // the device's sType 25 answer
        assertLabelled(eth, "255.255.255.0", "192.168.1.1");
        enterIp(eth, R.id.rl_wifi_name, "192.168.1.60");
        // The DNS row, rl_Clouds_id, takes the first DNS server.
        enterIp(eth, R.id.rl_Clouds_id, "1.1.1.1");

        tap(eth.findViewById(R.id.btn_next));
        until(() -> "192.168.1.60".equals(device.eIp.get("ip").getAsString()));
        assertEquals("1.1.1.1", device.eIp.get("dns1").getAsString());
        // The second DNS server goes back as the device reported it.
        assertEquals("8.8.8.8", device.eIp.get("dns2").getAsString());
        assertEquals("192.168.1.23", device.wIp.get("ip").getAsString()); // the Wi-Fi address stays
    }
}
