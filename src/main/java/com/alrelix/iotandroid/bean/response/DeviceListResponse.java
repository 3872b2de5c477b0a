/*
 * Holds one page of the user's devices. ItemsBean plays four roles at once: it holds what the
 * server sends, it is a Room entity row whose nested beans are flattened into columns, it is a
 * Parcelable that can go into a Bundle or Intent, and it is an item of a multi-type list adapter
 * whose layout group getItemType picks from the product id through AddDeviceUtils. A device's
 * identity is its id (equals, hashCode), while its order is its weight (compareTo). Each nested
 * bean repeats the pattern: embedded columns, prefixed where names clash, and a writeToParcel
 * mirrored by a Parcel constructor.
 */
package com.alrelix.iotandroid.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One page of the user's device list (device/device/list).
 */
public class DeviceListResponse {
    /**
     * items holds this page only; the paging fields below go with it.
     */
    private List<ItemsBean> items;
    /**
     * All three paging values are primitive ints and read 0 when unset.
     */
    private int isMore;
    /**
     * totalNum and currentPage are kept as given; this class computes nothing from them.
     */
    private int totalNum;
    private int currentPage;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public int getIsMore() {
        return isMore;
    }

    public void setIsMore(int isMore) {
        this.isMore = isMore;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * One device of the user's list. It is also the Room entity of the local device cache (table
     * deviceItemBean, see DeviceDataBase_Impl): the nested beans are embedded, their clashing
     * columns renamed with a prefix.
     */
    @Entity(tableName = "deviceItemBean")
    public static class ItemsBean implements MultiItemEntity, Parcelable, Comparable<ItemsBean> {
        /**
         * Key of the cache table, so two rows cannot share an id. equals and hashCode use this
         * same id.
         */
        @PrimaryKey
        private long id;
        /**
         * This outer productId is the one read by getItemType, isMyCamera, isWSDK, isHKWS and
         * isSmartProduct. details carries its own productId, stored as details_productId, which
         * they ignore.
         */
        private int productId;
        /**
         * detailsId is a string here but a long in Ys7Bean. The Ys7Bean one is renamed
         * ys7_detailsId so both fit in one row.
         */
        private String detailsId;
        /**
         * userId is a long here, whereas WifiIotRequest and SCMIotRequest carry userId as a
         * string, so it must be converted when a request is built from an item.
         */
        private long userId;
        /**
         * createTime exists at three levels (item, details, aliyun). Only this one keeps the plain
         * column name createTime.
         */
        private String createTime;
        /**
         * isSuper and isLocalSave are parcelled as one byte each: 1 for true, 0 for false.
         */
        private boolean isSuper;
        /**
         * authState is stored and parcelled as given; no method here reads it.
         */
        private int authState;
        /**
         * Only compareTo reads weight. equals ignores it, so two entries for one device with
         * different weights are equal yet sort apart.
         */
        private int weight;
        /**
         * isLocalSave is a column and a parcel field like the others; nothing in this class reads
         * or sets it besides its accessors.
         */
        private boolean isLocalSave;
        /**
         * Embedding flattens every DetailsBean field, and those of its own embedded beans, into
         * columns of this same table. Every field name in the nested tree must therefore map to a
         * distinct column; Room reports a build error when two fields map to the same one.
         */
        @Embedded
        private DetailsBean details;
        /**
         * Flattened the same way; its id is renamed oss_id so it does not collide with the
         * entity's own id column.
         */
        @Embedded
        private OssFileBean ossFile;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public String getDetailsId() {
            return detailsId;
        }

        public void setDetailsId(String detailsId) {
            this.detailsId = detailsId;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public boolean isIsSuper() {
            return isSuper;
        }

        public void setIsSuper(boolean isSuper) {
            this.isSuper = isSuper;
        }

        public int getAuthState() {
            return authState;
        }

        public void setAuthState(int authState) {
            this.authState = authState;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public boolean isIsLocalSave() {
            return isLocalSave;
        }

        public void setIsLocalSave(boolean isLocalSave) {
            this.isLocalSave = isLocalSave;
        }

        public DetailsBean getDetails() {
            return details;
        }

        public void setDetails(DetailsBean details) {
            this.details = details;
        }

        public OssFileBean getOssFile() {
            return ossFile;
        }

        public void setOssFile(OssFileBean ossFile) {
            this.ossFile = ossFile;
        }
        /**
         * Orders by weight, highest first; equal weights compare as 0.
         */
        @Override
        public int compareTo(ItemsBean o) {
            // Subtracts this weight from the other. Weights 5 and 2 give 2 - 5 = -3, so the
            // weight-5 item sorts first. The sign is right only while the difference fits in an
            // int.
            return o.getWeight() - this.getWeight();
        }

        /**
         * The same device (its id): the list's cache sync (contains) and addAllAbsent compare
         * items this way.
         */
        @Override
        public boolean equals(Object o) {
            // instanceof also rejects null, so equals(null) is false.
            return o instanceof ItemsBean && ((ItemsBean) o).id == id;
        }

        @Override
        public int hashCode() {
            // Hashes only id, matching equals, so equal devices land in the same bucket of a
            // HashSet or HashMap.
            return Long.hashCode(id);
        }

        /**
         * The list layout group of this device: 0 IoT device, 1 camera, 2 IoT camera, as
         * AddDeviceUtils.getShowType gives it for the product id. The WSDK products and the app's
         * own P2P cameras (isMyCamera) are cameras: the list connects them and opens their live
         * view, and the settings screen shows their camera settings, for item type 1 or 2 only. The Bluetooth products (getInfoType 2) are IoT
         * devices: the list asks for Bluetooth and opens their switch screen.
         */
        @Override
        public int getItemType() {
            // Checked first, so a Bluetooth product is an IoT device (0) even if it would also
            // pass isWSDK or isMyCamera.
            if (AddDeviceUtils.getInfoType(productId) == 2) {
                return 0;
            }
            // WSDK and own-P2P products are forced to 1. Any other product takes whatever
            // getShowType returns for its id.
            return isWSDK() || isMyCamera() ? 1 : AddDeviceUtils.getShowType(productId);
        }

        /**
         * Cameras of the app's own P2P line (the doorbell camera products), reached with
         * P2PSendJsonEvent instead of LinkKit.
         */
        public boolean isMyCamera() {
            // Decided by AddDeviceUtils.getFunType alone: a product whose fun type is 4 counts as
            // this app's camera, whatever else it is.
            return AddDeviceUtils.getFunType(productId) == 4;
        }

        /**
         * Products on the WSDK camera SDK.
         */
        public boolean isWSDK() {
            // Exact match against five product constants. A new WSDK product must be added here,
            // or getItemType passes it on to getShowType.
            return productId == AddDeviceUtils.ESP8266_WSDK
                    || productId == AddDeviceUtils.ESP32_WSDK
                    || productId == AddDeviceUtils.HomeCellType_WSDK_ESP32
                    || productId == AddDeviceUtils.ESP32_CC1101_WSDK
                    || productId == AddDeviceUtils.ESP32_Relay_WSDK;
        }

        /**
         * Products paired with a Hikvision (HKWS) camera.
         */
        public boolean isHKWS() {
            // Same five-way match against the HKWS constants; getItemType does not read it.
            return productId == AddDeviceUtils.ESP8266_HKWS
                    || productId == AddDeviceUtils.ESP32_HKWS
                    || productId == AddDeviceUtils.HomeCellType_HKWS_ESP8266
                    || productId == AddDeviceUtils.ESP32_CC1101_HKWS
                    || productId == AddDeviceUtils.ESP32_Relay_HKWS;
        }

        /**
         * The smart-home (IR/RF remote) hub product.
         */
        public boolean isSmartProduct() {
            // Delegates to AddDeviceUtils.isP130 with the outer productId.
            return AddDeviceUtils.isP130(productId);
        }

        @Override
        public int describeContents() {
            // No file descriptors inside, so no content flags.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Parcel order: id, productId, detailsId, userId, createTime, isSuper, authState,
            // weight, isLocalSave, details, ossFile. The Parcel constructor reads the same order,
            // and changing either side alone shifts every later field.
            dest.writeLong(this.id);
            dest.writeInt(this.productId);
            dest.writeString(this.detailsId);
            dest.writeLong(this.userId);
            dest.writeString(this.createTime);
            dest.writeByte(this.isSuper ? (byte) 1 : (byte) 0);
            dest.writeInt(this.authState);
            dest.writeInt(this.weight);
            dest.writeByte(this.isLocalSave ? (byte) 1 : (byte) 0);
            // writeParcelable writes each nested bean's class name first, so readParcelable can
            // find its CREATOR. A null bean is written as a null marker.
            dest.writeParcelable(this.details, flags);
            dest.writeParcelable(this.ossFile, flags);
        }

        /**
         * No-argument constructor for building an item by setters, and for Room to create the
         * entity.
         */
        public ItemsBean() {
        }

        /**
         * Used through CREATOR; it reads fields in the order writeToParcel wrote them.
         */
        protected ItemsBean(Parcel in) {
            this.id = in.readLong();
            this.productId = in.readInt();
            this.detailsId = in.readString();
            this.userId = in.readLong();
            this.createTime = in.readString();
            // Any nonzero byte reads as true, matching the 1 or 0 written.
            this.isSuper = in.readByte() != 0;
            this.authState = in.readInt();
            this.weight = in.readInt();
            // Read after weight and before the nested beans, the same slot it was written in.
            this.isLocalSave = in.readByte() != 0;
            // Returns null if a null was written, so details and ossFile can come back null.
            this.details = in.readParcelable(DetailsBean.class.getClassLoader());
            this.ossFile = in.readParcelable(OssFileBean.class.getClassLoader());
        }

        /**
         * Public CREATOR: createFromParcel delegates to the Parcel constructor, and newArray only
         * allocates.
         */
        public static final Creator<ItemsBean> CREATOR = new Creator<ItemsBean>() {
            @Override
            public ItemsBean createFromParcel(Parcel source) {
                return new ItemsBean(source);
            }

            @Override
            public ItemsBean[] newArray(int size) {
                // Returns an array of nulls for Parcel to fill.
                return new ItemsBean[size];
            }
        };

        /**
         * All device details, embedded into the deviceItemBean row. It also parcels itself, so the
         * whole item can travel as one Parcelable.
         */
        public static class DetailsBean implements Parcelable {
            /**
             * Renamed because ItemsBean already has id. productId and createTime below are renamed
             * for the same reason.
             */
            @ColumnInfo(name = "details_id")
            private long id;
            /**
             * Renamed because AliyunBean and Ys7Bean also declare deviceName; each gets its own
             * prefix.
             */
            @ColumnInfo(name = "details_deviceName")
            private String deviceName;
            /**
             * did and did2 are two separate strings; nothing here relates them.
             */
            private String did;
            private String did2;
            @ColumnInfo(name = "details_productId")
            private int productId;
            @ColumnInfo(name = "details_createTime")
            private String createTime;
            /**
             * Unannotated fields keep their own names as column names, so none of them may share a
             * name with another field anywhere in the embedded tree.
             */
            private String serialNum;
            private String verifyCode;
            /**
             * The device's version string. ProductBean.latestVersion is a separate column, and
             * nothing here compares the two.
             */
            private String version;
            private String defaultName;
            private String productDetails;
            private String pnpPassword;
            private String pnpAccount;
            private String wv;
            private String sv;
            private int mode;
            /**
             * Renamed because Ys7Bean also has status, stored as ys7_status.
             */
            @ColumnInfo(name = "details_status")
            private int status;
            private int controlStyle;
            /**
             * Boxed, unlike its int neighbours, so it is parcelled with writeValue and may be null
             * after a round trip.
             */
            private Integer scmMode;
            /**
             * csrId and mcuId follow scmMode in the parcel, both as plain ints.
             */
            private int csrId;
            /**
             * mcuId is a plain int here but a boxed Integer in DeviceInfoResoponse, so an unset
             * value is 0 in this bean.
             */
            private int mcuId;
            /**
             * Embedded in turn: the product, aliyun and ys7 columns all join the same flat row.
             */
            @Embedded
            private ProductBean product;
            /**
             * aliyun brings in its own embedded aliyunArea, so the row holds columns from four
             * nesting levels.
             */
            @Embedded
            private AliyunBean aliyun;
            /**
             * ys7 is the last embedded block and the last bean in the parcel.
             */
            @Embedded
            private Ys7Bean ys7;

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public String getDeviceName() {
                return deviceName;
            }

            public void setDeviceName(String deviceName) {
                this.deviceName = deviceName;
            }

            public String getDid() {
                return did;
            }

            public void setDid(String did) {
                this.did = did;
            }

            public String getDid2() {
                return did2;
            }

            public void setDid2(String did2) {
                this.did2 = did2;
            }

            public int getProductId() {
                return productId;
            }

            public void setProductId(int productId) {
                this.productId = productId;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getSerialNum() {
                return serialNum;
            }

            public void setSerialNum(String serialNum) {
                this.serialNum = serialNum;
            }

            public String getVerifyCode() {
                return verifyCode;
            }

            public void setVerifyCode(String verifyCode) {
                this.verifyCode = verifyCode;
            }

            public String getVersion() {
                return version;
            }

            public void setVersion(String version) {
                this.version = version;
            }

            public String getDefaultName() {
                return defaultName;
            }

            public void setDefaultName(String defaultName) {
                this.defaultName = defaultName;
            }

            public String getProductDetails() {
                return productDetails;
            }

            public void setProductDetails(String productDetails) {
                this.productDetails = productDetails;
            }

            public String getPnpPassword() {
                return pnpPassword;
            }

            public void setPnpPassword(String pnpPassword) {
                this.pnpPassword = pnpPassword;
            }

            public String getPnpAccount() {
                return pnpAccount;
            }

            public void setPnpAccount(String pnpAccount) {
                this.pnpAccount = pnpAccount;
            }

            public String getWv() {
                return wv;
            }

            public void setWv(String wv) {
                this.wv = wv;
            }

            public String getSv() {
                return sv;
            }

            public void setSv(String sv) {
                this.sv = sv;
            }

            public int getMode() {
                return mode;
            }

            public void setMode(int mode) {
                this.mode = mode;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getControlStyle() {
                return controlStyle;
            }

            public void setControlStyle(int controlStyle) {
                this.controlStyle = controlStyle;
            }

            public Integer getScmMode() {
                return scmMode;
            }

            public void setScmMode(Integer scmMode) {
                this.scmMode = scmMode;
            }

            public int getCsrId() {
                return csrId;
            }

            public void setCsrId(int csrId) {
                this.csrId = csrId;
            }

            public int getMcuId() {
                return mcuId;
            }

            public void setMcuId(int mcuId) {
                this.mcuId = mcuId;
            }

            public ProductBean getProduct() {
                return product;
            }

            public void setProduct(ProductBean product) {
                this.product = product;
            }

            public AliyunBean getAliyun() {
                return aliyun;
            }

            public void setAliyun(AliyunBean aliyun) {
                this.aliyun = aliyun;
            }

            public Ys7Bean getYs7() {
                return ys7;
            }

            public void setYs7(Ys7Bean ys7) {
                this.ys7 = ys7;
            }
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The Parcel constructor mirrors this order. productId is the one int between did2
                // and createTime, and the ints and the boxed scmMode come after sv, followed by
                // the three nested beans.
                dest.writeLong(this.id);
                dest.writeString(this.deviceName);
                dest.writeString(this.did);
                dest.writeString(this.did2);
                dest.writeInt(this.productId);
                dest.writeString(this.createTime);
                dest.writeString(this.serialNum);
                dest.writeString(this.verifyCode);
                dest.writeString(this.version);
                dest.writeString(this.defaultName);
                dest.writeString(this.productDetails);
                dest.writeString(this.pnpPassword);
                dest.writeString(this.pnpAccount);
                dest.writeString(this.wv);
                dest.writeString(this.sv);
                dest.writeInt(this.mode);
                dest.writeInt(this.status);
                dest.writeInt(this.controlStyle);
                // writeValue tags the value's type, so a null survives. The matching read in the
                // Parcel constructor casts it back to Integer.
                dest.writeValue(this.scmMode);
                dest.writeInt(this.csrId);
                dest.writeInt(this.mcuId);
                dest.writeParcelable(this.product, flags);
                dest.writeParcelable(this.aliyun, flags);
                dest.writeParcelable(this.ys7, flags);
            }

            public DetailsBean() {
            }

            /**
             * Each read must follow writeToParcel's order exactly; a read of the wrong kind or at
             * the wrong position corrupts this and every later field.
             */
            protected DetailsBean(Parcel in) {
                this.id = in.readLong();
                this.deviceName = in.readString();
                this.did = in.readString();
                this.did2 = in.readString();
                this.productId = in.readInt();
                this.createTime = in.readString();
                this.serialNum = in.readString();
                this.verifyCode = in.readString();
                this.version = in.readString();
                this.defaultName = in.readString();
                this.productDetails = in.readString();
                this.pnpPassword = in.readString();
                this.pnpAccount = in.readString();
                this.wv = in.readString();
                this.sv = in.readString();
                this.mode = in.readInt();
                this.status = in.readInt();
                this.controlStyle = in.readInt();
                // Casts readValue's result; a null written in writeToParcel comes back as null,
                // not 0.
                this.scmMode = (Integer) in.readValue(Integer.class.getClassLoader());
                this.csrId = in.readInt();
                this.mcuId = in.readInt();
                // Each nested read is given that bean's class loader, and a null written for it
                // comes back as null.
                this.product = in.readParcelable(ProductBean.class.getClassLoader());
                this.aliyun = in.readParcelable(AliyunBean.class.getClassLoader());
                this.ys7 = in.readParcelable(Ys7Bean.class.getClassLoader());
            }

            /**
             * Also reached from ItemsBean's readParcelable, through the class name writeParcelable
             * stored.
             */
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

            /**
             * The product block: its id, name and latest version, parcelled as int, string, string
             * in that order.
             */
            public static class ProductBean implements Parcelable {
                /**
                 * Renamed to product_id so it does not clash with the entity id or details_id.
                 */
                @ColumnInfo(name = "product_id")
                private int id;
                private String productName;
                private String latestVersion;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getProductName() {
                    return productName;
                }

                public void setProductName(String productName) {
                    this.productName = productName;
                }

                public String getLatestVersion() {
                    return latestVersion;
                }

                public void setLatestVersion(String latestVersion) {
                    this.latestVersion = latestVersion;
                }
                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeInt(this.id);
                    dest.writeString(this.productName);
                    dest.writeString(this.latestVersion);
                }

                public ProductBean() {
                }

                /**
                 * Reads id, productName, latestVersion, matching the write order.
                 */
                protected ProductBean(Parcel in) {
                    this.id = in.readInt();
                    this.productName = in.readString();
                    this.latestVersion = in.readString();
                }

                public static final Creator<ProductBean> CREATOR = new Creator<ProductBean>() {
                    @Override
                    public ProductBean createFromParcel(Parcel source) {
                        return new ProductBean(source);
                    }

                    @Override
                    public ProductBean[] newArray(int size) {
                        return new ProductBean[size];
                    }
                };
            }

            /**
             * The Aliyun block of the device, with a further embedded region (aliyunArea), all
             * flattened into the same row.
             */
            public static class AliyunBean implements Parcelable {
                /**
                 * Prefixed aliyun_ because ItemsBean, DetailsBean, ProductBean and AliyunAreaBean
                 * each hold an id; every one gets its own column name.
                 */
                @ColumnInfo(name = "aliyun_id")
                private int id;
                /**
                 * Renamed because AliyunAreaBean also declares productKey; baseUrl below is
                 * renamed for the same clash.
                 */
                @ColumnInfo(name = "aliyun_productKey")
                private String productKey;
                @ColumnInfo(name = "aliyun_deviceName")
                private String deviceName;
                private String deviceSecret;
                /**
                 * nickname, joinEui and iotId are unique within the tree, so they keep their names
                 * as columns.
                 */
                private String nickname;
                private String joinEui;
                private String iotId;
                @ColumnInfo(name = "aliyun_baseUrl")
                private String baseUrl;
                /**
                 * areaId is an int kept beside the embedded aliyunArea; nothing in this class
                 * checks it against aliyunArea's id.
                 */
                private int areaId;
                @ColumnInfo(name = "aliyun_createTime")
                private String createTime;
                /**
                 * An embedded bean inside an embedded bean: its fields also become columns of
                 * deviceItemBean, under the names set on AliyunAreaBean.
                 */
                @Embedded
                private AliyunAreaBean aliyunArea;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getProductKey() {
                    return productKey;
                }

                public void setProductKey(String productKey) {
                    this.productKey = productKey;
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

                public String getNickname() {
                    return nickname;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public String getJoinEui() {
                    return joinEui;
                }

                public void setJoinEui(String joinEui) {
                    this.joinEui = joinEui;
                }

                public String getIotId() {
                    return iotId;
                }

                public void setIotId(String iotId) {
                    this.iotId = iotId;
                }

                public String getBaseUrl() {
                    return baseUrl;
                }

                public void setBaseUrl(String baseUrl) {
                    this.baseUrl = baseUrl;
                }

                public int getAreaId() {
                    return areaId;
                }

                public void setAreaId(int areaId) {
                    this.areaId = areaId;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public AliyunAreaBean getAliyunArea() {
                    return aliyunArea;
                }

                public void setAliyunArea(AliyunAreaBean aliyunArea) {
                    this.aliyunArea = aliyunArea;
                }
                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeInt(this.id);
                    dest.writeString(this.productKey);
                    dest.writeString(this.deviceName);
                    dest.writeString(this.deviceSecret);
                    dest.writeString(this.nickname);
                    dest.writeString(this.joinEui);
                    dest.writeString(this.iotId);
                    dest.writeString(this.baseUrl);
                    dest.writeInt(this.areaId);
                    dest.writeString(this.createTime);
                    // The region goes last in the parcel; a null region is written as a null
                    // marker and read back as null.
                    dest.writeParcelable(this.aliyunArea, flags);
                }

                public AliyunBean() {
                }

                /**
                 * Same order as writeToParcel: an int, seven strings, an int, a string, then the
                 * region.
                 */
                protected AliyunBean(Parcel in) {
                    this.id = in.readInt();
                    this.productKey = in.readString();
                    this.deviceName = in.readString();
                    this.deviceSecret = in.readString();
                    this.nickname = in.readString();
                    this.joinEui = in.readString();
                    this.iotId = in.readString();
                    this.baseUrl = in.readString();
                    this.areaId = in.readInt();
                    this.createTime = in.readString();
                    // Null if writeToParcel wrote a null region.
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

                /**
                 * Region record nested two levels below DetailsBean. Every field but areaName
                 * carries an aliyunArea_ prefix, since id, productKey and baseUrl also appear in
                 * AliyunBean.
                 */
                public static class AliyunAreaBean implements Parcelable {
                    @ColumnInfo(name = "aliyunArea_id")
                    private int id;
                    private String areaName;
                    @ColumnInfo(name = "aliyunArea_productKey")
                    private String productKey;
                    @ColumnInfo(name = "aliyunArea_baseUrl")
                    private String baseUrl;

                    public int getId() {
                        return id;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    public String getAreaName() {
                        return areaName;
                    }

                    public void setAreaName(String areaName) {
                        this.areaName = areaName;
                    }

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
                        // Written as an int, then three strings; the Parcel constructor reads them
                        // back in that order.
                        dest.writeInt(this.id);
                        dest.writeString(this.areaName);
                        dest.writeString(this.productKey);
                        dest.writeString(this.baseUrl);
                    }

                    public AliyunAreaBean() {
                    }

                    /**
                     * Reads id, areaName, productKey, baseUrl in write order.
                     */
                    protected AliyunAreaBean(Parcel in) {
                        this.id = in.readInt();
                        this.areaName = in.readString();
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
            }

            /**
             * Embedded like the others. Its clashing names get a ys7_ prefix, while deviceSerial,
             * accessToken, expireTime and the rest keep their own.
             */
            public static class Ys7Bean implements Parcelable {
                @ColumnInfo(name = "ys7_id")
                private long id;
                /**
                 * A long, unlike ItemsBean's string detailsId, and stored under ys7_detailsId.
                 */
                @ColumnInfo(name = "ys7_detailsId")
                private long detailsId;
                /**
                 * deviceSerial is separate from DetailsBean.serialNum; both are kept as their own
                 * columns.
                 */
                private String deviceSerial;
                @ColumnInfo(name = "ys7_deviceName")
                private String deviceName;
                private String deviceType;
                /**
                 * Renamed because DetailsBean also has status (details_status).
                 */
                @ColumnInfo(name = "ys7_status")
                private int status;
                private int defence;
                private String deviceVersion;
                /**
                 * addTime, updateTime and expireTime are longs parcelled with writeLong; nothing
                 * here converts them to any unit.
                 */
                private long addTime;
                private long updateTime;
                private String parentCategory;
                private String accessToken;
                /**
                 * The class never compares expireTime with the clock; it only stores and parcels
                 * it.
                 */
                private long expireTime;
                private String code;

                public long getId() {
                    return id;
                }

                public void setId(long id) {
                    this.id = id;
                }

                public long getDetailsId() {
                    return detailsId;
                }

                public void setDetailsId(long detailsId) {
                    this.detailsId = detailsId;
                }

                public String getDeviceSerial() {
                    return deviceSerial;
                }

                public void setDeviceSerial(String deviceSerial) {
                    this.deviceSerial = deviceSerial;
                }

                public String getDeviceName() {
                    return deviceName;
                }

                public void setDeviceName(String deviceName) {
                    this.deviceName = deviceName;
                }

                public String getDeviceType() {
                    return deviceType;
                }

                public void setDeviceType(String deviceType) {
                    this.deviceType = deviceType;
                }

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public int getDefence() {
                    return defence;
                }

                public void setDefence(int defence) {
                    this.defence = defence;
                }

                public String getDeviceVersion() {
                    return deviceVersion;
                }

                public void setDeviceVersion(String deviceVersion) {
                    this.deviceVersion = deviceVersion;
                }

                public long getAddTime() {
                    return addTime;
                }

                public void setAddTime(long addTime) {
                    this.addTime = addTime;
                }

                public long getUpdateTime() {
                    return updateTime;
                }

                public void setUpdateTime(long updateTime) {
                    this.updateTime = updateTime;
                }

                public String getParentCategory() {
                    return parentCategory;
                }

                public void setParentCategory(String parentCategory) {
                    this.parentCategory = parentCategory;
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

                public String getCode() {
                    return code;
                }

                public void setCode(String code) {
                    this.code = code;
                }
                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Order: two longs, three strings, two ints, a string, two longs, two strings,
                    // a long and a string. The Parcel constructor must read exactly this sequence.
                    dest.writeLong(this.id);
                    dest.writeLong(this.detailsId);
                    dest.writeString(this.deviceSerial);
                    dest.writeString(this.deviceName);
                    dest.writeString(this.deviceType);
                    dest.writeInt(this.status);
                    dest.writeInt(this.defence);
                    dest.writeString(this.deviceVersion);
                    dest.writeLong(this.addTime);
                    dest.writeLong(this.updateTime);
                    dest.writeString(this.parentCategory);
                    dest.writeString(this.accessToken);
                    dest.writeLong(this.expireTime);
                    dest.writeString(this.code);
                }

                public Ys7Bean() {
                }

                /**
                 * Mirrors the write sequence field by field.
                 */
                protected Ys7Bean(Parcel in) {
                    this.id = in.readLong();
                    this.detailsId = in.readLong();
                    this.deviceSerial = in.readString();
                    this.deviceName = in.readString();
                    this.deviceType = in.readString();
                    this.status = in.readInt();
                    this.defence = in.readInt();
                    this.deviceVersion = in.readString();
                    this.addTime = in.readLong();
                    this.updateTime = in.readLong();
                    this.parentCategory = in.readString();
                    this.accessToken = in.readString();
                    this.expireTime = in.readLong();
                    this.code = in.readString();
                }

                public static final Creator<Ys7Bean> CREATOR = new Creator<Ys7Bean>() {
                    @Override
                    public Ys7Bean createFromParcel(Parcel source) {
                        return new Ys7Bean(source);
                    }

                    @Override
                    public Ys7Bean[] newArray(int size) {
                        return new Ys7Bean[size];
                    }
                };
            }
        }

        /**
         * File record with a request URL, a size and an image width and height, embedded into the
         * row. Only id needs renaming, to oss_id.
         */
        public static class OssFileBean implements Parcelable {
            @ColumnInfo(name = "oss_id")
            private long id;
            private String requestUrl;
            private int fileSize;
            /**
             * Width and height are floats, parcelled with writeFloat and readFloat; fileSize is an
             * int.
             */
            private float imageWidth;
            private float imageHeight;

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public String getRequestUrl() {
                return requestUrl;
            }

            public void setRequestUrl(String requestUrl) {
                this.requestUrl = requestUrl;
            }

            public int getFileSize() {
                return fileSize;
            }

            public void setFileSize(int fileSize) {
                this.fileSize = fileSize;
            }

            public float getImageWidth() {
                return imageWidth;
            }

            public void setImageWidth(float imageWidth) {
                this.imageWidth = imageWidth;
            }

            public float getImageHeight() {
                return imageHeight;
            }

            public void setImageHeight(float imageHeight) {
                this.imageHeight = imageHeight;
            }
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Order: long, string, int, float, float, read back the same way by the Parcel
                // constructor.
                dest.writeLong(this.id);
                dest.writeString(this.requestUrl);
                dest.writeInt(this.fileSize);
                dest.writeFloat(this.imageWidth);
                dest.writeFloat(this.imageHeight);
            }

            /**
             * Empty constructor for setters and for Room to create the embedded object.
             */
            public OssFileBean() {
            }

            protected OssFileBean(Parcel in) {
                this.id = in.readLong();
                this.requestUrl = in.readString();
                this.fileSize = in.readInt();
                this.imageWidth = in.readFloat();
                this.imageHeight = in.readFloat();
            }

            /**
             * Used by ItemsBean's readParcelable when ossFile was written as non-null.
             */
            public static final Creator<OssFileBean> CREATOR = new Creator<OssFileBean>() {
                @Override
                public OssFileBean createFromParcel(Parcel source) {
                    return new OssFileBean(source);
                }

                @Override
                public OssFileBean[] newArray(int size) {
                    return new OssFileBean[size];
                }
            };
        }
    }
}
