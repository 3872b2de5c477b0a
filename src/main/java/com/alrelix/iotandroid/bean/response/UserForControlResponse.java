/*
 * Parcelable, sortable model of a control entry with an id, name, count, state, page, parent id,
 * an icon and a list of child entries of the same type, so entries can nest as a tree. IconBean
 * wraps an id and an OssFileBean carrying a request URL, file size and image width and height.
 * Each writeToParcel writes fields in a fixed order that the matching protected Parcel constructor
 * reads back in the same order, recursing through the nested CREATOR fields. compareTo gives
 * descending order by controlNum.
 */
package com.alrelix.iotandroid.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UserForControlResponse implements Parcelable, Comparable<UserForControlResponse> {

    private long id;
    private String controlName;
    private int controlNum;
    private IconBean icon;
    private int state;
    /**
     * Stays 0 unless set through the five-argument constructor or setPage, because the Parcel
     * constructor does not read it.
     */
    private int page = 0;
    private long pid;

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public IconBean getIcon() {
        return icon;
    }

    public void setIcon(IconBean icon) {
        this.icon = icon;
    }

    public List<UserForControlResponse> getScs() {
        return scs;
    }

    public void setScs(List<UserForControlResponse> scs) {
        this.scs = scs;
    }

    /**
     * Child entries are parceled with writeTypedList, which stores a null list as length -1, and
     * createTypedArrayList returns null for that length, so null survives a round trip.
     */
    private List<UserForControlResponse> scs;

    public UserForControlResponse() {
        super();

    }

    /**
     * Sets only the display fields, so state and pid stay 0 and scs stays null.
     */
    public UserForControlResponse(long id, String controlName, int controlNum, IconBean icon) {
        super();

        this.id = id;
        this.controlName = controlName;
        this.controlNum = controlNum;
        this.icon = icon;
    }

    public UserForControlResponse(long id, String controlName, int controlNum, IconBean icon, int page) {
        super();

        this.id = id;
        this.controlName = controlName;
        this.controlNum = controlNum;
        this.icon = icon;
        this.page = page;
    }

    /**
     * Parceled as the int id followed by the nested OssFileBean, which may be null.
     */
    public static class IconBean implements Parcelable {

        private int id;
        private OssFileBean ossFile;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public OssFileBean getOssFile() {
            return ossFile;
        }

        public void setOssFile(OssFileBean ossFile) {
            this.ossFile = ossFile;
        }

        /**
         * Image metadata. Width and height are floats, and fileSize is an int, so sizes above
         * Integer.MAX_VALUE cannot be held.
         */
        public static class OssFileBean implements Parcelable {

            private long id;
            private String requestUrl;
            private int fileSize;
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
                // Zero means the parceled content holds no file descriptors.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeLong(this.id);
                dest.writeString(this.requestUrl);
                dest.writeInt(this.fileSize);
                dest.writeFloat(this.imageWidth);
                dest.writeFloat(this.imageHeight);
            }

            public OssFileBean() {
            }

            protected OssFileBean(Parcel in) {
                this.id = in.readLong();
                this.requestUrl = in.readString();
                this.fileSize = in.readInt();
                this.imageWidth = in.readFloat();
                this.imageHeight = in.readFloat();
            }

            public static final Parcelable.Creator<OssFileBean> CREATOR = new Parcelable.Creator<OssFileBean>() {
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            // writeParcelable writes the class name before the data, and a null ossFile is written
            // as a null marker that reads back as null.
            dest.writeParcelable(this.ossFile, flags);
        }

        public IconBean() {
        }

        protected IconBean(Parcel in) {
            this.id = in.readInt();
            // The class loader of OssFileBean resolves the class name that writeParcelable stored.
            this.ossFile = in.readParcelable(OssFileBean.class.getClassLoader());
        }

        public static final Parcelable.Creator<IconBean> CREATOR = new Parcelable.Creator<IconBean>() {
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

    // 排序
    @Override
    public int compareTo(UserForControlResponse o) {
        // Subtracting this count from the other's sorts higher counts first; with this at 5 and o
        // at 3 the result is 3 - 5 = -2, so this comes first. Counts far apart with opposite signs
        // can overflow int and reverse the sign. Equal counts return 0 even for different ids.
        return o.getControlNum() - this.getControlNum();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.controlName);
        dest.writeInt(this.controlNum);
        dest.writeInt(this.state);
        dest.writeParcelable(this.icon, flags);
        dest.writeTypedList(this.scs);
    }


    protected UserForControlResponse(Parcel in) {
        this.id = in.readLong();
        this.controlName = in.readString();
        this.controlNum = in.readInt();
        this.state = in.readInt();
        this.icon = in.readParcelable(IconBean.class.getClassLoader());
        // Passing this class's own CREATOR rebuilds each child through this same constructor, so
        // nested scs lists are read recursively to any depth.
        this.scs = in.createTypedArrayList(UserForControlResponse.CREATOR);
    }

    /**
     * Android looks up a public static field named CREATOR to unparcel this type, including inside
     * createTypedArrayList above.
     */
    public static final Creator<UserForControlResponse> CREATOR = new Creator<UserForControlResponse>() {
        @Override
        public UserForControlResponse createFromParcel(Parcel source) {
            return new UserForControlResponse(source);
        }

        @Override
        public UserForControlResponse[] newArray(int size) {
            return new UserForControlResponse[size];
        }
    };
}
