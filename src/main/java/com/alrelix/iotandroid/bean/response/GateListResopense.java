/*
 * Holds a list of key entries, each ItemsBean with an id, user name, key code, key type, button
 * number and an addSuccess flag. ItemsBean is Parcelable and defines equality by the key alone, so
 * two entries describing the same key match whatever their id, name or flag. hashCode uses the
 * same three fields, so equal entries hash alike in sets and maps.
 */
package com.alrelix.iotandroid.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The learned gate keys of a device.
 */
public class GateListResopense {
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean implements Parcelable {
        private long id;
        private String userName;
        private String keyNum;
        private int keyType;
        private int num;
        /**
         * Not part of equals or hashCode, so toggling it never changes which entry a lookup finds.
         */
        private boolean addSuccess;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getKeyNum() {
            return keyNum;
        }

        public void setKeyNum(String keyNum) {
            this.keyNum = keyNum;
        }

        public int getKeyType() {
            return keyType;
        }

        public void setKeyType(int keyType) {
            this.keyType = keyType;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public boolean isAddSuccess() {
            return addSuccess;
        }

        public void setAddSuccess(boolean addSuccess) {
            this.addSuccess = addSuccess;
        }

        /**
         * The same key: its button number, key code and key type (GateListActivity finds the row of
         * a key the sensor reports, or of one read back from storage, by these).
         */
        @Override
        public boolean equals(Object o) {
            // Also returns false for null, since instanceof is false for null.
            if (!(o instanceof ItemsBean)) {
                return false;
            }
            ItemsBean other = (ItemsBean) o;
            // Example: entries with num 1, keyType 2 and keyNum "A1" are equal even if their ids
            // are 5 and 9; Objects.equals lets two null keyNum values match.
            return num == other.num && keyType == other.keyType && java.util.Objects.equals(keyNum, other.keyNum);
        }

        @Override
        public int hashCode() {
            // Must hash the same three fields that equals compares; adding a field to one but not
            // the other would break HashMap and HashSet lookups.
            return java.util.Objects.hash(num, keyNum, keyType);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.id);
            dest.writeString(this.userName);
            dest.writeString(this.keyNum);
            dest.writeInt(this.keyType);
            dest.writeInt(this.num);
            dest.writeByte(this.addSuccess ? (byte) 1 : (byte) 0);
        }

        public ItemsBean() {
        }

        /**
         * Read order mirrors writeToParcel, and the flag comes back true for any nonzero byte.
         */
        protected ItemsBean(Parcel in) {
            this.id = in.readLong();
            this.userName = in.readString();
            this.keyNum = in.readString();
            this.keyType = in.readInt();
            this.num = in.readInt();
            this.addSuccess = in.readByte() != 0;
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
