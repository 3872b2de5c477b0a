/*
 * Checks two message formats the add flows depend on, without any screens. ByteBufferPool gathers
 * Bluetooth notification bytes and returns each complete JSON packet that ends at a zero byte.
 * MyInitUdpInfo serialized with Gson must carry a verify field for a long details id and none for
 * a short one.
 */
package com.alrelix.iotandroid.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.alrelix.iotandroid.bean.udp.MyInitUdpInfo;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.ByteBufferPool;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.MD5Utils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/** The messages the provisioning flows rest on: the device's notifications split into packets,
 * and the signed restart message sent once the device is added. */
@RunWith(RobolectricTestRunner.class)
public class ProvisionMessagesTest {

    /**
     * Encodes as UTF-8, the same encoding the app's packets use.
     */
    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    @Test
    public void notificationsAreSplitAtTheZeroByteAndBadPacketsDropped() {
        // One pool receives all the merges, so bytes that are still pending carry over from one
        // merge to the next.
        ByteBufferPool pool = new ByteBufferPool();
        pool.merge(bytes("{\"type\":666,"));
        assertNull(pool.getNextPacket());                 // half a packet waits for the rest
        pool.merge(bytes("\"statusType\":44805}\0{\"type\":1}\0not json\0"));
        assertEquals("{\"type\":666,\"statusType\":44805}", pool.getNextPacket());
        assertEquals("{\"type\":1}", pool.getNextPacket());
        assertNull(pool.getNextPacket());                 // not JSON: dropped
        // 2048 zero bytes.
        pool.merge(new byte[2048]);                       // overflow empties the pool
        assertNull(pool.getNextPacket());
    }

    @Test
    public void theRestartMessageIsSignedWithTheDetailsIdAndTime() {
        String detailsId = "1234567890123456789";
        // The four constructor values are used as they stand; only statusType is checked below.
        MyInitUdpInfo info = new MyInitUdpInfo(0, 44802, 0, 44801);
        info.setDetailsId(detailsId);
        JsonObject json = JsonParser.parseString(GsonUtils.getInstance().toJson(info)).getAsJsonObject();
        // The time is read back from the JSON, so the expected signature uses the same value the
        // message carries.
        long time = json.get("time").getAsLong();
        // Example: the id is split after eight characters, giving "12345678" + time +
        // "90123456789". That string is hashed with MD5, and characters 8 to 15 of the hash must
        // equal verify.
        assertEquals(MD5Utils.encode("12345678" + time + "90123456789").substring(8, 16), json.get("verify").getAsString());
        assertEquals(44801, json.get("statusType").getAsInt());

        MyInitUdpInfo shortId = new MyInitUdpInfo(0, 44802, 0, 44801);
        shortId.setDetailsId("5001");                     // shorter ids carry no signature
        assertFalse(JsonParser.parseString(GsonUtils.getInstance().toJson(shortId)).getAsJsonObject().has("verify"));
    }
}
