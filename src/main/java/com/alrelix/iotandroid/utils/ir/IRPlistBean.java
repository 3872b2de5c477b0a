/*
 * Data model for infrared brand groups: an IRPlistBean holds a titled list of Protocol brands, and
 * each Protocol holds a list of ProtocolBean code entries. Protocol and ProtocolBean implement
 * PyEntity with a pinyin string computed lazily and reused by equals, and Parcelable so they can
 * be passed through Android parcels. Static factory methods build either type from JSON strings
 * with Gson, optionally reading a named field of an outer JSON object first.
 */
package com.alrelix.iotandroid.utils.ir;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alrelix.iotandroid.utils.AppUtils;
import com.sahooz.library.PinyinUtil;
import com.sahooz.library.PyEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One group of brands under a title; irPlistUtils.parserPlist fills it with the group title and
 * its Protocol entries.
 */
public class IRPlistBean {
    private String pinyin;
    public String title;
    public List<Protocol> items;
    public  IRPlistBean(){

    }
    /**
     * Keeps the given list reference itself, so later changes to that list are visible here.
     */
    public IRPlistBean(String title,List<Protocol>items){
        this.title=title;
        this.items=items;

    }
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Protocol> getItems() {
        return items;
    }

    public void setItems(List<Protocol> items) {
        this.items = items;
    }

    /**
     * One brand with its Chinese and English names and the code entries available for it.
     */
    public static class Protocol implements PyEntity, Parcelable {
        /**
         * title :
         * enName : Samsung/Panasonoc
         * name : 三星/松下
         * protocol : [{"ID":"1","model":"2","pName":"A1","protocol":"3"}]
         */

        public String title;
        private String enName;
        private String name;
        private List<ProtocolBean> protocol;
        /**
         * Cached pinyin; null until getPinyin runs or a parcel restores it.
         */
        private String pinyin;

        @Override
        public String getPinyin() {
            // Computed once: the language checked on the first call decides whether name ("CN") or
            // enName is converted, and later calls return the cached value.
            if (pinyin == null) {
                if (AppUtils.getLanguage().equals("CN")) {
                    pinyin = PinyinUtil.getPingYin(name);
                } else {
                    pinyin = PinyinUtil.getPingYin(enName);
                }
            }
            return pinyin;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else {
                if (obj instanceof Protocol) {
                    // Reads the cached field directly rather than getPinyin, so both objects need
                    // pinyin filled (by getPinyin or from a parcel) before comparing; the match
                    // ignores case.
                    if (pinyin.toLowerCase().equals(((Protocol) obj).pinyin.toLowerCase())) {
                        return true;
                    }
                } else {
                    return false;
                }
                return false;
            }
        }

        /**
         * No-argument constructor available to Gson and to code that sets fields afterwards.
         */
        public Protocol() {
        }

        /**
         * Leaves title null; use the four-argument form when the group title matters.
         */
        public Protocol( String enName, String name, List<ProtocolBean> protocol) {

            this.enName = enName;
            this.name = name;
            this.protocol = protocol;
        }
        public Protocol(String title, String enName, String name, List<ProtocolBean> protocol) {
            this.title = title;
            this.enName = enName;
            this.name = name;
            this.protocol = protocol;
        }

        /**
         * 返回一个数据集的
         * @param str
         * @return
         */
        public static Protocol objectFromData(String str) {

            // Gson fills fields by matching JSON names such as enName, name and protocol.
            return new Gson().fromJson(str, Protocol.class);
        }
        /**
         * 返回一个数据集的
         * @param str
         * @param key
         * @return
         */
        public static Protocol objectFromData(String str, String key) {

            // Only org.json errors, such as a missing key, are caught and turn into null; a Gson
            // parse error on the inner value propagates.
            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), Protocol.class);
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
        public static List<Protocol> arrayProtocolBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<Protocol>>() {
            }.getType();
            // The TypeToken subclass keeps the element type, so Gson creates Protocol objects
            // instead of generic maps.
            return new Gson().fromJson(str, listType);
        }
        /**
         * @param str
         * @param key
         * @return
         */
        public static List<Protocol> arrayProtocolBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<Protocol>>() {
                }.getType();
                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (org.json.JSONException e) {
                e.printStackTrace();
                // On an org.json error this variant returns an empty list, unlike objectFromData
                // which returns null.
                return new ArrayList<>();
            }
        }
        public String getEnName() {
            return enName;
        }

        public void setEnName(String enName) {
            this.enName = enName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ProtocolBean> getProtocol() {
            return protocol;
        }

        public void setProtocol(List<ProtocolBean> protocol) {
            this.protocol = protocol;
        }

        /**
         * One code entry: a position ID, a model number, a display name pName and a protocol
         * number; its pinyin comes from pName.
         */
        public static class ProtocolBean implements PyEntity, Parcelable {
            private String pinyin;

            @Override
            public String getPinyin() {
                if (pinyin == null) {
                    pinyin = PinyinUtil.getPingYin(pName);
                }
                return pinyin;
            }

            @Override
            public boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                } else {
                    if (obj instanceof ProtocolBean) {
                        // Uses getPinyin on both sides, so the values are computed on demand
                        // before the case-insensitive comparison.
                        if (getPinyin().toLowerCase().equals(((ProtocolBean) obj).getPinyin().toLowerCase())) {
                            return true;
                        }
                    } else {
                        return false;
                    }
                    return false;
                }
            }

            public ProtocolBean() {
            }

            /**
             * parserPlist passes the entry's 1-based position within its brand as ID.
             */
            public ProtocolBean(int ID, int model, String pName, int protocol) {
                this.ID = ID;
                this.model = model;
                this.pName = pName;
                this.protocol = protocol;
            }

            /**
             * 返回一个数据集的
             * @param str
             * @return
             */
            public static ProtocolBean objectFromData(String str) {

                return new Gson().fromJson(str, ProtocolBean.class);
            }

            /**
             * 返回一个数据集的
             * @param str
             * @param key
             * @return
             */
            public static ProtocolBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), ProtocolBean.class);
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            /**
             * @param str
             * @return
             */
            public static List<ProtocolBean> arrayProtocolBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<ProtocolBean>>() {
                }.getType();
                return new Gson().fromJson(str, listType);
            }

            /**
             * @param str
             * @param key
             * @return
             */
            public static List<ProtocolBean> arrayProtocolBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<ProtocolBean>>() {
                    }.getType();
                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                    return new ArrayList<>();
                }
            }

            /**
             * ID : 1
             * model : 2
             * pName : A1
             * protocol : 3
             */
            private int ID;
            private int model;
            private String pName;
            private int protocol;

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public int getModel() {
                return model;
            }

            public void setModel(int model) {
                this.model = model;
            }

            public String getpName() {
                return pName;
            }

            public void setpName(String pName) {
                this.pName = pName;
            }

            public int getProtocol() {
                return protocol;
            }

            public void setProtocol(int protocol) {
                this.protocol = protocol;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Write order ID, model, pName, protocol must match readFromParcel and the Parcel
                // constructor; pinyin is not written and is recomputed on demand.
                dest.writeInt(this.ID);
                dest.writeInt(this.model);
                dest.writeString(this.pName);
                dest.writeInt(this.protocol);
            }

            public void readFromParcel(Parcel source) {
                this.ID = source.readInt();
                this.model = source.readInt();
                this.pName = source.readString();
                this.protocol = source.readInt();
            }

            protected ProtocolBean(Parcel in) {
                this.ID = in.readInt();
                this.model = in.readInt();
                this.pName = in.readString();
                this.protocol = in.readInt();
            }

            /**
             * Android locates this public static CREATOR to rebuild ProtocolBean objects from a
             * parcel.
             */
            public static final Creator<ProtocolBean> CREATOR = new Creator<ProtocolBean>() {
                @Override
                public ProtocolBean createFromParcel(Parcel source) {
                    return new ProtocolBean(source);
                }

                @Override
                public ProtocolBean[] newArray(int size) {
                    return new ProtocolBean[size];
                }
            };
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order title, enName, name, pinyin, then the list must match readFromParcel and the
            // Parcel constructor exactly, or fields are read into the wrong slots.
            dest.writeString(this.title);
            dest.writeString(this.enName);
            dest.writeString(this.name);
            dest.writeString(this.pinyin);
            // writeList writes each ProtocolBean through its own Parcelable implementation.
            dest.writeList(this.protocol);
        }

        public void readFromParcel(Parcel source) {
            this.title = source.readString();
            this.enName = source.readString();
            this.name = source.readString();
            this.pinyin = source.readString();
            // A fresh list is created first because readList appends into the list it is given.
            this.protocol = new ArrayList<ProtocolBean>();
            // The class loader lets the parcel find ProtocolBean's CREATOR while reading the
            // elements.
            source.readList(this.protocol, ProtocolBean.class.getClassLoader());
        }

        protected Protocol(Parcel in) {
            this.title = in.readString();
            this.enName = in.readString();
            this.name = in.readString();
            this.pinyin = in.readString();
            this.protocol = new ArrayList<ProtocolBean>();
            in.readList(this.protocol, ProtocolBean.class.getClassLoader());
        }

        /**
         * Android locates this public static CREATOR to rebuild Protocol objects, including their
         * nested ProtocolBean lists.
         */
        public static final Creator<Protocol> CREATOR = new Creator<Protocol>() {
            @Override
            public Protocol createFromParcel(Parcel source) {
                return new Protocol(source);
            }

            @Override
            public Protocol[] newArray(int size) {
                return new Protocol[size];
            }
        };
    }
}
