/*
 * Wraps a list of hotspot share records. Each ItemsBean is both a plain bean and an Android
 * Parcelable, so one share can be put into a Bundle or Intent on its own. writeToParcel and the
 * Parcel constructor must stay in lockstep, because CREATOR rebuilds an item by reading the fields
 * back in exactly the order they were written. The outer wrapper is not Parcelable, so only single
 * items travel that way.
 */
package com.alrelix.iotandroid.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The hotspot shares of a device.
 */
public class ApShareListResopnse {
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * One hotspot (AP) share: its password, time window and use limits.
     */
    public static class ItemsBean implements Parcelable {
        private long id;
        private String name;
        private String apPassword;
        /**
         * The three times and cns are longs, while useTime, limitTime and lastGetTime are ints.
         * Each is written and read with the matching writeLong or writeInt, and mixing them up
         * would shift every later field.
         */
        private long startTime;
        private long endTime;
        private long cns;
        private int useTime;
        private int limitTime;
        private int lastGetTime;
        private String note;
        private long timeStamp;
        private String language;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getApPassword() {
            return apPassword;
        }

        public void setApPassword(String apPassword) {
            this.apPassword = apPassword;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public long getCns() {
            return cns;
        }

        public void setCns(long cns) {
            this.cns = cns;
        }

        public int getUseTime() {
            return useTime;
        }

        public void setUseTime(int useTime) {
            this.useTime = useTime;
        }

        public int getLimitTime() {
            return limitTime;
        }

        public void setLimitTime(int limitTime) {
            this.limitTime = limitTime;
        }

        public int getLastGetTime() {
            return lastGetTime;
        }

        public void setLastGetTime(int lastGetTime) {
            this.lastGetTime = lastGetTime;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public long getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order defines the parcel layout: id, name, apPassword, three longs, three ints,
            // note, timeStamp, language. Strings may be null; writeString records the null and
            // readString returns it.
            dest.writeLong(this.id);
            dest.writeString(this.name);
            dest.writeString(this.apPassword);
            dest.writeLong(this.startTime);
            dest.writeLong(this.endTime);
            dest.writeLong(this.cns);
            dest.writeInt(this.useTime);
            dest.writeInt(this.limitTime);
            dest.writeInt(this.lastGetTime);
            dest.writeString(this.note);
            dest.writeLong(this.timeStamp);
            dest.writeString(this.language);
        }

        /**
         * Lets code build an empty share and fill it with the setters.
         */
        public ItemsBean() {
        }

        /**
         * Reads in the same order writeToParcel wrote. A new field must be added at the same
         * position in both methods.
         */
        protected ItemsBean(Parcel in) {
            this.id = in.readLong();
            this.name = in.readString();
            this.apPassword = in.readString();
            this.startTime = in.readLong();
            this.endTime = in.readLong();
            this.cns = in.readLong();
            this.useTime = in.readInt();
            this.limitTime = in.readInt();
            this.lastGetTime = in.readInt();
            this.note = in.readString();
            this.timeStamp = in.readLong();
            this.language = in.readString();
        }

        /**
         * Parcelable needs this public static CREATOR. newArray only allocates an empty array of
         * the given size.
         */
        public static final Creator<ItemsBean> CREATOR = new Creator<ItemsBean>() {
            @Override
            public ItemsBean createFromParcel(Parcel source) {
                return new ItemsBean(source);
            }

            @Override
            public ItemsBean[] newArray(int size) {
                return new ItemsBean[size];
            }
        };
    }
}
