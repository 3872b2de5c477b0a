/*
 * Models the signed-in user's profile and makes the whole tree Parcelable so it can be handed
 * between Android components. The top-level object holds identity, contact and password strings
 * plus two nested objects: IconBean with an image URL, and AliyunBean with an area id, device name
 * and device secret. AliyunBean in turn nests AliyunAreaBean with a product key and base URL. Each
 * level writes its fields in declaration order and reads them back in the same order. Nested
 * objects go through writeParcelable and readParcelable with their own CREATOR.
 */
package com.alrelix.iotandroid.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The signed-in user's profile with their Aliyun IoT identity.
 */
public class MyUserInfoResponse implements Parcelable {
    private long id;
    private String nickname;
    private String phone;
    private String phoneZone;
    /**
     * Stored apart from phone and phoneZone; nothing here builds it from them, so the three can
     * disagree if set independently.
     */
    private String fullPhone;
    private String email;
    private String password;
    private IconBean icon;
    /**
     * Stays null until set; writeToParcel and the Parcel constructor carry a null through as null.
     */
    private AliyunBean aliyunUser;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoneZone() {
        return phoneZone;
    }

    public void setPhoneZone(String phoneZone) {
        this.phoneZone = phoneZone;
    }

    public String getFullPhone() {
        return fullPhone;
    }

    public void setFullPhone(String fullPhone) {
        this.fullPhone = fullPhone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public IconBean getIcon() {
        return icon;
    }

    public void setIcon(IconBean icon) {
        this.icon = icon;
    }

    public AliyunBean getAliyunUser() {
        return aliyunUser;
    }

    public void setAliyunUser(AliyunBean aliyunUser) {
        this.aliyunUser = aliyunUser;
    }

    /**
     * Parcels one string, so its Parcel constructor reads exactly one string back.
     */
    public static class IconBean implements Parcelable {
        private String requestUrl;

        public String getRequestUrl() {
            return requestUrl;
        }

        public void setRequestUrl(String requestUrl) {
            this.requestUrl = requestUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.requestUrl);
        }

        public IconBean() {
        }

        protected IconBean(Parcel in) {
            this.requestUrl = in.readString();
        }

        public static final Creator<IconBean> CREATOR = new Creator<IconBean>() {
            @Override
            public IconBean createFromParcel(Parcel source) {
                return new IconBean(source);
            }

            @Override
            public IconBean[] newArray(int size) {
                return new IconBean[size];
            }
        };
    }

    public static class AliyunBean implements Parcelable {
        private int areaId;
        private String deviceName;
        private String deviceSecret;
        /**
         * Nested one level deeper than AliyunBean, so callers reach the product key and base URL
         * through getAliyunUser().getAliyunArea().
         */
        private AliyunAreaBean aliyunArea;

        public int getAreaId() {
            return areaId;
        }

        public void setAreaId(int areaId) {
            this.areaId = areaId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getDeviceSecret() {
            return deviceSecret;
        }

        public void setDeviceSecret(String deviceSecret) {
            this.deviceSecret = deviceSecret;
        }

        public AliyunAreaBean getAliyunArea() {
            return aliyunArea;
        }

        public void setAliyunArea(AliyunAreaBean aliyunArea) {
            this.aliyunArea = aliyunArea;
        }

        /**
         * Parcels productKey then baseUrl, and the Parcel constructor reads them in that order;
         * reversing either side would swap the two strings without error.
         */
        public static class AliyunAreaBean implements Parcelable {
            private String productKey;
            private String baseUrl;

            public String getProductKey() {
                return productKey;
            }

            public void setProductKey(String productKey) {
                this.productKey = productKey;
            }

            public String getBaseUrl() {
                return baseUrl;
            }

            public void setBaseUrl(String baseUrl) {
                this.baseUrl = baseUrl;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.productKey);
                dest.writeString(this.baseUrl);
            }

            public AliyunAreaBean() {
            }

            /**
             * Reads productKey before baseUrl, as they were written.
             */
            protected AliyunAreaBean(Parcel in) {
                this.productKey = in.readString();
                this.baseUrl = in.readString();
            }

            public static final Creator<AliyunAreaBean> CREATOR = new Creator<AliyunAreaBean>() {
                @Override
                public AliyunAreaBean createFromParcel(Parcel source) {
                    return new AliyunAreaBean(source);
                }

                @Override
                public AliyunAreaBean[] newArray(int size) {
                    return new AliyunAreaBean[size];
                }
            };
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.areaId);
            dest.writeString(this.deviceName);
            dest.writeString(this.deviceSecret);
            // writeParcelable stores the class name too, so readParcelable in the constructor can
            // pick AliyunAreaBean's CREATOR through its class loader.
            dest.writeParcelable(this.aliyunArea, flags);
        }

        public AliyunBean() {
        }

        /**
         * Reads int, string, string, parcelable to match the writes; both strings come back
         * through readString, so a swapped order would go unnoticed.
         */
        protected AliyunBean(Parcel in) {
            this.areaId = in.readInt();
            this.deviceName = in.readString();
            this.deviceSecret = in.readString();
            this.aliyunArea = in.readParcelable(AliyunAreaBean.class.getClassLoader());
        }

        public static final Creator<AliyunBean> CREATOR = new Creator<AliyunBean>() {
            @Override
            public AliyunBean createFromParcel(Parcel source) {
                return new AliyunBean(source);
            }

            @Override
            public AliyunBean[] newArray(int size) {
                return new AliyunBean[size];
            }
        };
    }

    /**
     * Returns 0 because no level of the tree writes file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the parcel format: id, the six strings in declaration order, then
        // icon and aliyunUser.
        dest.writeLong(this.id);
        dest.writeString(this.nickname);
        dest.writeString(this.phone);
        dest.writeString(this.phoneZone);
        dest.writeString(this.fullPhone);
        dest.writeString(this.email);
        dest.writeString(this.password);
        // Either nested object may be null; writeParcelable records the null and readParcelable
        // returns null for it.
        dest.writeParcelable(this.icon, flags);
        dest.writeParcelable(this.aliyunUser, flags);
    }

    public MyUserInfoResponse() {
    }

    /**
     * Must read in the exact order of writeToParcel; all six strings come back through readString,
     * so any misordering would silently put one field's value into another.
     */
    protected MyUserInfoResponse(Parcel in) {
        this.id = in.readLong();
        this.nickname = in.readString();
        this.phone = in.readString();
        this.phoneZone = in.readString();
        this.fullPhone = in.readString();
        this.email = in.readString();
        this.password = in.readString();
        // Each nested read passes the nested class's loader so the parcel can resolve the class
        // name it wrote.
        this.icon = in.readParcelable(IconBean.class.getClassLoader());
        this.aliyunUser = in.readParcelable(AliyunBean.class.getClassLoader());
    }

    /**
     * Rebuilds the profile through the protected Parcel constructor; newArray only allocates an
     * empty array of the requested size.
     */
    public static final Creator<MyUserInfoResponse> CREATOR = new Creator<MyUserInfoResponse>() {
        @Override
        public MyUserInfoResponse createFromParcel(Parcel source) {
            return new MyUserInfoResponse(source);
        }

        @Override
        public MyUserInfoResponse[] newArray(int size) {
            return new MyUserInfoResponse[size];
        }
    };
}
