/*
 * Carries a request record and, when the user id is long enough, stamps it at construction with a
 * seconds timestamp and an 8-character MD5 excerpt in verify. It is Parcelable, so writeToParcel
 * and the Parcel constructor must write and read the same fields in the same order.
 */
package com.alrelix.iotandroid.bean.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.alrelix.iotandroid.utils.MD5Utils;

public class LogRequest implements Parcelable {
    String detailsId;
    String userId;
    Integer controlNum;
    String controlState;
    String requestType;
    Integer type;
    Long time;
    String verify;

    public String getDetailsId() {
        return detailsId;
    }

    public void setDetailsId(String detailsId) {
        this.detailsId = detailsId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getControlNum() {
        return controlNum;
    }

    public void setControlNum(Integer controlNum) {
        this.controlNum = controlNum;
    }

    public String getControlState() {
        return controlState;
    }

    public void setControlState(String controlState) {
        this.controlState = controlState;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public LogRequest(String detailsId, String userId, Integer controlNum, String controlState, String requestType, Integer type) {
        this.detailsId = detailsId;
        this.userId = userId;
        this.controlNum = controlNum;
        this.controlState = controlState;
        this.requestType = requestType;
        this.type =type;
        // Signing needs at least 19 characters in userId; a shorter id leaves time and verify
        // null, and a null userId throws NullPointerException here.
        if (userId.length()>=19) {
            this.time = System.currentTimeMillis() / 1000;
            //(前8位+时间戳+其余部分)的md5取第8到16位
            String s = MD5Utils.encode(userId.substring(0, 8) + time + userId.substring(8, userId.length())).substring(8, 16);
            this.verify = s;
        }
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel data is positional, so this order must mirror the Parcel constructor field for
        // field.
        dest.writeString(this.detailsId);
        dest.writeString(this.userId);
        // writeValue is used for the boxed Integer and Long fields so a null is written and later
        // read back as null rather than failing on unboxing.
        dest.writeValue(this.controlNum);
        dest.writeString(this.controlState);
        dest.writeString(this.requestType);
        dest.writeValue(this.type);
        dest.writeValue(this.time);
        dest.writeString(this.verify);
    }

    protected LogRequest(Parcel in) {
        this.detailsId = in.readString();
        this.userId = in.readString();
        // The class loader passed to readValue lets it rebuild the boxed value; the casts match
        // the types written in writeToParcel.
        this.controlNum = (Integer) in.readValue(Integer.class.getClassLoader());
        this.controlState = in.readString();
        this.requestType = in.readString();
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.time = (Long) in.readValue(Long.class.getClassLoader());
        this.verify = in.readString();
    }

    public static final Parcelable.Creator<LogRequest> CREATOR = new Parcelable.Creator<LogRequest>() {
        @Override
        public LogRequest createFromParcel(Parcel source) {
            return new LogRequest(source);
        }

        @Override
        public LogRequest[] newArray(int size) {
            return new LogRequest[size];
        }
    };
}
