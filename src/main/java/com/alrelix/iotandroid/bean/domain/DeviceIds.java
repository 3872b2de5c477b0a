/*
 * Wraps a list of Long ids so it can be passed as a Parcel; the list is written with writeList and
 * rebuilt into a fresh ArrayList on read.
 */
package com.alrelix.iotandroid.bean.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DeviceIds implements Parcelable {
    List<Long> ids;

    public DeviceIds(List<Long> ids) {
        // Keeps the caller's list itself, so later changes to it show through getIds.
        this.ids = ids;
    }

    public List<Long> getIds() {
        return ids;
    }

    public void setIds(List<Long> ids) {
        this.ids = ids;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.ids);
    }

    public DeviceIds() {
        ids = new ArrayList<>();
    }

    protected DeviceIds(Parcel in) {
        this.ids = new ArrayList<>();
        // readList appends into the given list, which is why an empty ArrayList is created first;
        // the Long class loader resolves the written elements.
        in.readList(this.ids, Long.class.getClassLoader());
    }

    public static final Parcelable.Creator<DeviceIds> CREATOR = new Parcelable.Creator<DeviceIds>() {
        @Override
        public DeviceIds createFromParcel(Parcel source) {
            return new DeviceIds(source);
        }

        @Override
        public DeviceIds[] newArray(int size) {
            return new DeviceIds[size];
        }
    };
}
