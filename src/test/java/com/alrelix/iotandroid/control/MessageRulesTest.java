/*
 * Checks, without any screen, the control messages the switch code builds. The binary door frame
 * is compared field by field as a hex string. A switch message is serialised with GsonUtils and
 * must carry a signature only when its id is long enough. A relay report is parsed into
 * AliControlsBean, and a missing mode must come back as null.
 */
package com.alrelix.iotandroid.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.bean.domain.control.DoorControlStruct;
import com.alrelix.iotandroid.bean.domain.control.SingleChipData;
import com.alrelix.iotandroid.bean.domain.control.WiFiMessageControl;
import com.alrelix.iotandroid.bean.domain.control.WiFiSwitchMessage;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The control messages the switch screens build. */
@RunWith(RobolectricTestRunner.class)
public class MessageRulesTest {

    /** The P2P frame: header, tag 1, content length in bytes, then type/num/state, the 19-byte user id, door, end mark. */
    @Test
    public void singleChipFrameCarriesItsContentLength() {
        // Takes the header 0x55555555, tag value 25 and a door struct built from 1, 3, 11, the
        // user id "ab" and 2.
        SingleChipData frame = new SingleChipData(0x55555555, 25, new DoorControlStruct(1, 3, 11, "ab", 2));
        String hex = frame.toHexString();
        // The first 8 bytes, as 16 hex characters, are the header, then 0001, then the content
        // length 0x0020, which is 32 bytes.
        assertEquals("55555555" + "0001" + "0020", hex.substring(0, 16));
        String content = hex.substring(16);
        // 32 bytes of content give 64 hex characters, so the length field matches what follows it.
        assertEquals(0x20 * 2, content.length());
        // Three 2-byte fields: 0001, 0002, then 000b, which is state 11.
        assertEquals("0001" + "0002" + "000b", content.substring(0, 12));
        // The user id "ab" is the bytes 61 62, padded with zero bytes to 19 bytes: 4 plus 34 hex
        // characters make 38.
        assertEquals("6162" + "0".repeat(34), content.substring(12, 50));
        // One byte 00, the 2-byte field 0003, then the 4-byte end mark. In all, 6 + 19 + 1 + 2 + 4
        // = 32 bytes.
        assertEquals("00" + "0003" + "eeeeeeee", content.substring(50));
        // getLength counts hex characters, here 16 + 64 = 80, not bytes.
        assertEquals(hex.length(), frame.getLength());
    }

    /** A switch control is signed (time, verify, v) only for ids of 19 characters or more. */
    @Test
    public void switchMessageIsSignedOnlyForLongIds() {
        JsonObject shortId = json(new WiFiSwitchMessage("501", "u", 1, "888888",
                Collections.singletonList(new WiFiMessageControl(2, 11, 1))));
        // The id "501" has 3 characters, too short for signing, so no verify field is added.
        assertFalse(shortId.has("verify"));
        assertEquals(2, shortId.getAsJsonArray("controls").get(0).getAsJsonObject().get("num").getAsInt());

        // This id has exactly 19 characters, the shortest length that is signed.
        JsonObject longId = json(new WiFiSwitchMessage("1234567890123456789", "u", 1, "888888",
                Collections.singletonList(new WiFiMessageControl(2, 11, 1))));
        assertTrue(longId.has("time"));
        // Both signature fields are 8 characters long.
        assertEquals(8, longId.get("verify").getAsString().length());
        assertEquals(8, longId.get("v").getAsString().length());
    }

    /** A relay report without its mode (rm) reads as no mode, beside the values it carries. */
    @Test
    public void relayReportWithoutModeReadsNoMode() {
        // The JSON has no "rm" field, and "realy" is the key the bean reads.
        AliControlsBean report = GsonUtils.getInstance().fromJson("{\"type\":97,\"realy\":{\"ac\":30,\"t\":12}}", AliControlsBean.class);
        // A missing field stays null in the boxed getter instead of becoming 0.
        assertNull(report.getRealy().getRm());
        assertEquals(30, (int) report.getRealy().getAc());
    }

    private static JsonObject json(Object message) {
        // Serialises with the app's own Gson setup and parses the result back, so the checks see
        // the field names that would be sent.
        return JsonParser.parseString(GsonUtils.getInstance().toJson(message)).getAsJsonObject();
    }
}
