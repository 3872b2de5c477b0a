/*
 * Holds one control entry of a device reply and passes it between Android components as a
 * Parcelable. writeToParcel writes the seven fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. The two must change together
 * whenever a field is added, removed or reordered.
 */
package com.alrelix.iotandroid.bean.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of a device reply's controls list: which output (num) of which type, its state, and
 * for learned keys the key number, key type, input type and frequency.
 */
public class ControlsBean implements Parcelable {
    private int num;
    private int state;
    private int type;
    private String keyNum;
    private int keyType;
    private int inType;
    private double mhz;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getKeyNum() {
        return keyNum;
    }

    public void setKeyNum(String keyNum) {
        this.keyNum = keyNum;
    }

    public int getKeyType() {
        return keyType;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    public int getInType() {
        return inType;
    }

    public void setInType(int inType) {
        this.inType = inType;
    }

    public double getMhz() {
        return mhz;
    }

    public void setMhz(double mhz) {
        this.mhz = mhz;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order num, state, type, keyNum, keyType, inType, mhz is the whole layout of the
     * parcel, and the Parcel constructor depends on it exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.num);
        dest.writeInt(this.state);
        dest.writeInt(this.type);
        // writeString accepts null, so a control with no learned key number can still be parcelled
        // and comes back with keyNum null.
        dest.writeString(this.keyNum);
        dest.writeInt(this.keyType);
        dest.writeInt(this.inType);
        dest.writeDouble(this.mhz);
    }

    public ControlsBean() {
    }

    /**
     * Reads in the same order writeToParcel wrote; if the orders drift apart, every later field
     * takes the wrong value.
     */
    protected ControlsBean(Parcel in) {
        this.num = in.readInt();
        this.state = in.readInt();
        this.type = in.readInt();
        this.keyNum = in.readString();
        this.keyType = in.readInt();
        this.inType = in.readInt();
        this.mhz = in.readDouble();
    }

    /**
     * Android finds this static field by name to rebuild ControlsBean objects, and arrays of them
     * through newArray, from a Parcel.
     */
    public static final Parcelable.Creator<ControlsBean> CREATOR = new Parcelable.Creator<ControlsBean>() {
        @Override
        public ControlsBean createFromParcel(Parcel source) {
            return new ControlsBean(source);
        }

        @Override
        public ControlsBean[] newArray(int size) {
            return new ControlsBean[size];
        }
    };
}
