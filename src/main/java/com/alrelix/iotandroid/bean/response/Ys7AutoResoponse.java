/*
 * Parcelable holder of a result code, a message, an access token with a long expiry value and a
 * list of DataBean records. DataBean is a flat record of string fields and int flags, and only its
 * id has a getter and setter here. Each writeToParcel has a protected Parcel constructor that
 * reads the same fields with the same types in the same order, and the outer class rebuilds the
 * list through DataBean.CREATOR. Adding a field means adding it at the same position in both the
 * write and the read sequence.
 */
package com.alrelix.iotandroid.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Ys7AutoResoponse implements Parcelable {

    private int retcode;
    private String msg;
    private String accessToken;
    /**
     * Kept as a raw long, and no unit or conversion is applied to it here.
     */
    private long expireTime;
    /**
     * May be null; writeTypedList stores null as length -1, and createTypedArrayList turns that
     * back into null.
     */
    private List<DataBean> data;

    public int getRetcode() {
        return retcode;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Holds 36 fields, 27 strings and 9 ints. Only id has accessors in this class, so the other
     * fields are set only by the Parcel constructor here.
     */
    public static class DataBean implements Parcelable {

        private String id;
        private String openUserId;
        private String status;
        private String name;
        private String appKey;
        private String appSecret;
        private String description;
        private String callback;
        private String website;
        private String category;
        private String logo;
        private String intro;
        private String addTime;
        private String lastModifytime;
        private String minVersion;
        private int businessType;
        private String auditRemark;
        private int videoKitVisible;
        private int isWeb;
        private int isApp;
        private int isPc;
        private int isH5;
        private String websiteOfficial;
        private String websiteWeb;
        private String websiteApp;
        private int isIos;
        private int isAndroid;
        private String appStore;
        private String bundleId;
        private String androidDownload;
        private String androidName;
        private String type;
        private int deviceTrust;
        private String deviceCallBack;
        private String deviceTrustPolicy;
        private String softwareName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.openUserId);
            dest.writeString(this.status);
            dest.writeString(this.name);
            dest.writeString(this.appKey);
            dest.writeString(this.appSecret);
            dest.writeString(this.description);
            dest.writeString(this.callback);
            dest.writeString(this.website);
            dest.writeString(this.category);
            dest.writeString(this.logo);
            dest.writeString(this.intro);
            dest.writeString(this.addTime);
            dest.writeString(this.lastModifytime);
            dest.writeString(this.minVersion);
            dest.writeInt(this.businessType);
            dest.writeString(this.auditRemark);
            dest.writeInt(this.videoKitVisible);
            dest.writeInt(this.isWeb);
            dest.writeInt(this.isApp);
            dest.writeInt(this.isPc);
            dest.writeInt(this.isH5);
            dest.writeString(this.websiteOfficial);
            dest.writeString(this.websiteWeb);
            dest.writeString(this.websiteApp);
            dest.writeInt(this.isIos);
            dest.writeInt(this.isAndroid);
            dest.writeString(this.appStore);
            dest.writeString(this.bundleId);
            dest.writeString(this.androidDownload);
            dest.writeString(this.androidName);
            dest.writeString(this.type);
            dest.writeInt(this.deviceTrust);
            dest.writeString(this.deviceCallBack);
            dest.writeString(this.deviceTrustPolicy);
            dest.writeString(this.softwareName);
        }

        /**
         * Fields start null or 0 until set; only id can be set directly from outside.
         */
        public DataBean() {
        }

        /**
         * Reads back in write order; businessType, for example, is the 16th value and must be read
         * with readInt because it was written with writeInt.
         */
        protected DataBean(Parcel in) {
            this.id = in.readString();
            this.openUserId = in.readString();
            this.status = in.readString();
            this.name = in.readString();
            this.appKey = in.readString();
            this.appSecret = in.readString();
            this.description = in.readString();
            this.callback = in.readString();
            this.website = in.readString();
            this.category = in.readString();
            this.logo = in.readString();
            this.intro = in.readString();
            this.addTime = in.readString();
            this.lastModifytime = in.readString();
            this.minVersion = in.readString();
            this.businessType = in.readInt();
            this.auditRemark = in.readString();
            this.videoKitVisible = in.readInt();
            this.isWeb = in.readInt();
            this.isApp = in.readInt();
            this.isPc = in.readInt();
            this.isH5 = in.readInt();
            this.websiteOfficial = in.readString();
            this.websiteWeb = in.readString();
            this.websiteApp = in.readString();
            this.isIos = in.readInt();
            this.isAndroid = in.readInt();
            this.appStore = in.readString();
            this.bundleId = in.readString();
            this.androidDownload = in.readString();
            this.androidName = in.readString();
            this.type = in.readString();
            this.deviceTrust = in.readInt();
            this.deviceCallBack = in.readString();
            this.deviceTrustPolicy = in.readString();
            this.softwareName = in.readString();
        }

        /**
         * createTypedArrayList in the outer Parcel constructor calls createFromParcel once per
         * list element.
         */
        public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.retcode);
        dest.writeString(this.msg);
        dest.writeString(this.accessToken);
        dest.writeLong(this.expireTime);
        dest.writeTypedList(this.data);
    }

    public Ys7AutoResoponse() {
    }

    protected Ys7AutoResoponse(Parcel in) {
        this.retcode = in.readInt();
        this.msg = in.readString();
        this.accessToken = in.readString();
        this.expireTime = in.readLong();
        // Reads the length written by writeTypedList, then calls DataBean.CREATOR for each
        // element; a length of -1 gives null instead of an empty list.
        this.data = in.createTypedArrayList(DataBean.CREATOR);
    }

    /**
     * Android looks up this public static CREATOR field by name when unparceling an instance of
     * this class.
     */
    public static final Parcelable.Creator<Ys7AutoResoponse> CREATOR = new Parcelable.Creator<Ys7AutoResoponse>() {
        @Override
        public Ys7AutoResoponse createFromParcel(Parcel source) {
            return new Ys7AutoResoponse(source);
        }

        @Override
        public Ys7AutoResoponse[] newArray(int size) {
            return new Ys7AutoResoponse[size];
        }
    };
}
