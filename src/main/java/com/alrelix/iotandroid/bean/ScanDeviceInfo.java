/*
 * Holds device details from a scan. Gson parses them, accepting the short keys SN or ID, VC, PID
 * and DT as alternates, and the object travels between Android components as a Parcelable.
 * getProductId derives the product id from the password and WiFi fields and falls back to the
 * stored productId only when no rule matches. Parcel writing and reading must list the fields in
 * the same order.
 */
package com.alrelix.iotandroid.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ScanDeviceInfo implements Parcelable {
    @SerializedName(value = "serialNum", alternate = {"SN", "ID"})
    private String serialNum;
    /**
     * Because the class has a no-argument constructor, Gson keeps this default when the JSON has
     * neither verifyCode nor VC.
     */
    @SerializedName(value = "verifyCode", alternate = {"VC"})
    private String verifyCode = "888888";
    @SerializedName(value = "productId", alternate = {"PID"})
    private int productId;
    private String did;
    @SerializedName(value = "password", alternate = {"DT"})
    private String password;

    /**
     * These fields have no alternate names, so Gson fills them only from the exact keys WiFi and
     * netjson.
     */
    public String WiFi;
    public String netjson;


    public String getSerialNum() {
        return serialNum;
    }

    public String getWiFi() {
        return WiFi;
    }

    public void setWiFi(String wiFi) {
        WiFi = wiFi;
    }

    public String getNetjson() {
        return netjson;
    }

    public void setNetjson(String netjson) {
        this.netjson = netjson;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public String getVerifyCode() {
        // With a null or empty serial, the verify code is reported as empty even if one was set.
        if (TextUtils.isEmpty(serialNum))
            return "";
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getProductId() {
        // With no password, WiFi "21" or "23" gives 103, and any other WiFi value falls through to
        // the stored productId.
        if (TextUtils.isEmpty(password)) {
            if ("21".equals(WiFi)) {
                return 103;
            } else if ("23".equals(WiFi)) {
                return 103;
            }
        } else {
            // Password matches are case-sensitive. C18S gives 103; C38S and KS43 give 104; KS29,
            // TS55 and KS55 give 103 for WiFi "21" and 104 otherwise, since their "19" branch
            // returns the same value as their default.
            if (password.equals("C18S")) { //电池
                return 103;
            } else if (password.equals("C38S")) { //不带电池
                return 104;
            } else if (password.equals("KS43")) { //通用
                return 104;
            } else if (password.equals("KS29")) { //2/1通用
                if ("21".equals(WiFi)) {
                    return 103;
                } else if ("19".equals(WiFi)) {
                    return 104;
                }
                return 104;
            } else if (password.equals("TS55")) { //22寸单面板
                if ("21".equals(WiFi)) {
                    return 103;
                } else if ("19".equals(WiFi)) {
                    return 104;
                }
                return 104;
            } else if (password.equals("KS55")) { //32寸单面板
                if ("21".equals(WiFi)) {
                    return 103;
                } else if ("19".equals(WiFi)) {
                    return 104;
                }
                return 104;
            } else {
                // For any other password, WiFi "2", "21" or "23" gives 103, and "0", "1", "18" or
                // "19" gives 104. For example, password XY with WiFi "5" returns the stored
                // productId.
                if ("2".equals(WiFi)) {
                    return 103;
                } else if ("0".equals(WiFi)) {
                    return 104;
                } else if ("1".equals(WiFi)) {
                    return 104;
                } else if ("18".equals(WiFi)) {
                    return 104;
                } else if ("19".equals(WiFi)) {
                    return 104;
                } else if ("21".equals(WiFi)) {
                    return 103;
                } else if ("23".equals(WiFi)) {
                    return 103;
                }
            }
        }


        return productId;
    }


    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // WiFi is not written, so a copy rebuilt from the parcel has a null WiFi, and its
        // getProductId can differ from the original's.
        dest.writeString(this.serialNum);
        dest.writeString(this.verifyCode);
        dest.writeInt(this.productId);
        dest.writeString(this.did);
        dest.writeString(this.password);
        dest.writeString(this.netjson);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ScanDeviceInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; changing either side alone
     * scrambles the fields.
     */
    protected ScanDeviceInfo(Parcel in) {
        this.serialNum = in.readString();
        this.verifyCode = in.readString();
        this.productId = in.readInt();
        this.did = in.readString();
        this.password = in.readString();
        this.netjson = in.readString();
    }

    /**
     * The Parcelable contract uses this creator to rebuild instances and arrays from a parcel.
     */
    public static final Parcelable.Creator<ScanDeviceInfo> CREATOR = new Parcelable.Creator<ScanDeviceInfo>() {
        @Override
        public ScanDeviceInfo createFromParcel(Parcel source) {
            return new ScanDeviceInfo(source);
        }

        @Override
        public ScanDeviceInfo[] newArray(int size) {
            return new ScanDeviceInfo[size];
        }
    };
}
