/*
 * Holds a control-panel message carrying a list of WiFiMessageControl entries, identity fields and
 * check strings, and can pass through a Parcel. The constructor builds time, verify and v as
 * WiFiRemoteMessage does, with time in seconds. writeToParcel and the Parcel constructor then move
 * a fixed subset of fields in matching order.
 */
package com.alrelix.iotandroid.bean.domain.control;

import android.os.Parcel;
import android.os.Parcelable;

import com.alrelix.iotandroid.utils.MD5Utils;

import java.util.List;

/**
 * @ClassName: WiFiSwitchMessage
 * @Description: 控制面板消息
 */
public class WiFiSwitchMessage implements Parcelable {
    WifiRemoteControl hr;
    int sM;
    String detailsId, userId;
    int type;
    String password;
    List<WiFiMessageControl> controls;
    String time, verify, v;

    public WifiRemoteControl getHr() {
        return hr;
    }

    public void setHr(WifiRemoteControl hr) {
        this.hr = hr;
    }

    public int getsM() {
        return sM;
    }

    public void setsM(int sM) {
        this.sM = sM;
    }

    public WiFiSwitchMessage(String detailsId, String userId, int type, String password, List<WiFiMessageControl> controls) {
        this.detailsId = detailsId;
        this.userId = userId;
        this.type = type;
        this.controls = controls;
        // With fewer than 19 characters in detailsId, time, verify and v stay null; a null
        // detailsId throws here.
        if (detailsId.length() >= 18 + 1) {//身份证的长度大于18位可以进行校验
            time = ""+System.currentTimeMillis() / 1000;
            verify = MD5Utils.encode(detailsId.substring(0, 8) + time + detailsId.substring(8, detailsId.length())).substring(8, 16);
            v = MD5Utils.encode(detailsId.substring(0, 8) + time + detailsId.substring(8, detailsId.length())+userId).substring(8, 16);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read field for field in this write order. hr, sM and v are
        // not written, so a copy rebuilt from a Parcel has them null or 0.
        dest.writeString(this.detailsId);
        dest.writeString(this.userId);
        dest.writeInt(this.type);
        dest.writeString(this.password);
        dest.writeTypedList(this.controls);
        dest.writeString(this.time);
        dest.writeString(this.verify);
    }

    protected WiFiSwitchMessage(Parcel in) {
        this.detailsId = in.readString();
        this.userId = in.readString();
        this.type = in.readInt();
        this.password = in.readString();
        // Each list element is rebuilt through WiFiMessageControl.CREATOR, so it goes through that
        // class's Parcel constructor, matching writeTypedList above.
        this.controls = in.createTypedArrayList(WiFiMessageControl.CREATOR);
        this.time = in.readString();
        this.verify = in.readString();
    }

    public static final Parcelable.Creator<WiFiSwitchMessage> CREATOR = new Parcelable.Creator<WiFiSwitchMessage>() {
        @Override
        public WiFiSwitchMessage createFromParcel(Parcel source) {
            return new WiFiSwitchMessage(source);
        }

        @Override
        public WiFiSwitchMessage[] newArray(int size) {
            return new WiFiSwitchMessage[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
