package com.alrelix.iotandroid.control;

import static org.junit.Assert.assertEquals;

import com.alrelix.iotandroid.bean.domain.bluetooth.BlueteoothSend;
import com.alrelix.iotandroid.bean.domain.bluetooth.BluetoothIDControl;
import com.alrelix.iotandroid.bean.domain.bluetooth.BluetoothSerialNumControl;
import com.alrelix.iotandroid.utils.IotByteUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Bluetooth frames (header, tag, body length in bytes, fixed-width fields, end mark) and the IR command codes. */
@RunWith(RobolectricTestRunner.class)
public class ByteRulesTest {
    private static final String ID = "1234567890123456789";

    private static String hex(String s) {
        StringBuilder b = new StringBuilder();
        for (byte c : s.getBytes()) {
            b.append(String.format("%02x", c));
        }
        return b.toString();
    }

    /** A door press: the button goes in the type field, the press type in inType, the door in the number field. */
    @Test
    public void idControlFrameForADoor() {
        BluetoothIDControl control = new BluetoothIDControl(1, 1, ID, "888888", 3, 11, 0, 2);
        BlueteoothSend send = new BlueteoothSend();
        send.setBodyInfo(control);
        String body = "0003" + "01" + hex(ID) + hex("888888") + "000000000000" + "0002" + "000b" + "0000" + "0001"
                + hex(control.getVerify());
        assertEquals("55555555" + "0001" + String.format("%04x", body.length() / 2), send.head);
        assertEquals(body, send.body);
        assertEquals(send.head + body + "eeeeeeee", send.toHexString());
    }

    /** A plain button press (no door) has door type 0 in its inType field. */
    @Test
    public void idControlFrameForAButton() {
        BlueteoothSend send = new BlueteoothSend();
        send.setBodyInfo(new BluetoothIDControl(1, 1, ID, "888888", 2, 11, 0));
        assertEquals("0001" + "01", send.body.substring(0, 6));
        assertEquals("0002" + "000b" + "0000" + "0000", send.body.substring(6 + 38 + 24, 6 + 38 + 24 + 16));
        assertEquals(0x32, Integer.parseInt(send.head.substring(12), 16));
    }

    /** The serial-number frame: tag 2, serial and code each padded to 20 bytes, then number, state, type. */
    @Test
    public void serialNumberFrame() {
        BlueteoothSend send = new BlueteoothSend();
        send.setBodyInfo(new BluetoothSerialNumControl(7, "SN1", "ab", 1, 12, 2));
        assertEquals("55555555" + "0002" + "0030", send.head);
        assertEquals("0007" + hex("SN1") + "0".repeat(34) + hex("ab") + "0".repeat(36) + "0001" + "000c" + "0002", send.body);
    }

    /** Only 16 to 30 degrees have an air-conditioner code. */
    @Test
    public void temperatureCodes() {
        assertEquals(IotByteUtils.AIR_CON_16, IotByteUtils.getNowTInfo(16));
        assertEquals(18, IotByteUtils.getNowTInfo(30));
        assertEquals(0, IotByteUtils.getNowTInfo(31));
    }
}
