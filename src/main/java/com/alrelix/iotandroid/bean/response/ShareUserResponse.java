/*
 * Holds one page of share records: the items plus totalPage, where each item carries its access
 * state and the user it names. ItemsBean and its nested UserBean implement Parcelable, so a single
 * record can go into an Intent or Bundle and be rebuilt on the other side. The outer page object
 * is not Parcelable. Each writeToParcel and its matching protected constructor must handle the
 * fields in the same order and with the same types, because a Parcel is read back strictly in
 * sequence.
 */
package com.alrelix.iotandroid.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One page of the users a device is shared with.
 */
public class ShareUserResponse {
    private List<ItemsBean> items;
    /**
     * Number of pages available. It is set separately from items and is never checked against the
     * list size.
     */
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

    public static class ItemsBean implements Parcelable {
        private long id;
        private int authState;
        private int authorizeType;
        private String createTime;
        private boolean isLocalSave;
        private boolean isPush;
        private UserBean user;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getAuthState() {
            return authState;
        }

        public void setAuthState(int authState) {
            this.authState = authState;
        }

        public int getAuthorizeType() {
            return authorizeType;
        }

        public void setAuthorizeType(int authorizeType) {
            this.authorizeType = authorizeType;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public boolean isIsLocalSave() {
            return isLocalSave;
        }

        public void setIsLocalSave(boolean isLocalSave) {
            this.isLocalSave = isLocalSave;
        }

        public boolean isIsPush() {
            return isPush;
        }

        public void setIsPush(boolean isPush) {
            this.isPush = isPush;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public static class UserBean implements Parcelable {
            private long id;
            private String n;
            private String e;
            private long phone;

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public String getN() {
                return n;
            }

            public void setN(String n) {
                this.n = n;
            }

            public String getE() {
                return e;
            }

            public void setE(String e) {
                this.e = e;
            }

            public long getPhone() {
                return phone;
            }

            public void setPhone(long phone) {
                this.phone = phone;
            }

            @Override
            public int describeContents() {
                // Returns 0 because neither bean holds file descriptors or other special objects.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Fields are written in the order id, n, e, phone, and the Parcel constructor
                // below reads them in exactly this order. A new field must be added at the same
                // position in both.
                dest.writeLong(this.id);
                dest.writeString(this.n);
                dest.writeString(this.e);
                dest.writeLong(this.phone);
            }

            public UserBean() {
            }

            protected UserBean(Parcel in) {
                this.id = in.readLong();
                this.n = in.readString();
                this.e = in.readString();
                this.phone = in.readLong();
            }

            /**
             * The framework uses CREATOR to rebuild UserBean objects, and readParcelable in
             * ItemsBean finds it through the class loader of UserBean.
             */
            public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
                @Override
                public UserBean createFromParcel(Parcel source) {
                    return new UserBean(source);
                }

                @Override
                public UserBean[] newArray(int size) {
                    return new UserBean[size];
                }
            };
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.id);
            dest.writeInt(this.authState);
            dest.writeInt(this.authorizeType);
            dest.writeString(this.createTime);
            // Each flag goes out as one byte, 1 for true and 0 for false. The constructor turns
            // any non-zero byte back into true.
            dest.writeByte(this.isLocalSave ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isPush ? (byte) 1 : (byte) 0);
            // writeParcelable records the class name before the UserBean data and passes flags on
            // to it. A null user is written as a marker and read back as null.
            dest.writeParcelable(this.user, flags);
        }

        public ItemsBean() {
        }

        protected ItemsBean(Parcel in) {
            this.id = in.readLong();
            this.authState = in.readInt();
            this.authorizeType = in.readInt();
            this.createTime = in.readString();
            this.isLocalSave = in.readByte() != 0;
            this.isPush = in.readByte() != 0;
            // The class loader lets the Parcel resolve the class name written by writeParcelable
            // and find UserBean.CREATOR.
            this.user = in.readParcelable(UserBean.class.getClassLoader());
        }

        /**
         * createFromParcel reads one item through the protected constructor, while newArray only
         * allocates an empty array of the requested size.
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
