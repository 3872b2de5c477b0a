/*
 * Holds one Wi-Fi switch control entry: number, state, type, key number, key type and inType, all
 * boxed so each can be unset. Instances travel inside WiFiSwitchMessage's Parcel as a typed list,
 * using writeToParcel and the Parcel constructor below.
 */
package com.alrelix.iotandroid.bean.domain.control;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName: WiFiMessageControl
 * @Description: WiFi控制类型
 */
public class WiFiMessageControl implements Parcelable {
    private Integer num,state,type,keyType,inType;
    private String keyNum;

    public Integer getInType() {
        return inType;
    }

    public void setInType(int inType) {
        this.inType = inType;
    }

    public String getKeyNum() {
        return keyNum;
    }

    public void setKeyNum(String keyNum) {
        this.keyNum = keyNum;
    }

    public Integer getKeyType() {
        return keyType;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public Integer getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Integer getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public WiFiMessageControl() {
    }

    public WiFiMessageControl(int num, int state, int type) {
        this.num = num;
        this.state = state;
        this.type = type;
    }

    /**
     * Door variant: type goes to inType, num goes to type, and doorNum goes to num.
     */
    public WiFiMessageControl(int num, int state, int type,int doorNum) {
        this.inType = type;
        this.num = doorNum;
        this.state = state;
        this.type = num;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // num, state and type are unboxed by writeInt, so each must be set first, which the
        // no-argument constructor does not do. keyType and inType go through writeValue, which
        // also carries null.
        dest.writeInt(this.num);
        dest.writeInt(this.state);
        dest.writeInt(this.type);
        dest.writeString(this.keyNum);
        dest.writeValue(this.keyType);
        dest.writeValue(this.inType);
    }

    /**
     * Reads in the same order writeToParcel wrote: three ints, the key number string, then the two
     * nullable values.
     */
    protected WiFiMessageControl(Parcel in) {
        this.num = in.readInt();
        this.state = in.readInt();
        this.type = in.readInt();
        this.keyNum = in.readString();
        this.keyType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.inType = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<WiFiMessageControl> CREATOR = new Parcelable.Creator<WiFiMessageControl>() {
        @Override
        public WiFiMessageControl createFromParcel(Parcel source) {
            return new WiFiMessageControl(source);
        }

        @Override
        public WiFiMessageControl[] newArray(int size) {
            return new WiFiMessageControl[size];
        }
    };
}
