/*
 * Holds setting fields built from JSON through Gson and passed between Android components as a
 * Parcel. Every field crosses the parcel. The boxed sType and isApShare go through
 * writeValue/readValue, so a null survives the trip. The Parcel constructor and readFromParcel
 * must read in exactly the order writeToParcel writes.
 */
package com.alrelix.iotandroid.bean.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AliyunSmartSettingItem implements Parcelable {
    private Integer sType;
    private String apPassword;
    private Integer isApShare;
    private long rst;
    private String wP;
    private String wN;

    private List<String> cIds;

    public List<String> getCIds() {
        return cIds;
    }

    public void setCIds(List<String> cIds) {
        this.cIds = cIds;
    }

    /**
     * Gson leaves sType and isApShare null when the JSON lacks them; getsType and getIsApShare
     * then return 0.
     */
    public static AliyunSmartSettingItem objectFromData(String str) {

        return new Gson().fromJson(str, AliyunSmartSettingItem.class);
    }

    /**
     * Pulls the value under key out of the outer JSON with getString, which yields text for a
     * nested object, and parses that; a missing key or bad outer JSON prints the JSONException and
     * returns null.
     */
    public static AliyunSmartSettingItem objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), AliyunSmartSettingItem.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The TypeToken subclass keeps ArrayList<AliyunSmartSettingItem> as the element type at
     * runtime, so Gson builds items instead of maps.
     */
    public static List<AliyunSmartSettingItem> arrayAliyunSmartSettingItemFromData(String str) {

        Type listType = new TypeToken<ArrayList<AliyunSmartSettingItem>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Returns an empty list, not null, when the outer JSON or the key fails; Gson's own parse
     * errors are not caught.
     */
    public static List<AliyunSmartSettingItem> arrayAliyunSmartSettingItemFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<AliyunSmartSettingItem>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();

    }

    public void setwP(String wP) {
        this.wP = wP;
    }

    public void setwN(String wN) {
        this.wN = wN;
    }

    public void setRst(long rst) {
        this.rst = rst;
    }

    public long getRst() {
        return rst;
    }

    public int getsType() {
        return sType == null ? 0 : sType;
    }

    /**
     * A primitive parameter, so once set, sType cannot be returned to null through this class.
     */
    public void setsType(int sType) {
        this.sType = sType;
    }

    public String getApPassword() {
        return apPassword;
    }

    public void setApPassword(String apPassword) {
        this.apPassword = apPassword;
    }

    public int getIsApShare() {
        return isApShare == null ? 0 : isApShare;
    }

    public void setIsApShare(int isApShare) {
        this.isApShare = isApShare;
    }

    public AliyunSmartSettingItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag before the value, which lets a null Integer be written and
        // read back as null.
        dest.writeValue(this.sType);
        dest.writeString(this.apPassword);
        dest.writeValue(this.isApShare);
        // rst is a primitive long, so plain writeLong suffices.
        dest.writeLong(this.rst);
        dest.writeString(this.wP);
        dest.writeString(this.wN);
        dest.writeStringList(this.cIds);
    }

    /**
     * Reuses an existing instance with the same seven reads as the Parcel constructor; any change
     * to the write order has to be made here too.
     */
    public void readFromParcel(Parcel source) {
        this.sType = (Integer) source.readValue(Integer.class.getClassLoader());
        this.apPassword = source.readString();
        this.isApShare = (Integer) source.readValue(Integer.class.getClassLoader());
        this.rst = source.readLong();
        this.wP = source.readString();
        this.wN = source.readString();
        this.cIds = source.createStringArrayList();
    }

    protected AliyunSmartSettingItem(Parcel in) {
        this.sType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.apPassword = in.readString();
        this.isApShare = (Integer) in.readValue(Integer.class.getClassLoader());
        this.rst = in.readLong();
        this.wP = in.readString();
        this.wN = in.readString();
        this.cIds = in.createStringArrayList();
    }

    public static final Creator<AliyunSmartSettingItem> CREATOR = new Creator<AliyunSmartSettingItem>() {
        @Override
        public AliyunSmartSettingItem createFromParcel(Parcel source) {
            return new AliyunSmartSettingItem(source);
        }

        @Override
        public AliyunSmartSettingItem[] newArray(int size) {
            return new AliyunSmartSettingItem[size];
        }
    };
}
