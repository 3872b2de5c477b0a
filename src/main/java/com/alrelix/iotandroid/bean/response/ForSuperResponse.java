/*
 * Models one page of devices: a list of ItemsBean plus the total page count. Each ItemsBean
 * carries device ids, a product id, a nested DetailsBean with a default name, and the list of
 * share users. ItemsBean and DetailsBean implement Parcelable so a device can be passed between
 * Android components. The parcel format is positional: ItemsBean writes id, userId, productId,
 * details, then shareUsers, and its Parcel constructor reads them back in that order.
 */
package com.alrelix.iotandroid.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One page of the devices the user administers (super user).
 */
public class ForSuperResponse {
    private List<ItemsBean> items;
    /**
     * Total number of pages the list spans; it stays 0 when the response has none.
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
        private long userId;
        private int productId;
        private DetailsBean details;
        /**
         * Entries are ShareUserResponse.ItemsBean objects, parcelled and rebuilt through that
         * type's CREATOR.
         */
        private List<ShareUserResponse.ItemsBean> shareUsers;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public DetailsBean getDetails() {
            return details;
        }

        public void setDetails(DetailsBean details) {
            this.details = details;
        }

        public List<ShareUserResponse.ItemsBean> getShareUsers() {
            return shareUsers;
        }

        public void setShareUsers(List<ShareUserResponse.ItemsBean> shareUsers) {
            this.shareUsers = shareUsers;
        }

        public static class DetailsBean implements Parcelable {
            private String defaultName;

            public String getDefaultName() {
                return defaultName;
            }

            public void setDefaultName(String defaultName) {
                this.defaultName = defaultName;
            }

            /**
             * Returns 0 because nothing written into the parcel is a file descriptor.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The only field written, so the Parcel constructor must read exactly this one
                // string.
                dest.writeString(this.defaultName);
            }

            public DetailsBean() {
            }

            protected DetailsBean(Parcel in) {
                this.defaultName = in.readString();
            }

            public static final Creator<DetailsBean> CREATOR = new Creator<DetailsBean>() {
                @Override
                public DetailsBean createFromParcel(Parcel source) {
                    return new DetailsBean(source);
                }

                @Override
                public DetailsBean[] newArray(int size) {
                    return new DetailsBean[size];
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
            dest.writeLong(this.userId);
            dest.writeInt(this.productId);
            // writeParcelable records the class name before the object so readParcelable can find
            // its creator; a null details is written and read back as null.
            dest.writeParcelable(this.details, flags);
            // writeTypedList writes the size and then each element; a null list comes back null
            // from createTypedArrayList.
            dest.writeTypedList(this.shareUsers);
        }

        public ItemsBean() {
        }

        /**
         * Reads must follow the write order in writeToParcel exactly; swapping two reads of the
         * same kind, such as id and userId, would silently mix the values rather than fail.
         */
        protected ItemsBean(Parcel in) {
            this.id = in.readLong();
            this.userId = in.readLong();
            this.productId = in.readInt();
            // The DetailsBean class loader is passed so the parcel can resolve the nested class by
            // the name it wrote.
            this.details = in.readParcelable(DetailsBean.class.getClassLoader());
            this.shareUsers = in.createTypedArrayList(ShareUserResponse.ItemsBean.CREATOR);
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
