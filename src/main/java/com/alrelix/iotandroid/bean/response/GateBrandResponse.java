/*
 * Holds one page of brands, each ItemsBean with an id, name, count, version, note and a current
 * flag. ItemsBean is Parcelable for passing between Android components. It also implements the
 * pinyin library's PyEntity, exposing a pinyin form of the name computed through PinyinUtil. The
 * parcel stores the six fields in a fixed order that the Parcel constructor reads back the same
 * way.
 */
package com.alrelix.iotandroid.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.sahooz.library.PinyinUtil;
import com.sahooz.library.PyEntity;

import java.util.List;

/**
 * One page of gate/remote brands.
 */
public class GateBrandResponse {
    private List<ItemsBean> items;
    private int totalPage;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public static class ItemsBean implements Parcelable, PyEntity {
        private int id;
        private String name;
        private int num;
        private String version;
        private String note;
        /**
         * Not tied to any other field here; it is only stored, parcelled and read through
         * isCurrent.
         */
        private boolean current;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        @Override
        public String getPinyin() {
            return PinyinUtil.getPingYin(name);
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public boolean isCurrent() {
            return current;
        }

        public void setCurrent(boolean current) {
            this.current = current;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeInt(this.num);
            dest.writeString(this.version);
            dest.writeString(this.note);
            // The boolean is stored as byte 1 for true and 0 for false; the constructor treats any
            // nonzero byte as true.
            dest.writeByte(this.current ? (byte) 1 : (byte) 0);
        }

        public ItemsBean() {
        }

        /**
         * Reads in the same order as writeToParcel: int, string, int, string, string, byte.
         */
        protected ItemsBean(Parcel in) {
            this.id = in.readInt();
            this.name = in.readString();
            this.num = in.readInt();
            this.version = in.readString();
            this.note = in.readString();
            this.current = in.readByte() != 0;
        }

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
