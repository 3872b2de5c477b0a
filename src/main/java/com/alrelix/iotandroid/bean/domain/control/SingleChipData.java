/*
 * Serializes a DoorControlStruct into hex text in two layouts. toHexString writes header, dataTag,
 * a content byte count, then content with a fixed-width userId and a trailer; toHexStringInfo
 * omits dataTag and the trailer. Both need doorControl set with a non-null userId, and both
 * overwrite length.
 */
package com.alrelix.iotandroid.bean.domain.control;

import com.clj.fastble.utils.ConvertUtils;

import java.io.Serializable;

/**
 * @ClassName: SingleChipData
 * @Description: WiFi单片机结构体
 */
public class SingleChipData implements Serializable {
    int header, dataTag, length;
    DoorControlStruct doorControl;

    public int getHeader() {
        return header;
    }

    public int getLength() {
        return length;
    }

    public void setDoorControl(DoorControlStruct doorControl) {
        this.doorControl = doorControl;
    }

    public SingleChipData(int header, int length, DoorControlStruct doorControl) {
        this.header = header;
        this.dataTag = 1;
        this.length = length;
        this.doorControl = doorControl;
    }

    public String toHexString() {
        // userId's byte hex goes through addZeroForNumRight with width 38, two hex characters for
        // each of 19 bytes.
        String userId = ConvertUtils.addZeroForNumRight(ConvertUtils.byte2Hex(doorControl.getUserId().getBytes()), 19 * 2);
        String contentHeader = ConvertUtils.addZeroForNum(Integer.toHexString(doorControl.getType()), 4) +
                ConvertUtils.addZeroForNum(Integer.toHexString(doorControl.getControlNum()), 4) + ConvertUtils.addZeroForNum(Integer.toHexString(doorControl.getState()), 4);
        // inType is appended as decimal text after "000", so a value from 0 to 9 fills four
        // characters, e.g. 3 gives "0003". Larger values lengthen content, and contentLen follows
        // because it is computed afterwards.
        String content = contentHeader + userId + "00" + "000" + doorControl.getInType() + "eeeeeeee";
        String contentLen = ConvertUtils.addZeroForNum(Integer.toHexString(content.length() / 2), 4);
        String headerHex = Integer.toHexString(header), dataTagLen = ConvertUtils.addZeroForNum(Integer.toHexString(dataTag), 4);
        // length ends up as the hex character count of the returned string, not a byte count.
        length = (headerHex + dataTagLen + contentLen + content).length();
        return headerHex + dataTagLen + contentLen + content;
    }

    public String toHexStringInfo() {
        String userId = ConvertUtils.byte2Hex(doorControl.getUserId().getBytes());
        String contentHeader = ConvertUtils.addZeroForNum(Integer.toHexString(doorControl.getType()), 4) +
                ConvertUtils.addZeroForNum(Integer.toHexString(doorControl.getControlNum()), 4) + ConvertUtils.addZeroForNum(Integer.toHexString(doorControl.getState()), 4);
        String content = contentHeader + userId + "00";
        String contentLen = ConvertUtils.addZeroForNum(Integer.toHexString(content.length() / 2), 4);
        String headerHex = Integer.toHexString(header);
        length = (headerHex + contentLen + content).length();
        return headerHex + contentLen + content;
    }
}
