/*
 * Pairs a name with an on/off flag that starts false, and parcels both as a string followed by a
 * single byte.
 */
package com.alrelix.iotandroid.bean.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceFunBean implements Parcelable {

    private String name;
    private boolean state = false;


    public DeviceFunBean(String name) {
        this.name = name;

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // The boolean travels as byte 1 or 0, and the Parcel constructor reads any non-zero byte
        // as true, so the two must stay in this order.
        dest.writeByte(this.state ? (byte) 1 : (byte) 0);
    }

    protected DeviceFunBean(Parcel in) {
        this.name = in.readString();
        this.state = in.readByte() != 0;
    }

    /**
     * There is no no-arg constructor, so new instances come only from the name constructor or from
     * this creator.
     */
    public static final Parcelable.Creator<DeviceFunBean> CREATOR = new Parcelable.Creator<DeviceFunBean>() {
        @Override
        public DeviceFunBean createFromParcel(Parcel source) {
            return new DeviceFunBean(source);
        }

        @Override
        public DeviceFunBean[] newArray(int size) {
            return new DeviceFunBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
