/*
 * Builds a hex-text frame from a BluetoothSerialNumControl or a BluetoothIDControl. Each
 * setBodyInfo overload converts the control's fields to hex through ConvertUtils and joins them
 * into body. It then sets head from body's byte count and sets a constant footer. toHexString
 * concatenates head, body and footer, so a setBodyInfo call must come first; before it every field
 * is null and the result is "nullnullnull".
 */
package com.alrelix.iotandroid.bean.domain.bluetooth;

import android.os.Parcel;
import android.os.Parcelable;

import com.clj.fastble.utils.ConvertUtils;

/**
 * @class: BlueteoothSend 自定义蓝牙数据接口请求体
 */
public class BlueteoothSend implements Parcelable {

    public String head, footer, body;

    public void setBodyInfo(BluetoothSerialNumControl bluetoothSerialNumControl) {
        // Concatenation order is the frame's field order. getSerialNum and getVerifyCode must be
        // non-null, since getBytes is called on them.
        body = ConvertUtils.addZeroForNum(Integer.toHexString(bluetoothSerialNumControl.getType()), 4) +
                ConvertUtils.addZeroForNumRight(ConvertUtils.byte2Hex(bluetoothSerialNumControl.getSerialNum().getBytes()), 40) +
                ConvertUtils.addZeroForNumRight(ConvertUtils.byte2Hex(bluetoothSerialNumControl.getVerifyCode().getBytes()), 40) +
                ConvertUtils.addZeroForNum(Integer.toHexString(bluetoothSerialNumControl.getControlNum()), 4) + ConvertUtils.addZeroForNum(Integer.toHexString(bluetoothSerialNumControl.getControlState()), 4) +
                ConvertUtils.addZeroForNum(Integer.toHexString(bluetoothSerialNumControl.getControlType()), 4);
        // body holds two hex characters per byte, so halving its length gives the byte count
        // placed in head; for example 96 characters give 48, written by Integer.toHexString as
        // "30".
        int bodyLength = body.length() / 2;
        // The middle value 2 marks a serial-number frame; the ID overload writes 1 in the same
        // place.
        head = ConvertUtils.addZeroForNum(Integer.toHexString(0x55555555), 4) + ConvertUtils.addZeroForNum(Integer.toHexString(2), 4) + ConvertUtils.addZeroForNum(Integer.toHexString(bodyLength), 4);
        footer = ConvertUtils.addZeroForNum(Long.toHexString(0xeeeeeeeeL), 4);
    }

    public void setBodyInfo(BluetoothIDControl bluetoothIDControl) {
        // getVerify is set only when the control's detailsId has at least 19 characters; otherwise
        // it is null and getBytes throws, so only such controls can be encoded here.
        body = ConvertUtils.addZeroForNum(Integer.toHexString(bluetoothIDControl.getType()), 4) +
                ConvertUtils.addZeroForNum(Integer.toHexString(bluetoothIDControl.getIsSuper()), 2) +
                ConvertUtils.addZeroForNumRight(ConvertUtils.byte2Hex(bluetoothIDControl.getDetailsId().getBytes()), 29) +
                ConvertUtils.addZeroForNumRight(ConvertUtils.byte2Hex(bluetoothIDControl.getPwd().getBytes()), 24) +
                ConvertUtils.addZeroForNum(Integer.toHexString(bluetoothIDControl.getControlNum()), 4) + ConvertUtils.addZeroForNum(Integer.toHexString(bluetoothIDControl.getControlState()), 4) +
                ConvertUtils.addZeroForNum(Integer.toHexString(bluetoothIDControl.getControlType()), 4) +
                ConvertUtils.addZeroForNum(Long.toHexString(bluetoothIDControl.getInType()), 4) +
                ConvertUtils.addZeroForNumRight(ConvertUtils.byte2Hex(bluetoothIDControl.getVerify().getBytes()), 16);
        int bodyLength = body.length() / 2;
        head = ConvertUtils.addZeroForNum(Integer.toHexString(0x55555555), 4) + ConvertUtils.addZeroForNum(Integer.toHexString(1), 4) + ConvertUtils.addZeroForNum(Integer.toHexString(bodyLength), 4);
        footer = ConvertUtils.addZeroForNum(Long.toHexString(0xeeeeeeeeL), 4);
    }

    public String toHexString() {
        return head + body + footer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read in this same order of head, footer, body, or the fields
        // come back swapped.
        dest.writeString(this.head);
        dest.writeString(this.footer);
        dest.writeString(this.body);
    }

    public BlueteoothSend() {
    }

    protected BlueteoothSend(Parcel in) {
        this.head = in.readString();
        this.footer = in.readString();
        this.body = in.readString();
    }

    public static final Parcelable.Creator<BlueteoothSend> CREATOR = new Parcelable.Creator<BlueteoothSend>() {
        @Override
        public BlueteoothSend createFromParcel(Parcel source) {
            return new BlueteoothSend(source);
        }

        @Override
        public BlueteoothSend[] newArray(int size) {
            return new BlueteoothSend[size];
        }
    };
}
