/*
 * A parcelable remote record: the remote's ids and name, the nested RcBean and its list of
 * UserForControlResponse entries travel together as one Parcelable. writeToParcel and the Parcel
 * constructor mirror each other field for field, nested objects included, and CREATOR ties the two
 * together. c and p are boxed, so a missing value survives a parcel round trip as null.
 */
package com.alrelix.iotandroid.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One remote (function) set up on a smart-home device, with its controls in scs.
 */
public class DeviceFunListResoponse implements Parcelable {
    private long id;
    private int rcId;
    private String controlName;
    private int controlNum;
    private Integer c;
    private Integer p;
    private RcBean rc;
    private List<UserForControlResponse> scs;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getRcId() {
        return rcId;
    }

    public void setRcId(int rcId) {
        this.rcId = rcId;
    }

    public String getControlName() {
        return controlName;
    }

    public void setControlName(String controlName) {
        this.controlName = controlName;
    }

    public int getControlNum() {
        return controlNum;
    }

    public void setControlNum(int controlNum) {
        this.controlNum = controlNum;
    }

    public Integer getC() {
        return c;
    }

    public void setC(Integer c) {
        this.c = c;
    }

    public Integer getP() {
        return p;
    }

    public void setP(Integer p) {
        this.p = p;
    }

    public RcBean getRc() {
        return rc;
    }

    public void setRc(RcBean rc) {
        this.rc = rc;
    }

    public List<UserForControlResponse> getScs() {
        return scs;
    }

    public void setScs(List<UserForControlResponse> scs) {
        this.scs = scs;
    }

    /**
     * Parcels its single name string; a null name comes back as null.
     */
    public static class RcBean implements Parcelable {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
        }

        public RcBean() {
        }

        protected RcBean(Parcel in) {
            this.name = in.readString();
        }

        public static final Creator<RcBean> CREATOR = new Creator<RcBean>() {
            @Override
            public RcBean createFromParcel(Parcel source) {
                return new RcBean(source);
            }

            @Override
            public RcBean[] newArray(int size) {
                return new RcBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        // Reports no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeInt(this.rcId);
        dest.writeString(this.controlName);
        dest.writeInt(this.controlNum);
        // writeValue tags each value with its type, so a null c or p comes back as null instead of
        // 0.
        dest.writeValue(this.c);
        dest.writeValue(this.p);
        // A null rc is written as a null marker and read back as null. readParcelable needs
        // RcBean's class loader to find its CREATOR.
        dest.writeParcelable(this.rc, flags);
        // Writes the list length, then each element through its own writeToParcel. A null list is
        // written as -1, and createTypedArrayList returns null for it.
        dest.writeTypedList(this.scs);
    }

    public DeviceFunListResoponse() {
    }

    /**
     * The read order is id, rcId, controlName, controlNum, c, p, rc, scs. Any change must be made
     * in writeToParcel too.
     */
    protected DeviceFunListResoponse(Parcel in) {
        this.id = in.readLong();
        this.rcId = in.readInt();
        this.controlName = in.readString();
        this.controlNum = in.readInt();
        // Casts back from readValue. This must follow the two readInt calls exactly as the writes
        // did.
        this.c = (Integer) in.readValue(Integer.class.getClassLoader());
        this.p = (Integer) in.readValue(Integer.class.getClassLoader());
        this.rc = in.readParcelable(RcBean.class.getClassLoader());
        // Uses UserForControlResponse.CREATOR to rebuild each element in the order written.
        this.scs = in.createTypedArrayList(UserForControlResponse.CREATOR);
    }

    public static final Creator<DeviceFunListResoponse> CREATOR = new Creator<DeviceFunListResoponse>() {
        @Override
        public DeviceFunListResoponse createFromParcel(Parcel source) {
            return new DeviceFunListResoponse(source);
        }

        @Override
        public DeviceFunListResoponse[] newArray(int size) {
            return new DeviceFunListResoponse[size];
        }
    };
}
