/*
 * Holds a group of setting fields and moves a subset of them between Android components as a
 * Parcel. Only sType, apPassword, isApShare, rst and cIds cross the parcel. writeToParcel writes
 * them, and both the Parcel constructor and readFromParcel read them back in the same order, so
 * all three must change together. The nested IpItem and WIpBean types map a network configuration
 * from JSON through Gson. Their helpers either parse the whole string or first pull one key out of
 * an outer JSON object.
 */
package com.alrelix.iotandroid.bean.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AliyunPushSingleChipSettingItem implements Parcelable {

    private Integer isPush;
    private Integer channel;
    private long rst;
    private String cId;
    private String wN;
    private String wP;
    private List<String> cIds;
    private Integer sType;
    private String apPassword;
    private Integer isApShare;

    private Integer state;

    /**
     * Typed as AliControlsBean.IpItem, not the IpItem class nested below, so the two are separate
     * types even though they share a name.
     */
    private AliControlsBean.IpItem ipItem;

    public AliControlsBean.IpItem getIpItem() {
        return ipItem;
    }

    public void setIpItem(AliControlsBean.IpItem ipItem) {
        this.ipItem = ipItem;
    }

    public Integer getIsPush() {
        return isPush;
    }

    public void setIsPush(Integer isPush) {
        this.isPush = isPush;
    }

    public Integer getChannel() {
        return channel;
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }


    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public void setCIds(List<String> cIds) {
        this.cIds = cIds;
    }

    public List<String> getCIds() {
        return cIds;
    }

    public void setwP(String wP) {
        this.wP = wP;
    }

    public void setwN(String wN) {
        this.wN = wN;
    }

    public void setRst(long rst) {
        this.rst = rst;
    }

    public long getRst() {
        return rst;
    }

    /**
     * Returns 0 when sType is not set.
     */
    public int getsType() {
        return sType == null ? 0 : sType;
    }

    /**
     * Taking a primitive int means no call to this setter can put sType back to null; only a new
     * instance starts with it null.
     */
    public void setsType(int sType) {
        this.sType = sType;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getApPassword() {
        return apPassword;
    }

    public void setApPassword(String apPassword) {
        this.apPassword = apPassword;
    }

    /**
     * Same rule as getsType: 0 when isApShare is not set.
     */
    public int getIsApShare() {
        return isApShare == null ? 0 : isApShare;
    }

    public void setIsApShare(int isApShare) {
        this.isApShare = isApShare;
    }

    public AliyunPushSingleChipSettingItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes five fields in a fixed order; isPush, channel, cId, wN, wP, state and ipItem are
        // not written, so a copy rebuilt from the parcel has them null.
        dest.writeInt(this.sType);
        dest.writeString(this.apPassword);
        dest.writeInt(this.isApShare);
        dest.writeLong(rst);
        dest.writeStringList(this.cIds);
    }

    /**
     * Refills an existing instance with the same reads in the same order as the Parcel
     * constructor; fields not in the parcel keep whatever values they already had.
     */
    public void readFromParcel(Parcel source) {
        this.sType = source.readInt();
        this.apPassword = source.readString();
        this.isApShare = source.readInt();
        this.rst = source.readLong();
        // createStringArrayList returns a new list, or null when writeStringList was given null.
        this.cIds = source.createStringArrayList();
    }

    protected AliyunPushSingleChipSettingItem(Parcel in) {
        this.sType = in.readInt();
        this.apPassword = in.readString();
        this.isApShare = in.readInt();
        this.rst = in.readLong();
        this.cIds = in.createStringArrayList();
    }

    /**
     * Android finds this field by its name CREATOR when unparcelling; newArray only allocates an
     * array of nulls.
     */
    public static final Creator<AliyunPushSingleChipSettingItem> CREATOR = new Creator<AliyunPushSingleChipSettingItem>() {
        @Override
        public AliyunPushSingleChipSettingItem createFromParcel(Parcel source) {
            return new AliyunPushSingleChipSettingItem(source);
        }

        @Override
        public AliyunPushSingleChipSettingItem[] newArray(int size) {
            return new AliyunPushSingleChipSettingItem[size];
        }
    };


    /**
     * Gson-mapped wrapper whose only content is the wIp object; Gson matches JSON keys to field
     * names, so renaming a field changes the key it reads.
     */
    public static class IpItem {

        private WIpBean wIp;

        /**
         * Parses the whole string as one IpItem; JSON keys with no matching field are ignored, and
         * missing ones leave fields at their defaults.
         */
        public static IpItem objectFromData(String str) {

            return new Gson().fromJson(str, IpItem.class);
        }

        /**
         * Takes the value under key from an outer object and parses it; JSONObject.getString turns
         * a nested object into JSON text. For str {"data":{"wIp":{...}}} and key "data", Gson
         * receives {"wIp":{...}}. A missing key or unparseable outer text raises JSONException,
         * which is printed and turned into null; errors thrown by Gson itself are not caught.
         */
        public static IpItem objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), IpItem.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * The anonymous TypeToken subclass keeps the element type ArrayList<IpItem> at runtime, so
         * Gson builds IpItem elements instead of generic maps.
         */
        public static List<IpItem> arrayIpItemFromData(String str) {

            Type listType = new TypeToken<ArrayList<IpItem>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Same key lookup as the keyed objectFromData, but a JSONException yields an empty list
         * instead of null, so callers can iterate the result without a null check in that case.
         */
        public static List<IpItem> arrayIpItemFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                Type listType = new TypeToken<ArrayList<IpItem>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<>();

        }


        public WIpBean getWIp() {
            return wIp;
        }

        public void setWIp(WIpBean wIp) {
            this.wIp = wIp;
        }

        /**
         * Network settings record filled by Gson; the int fields dhcpen, type and oD read as 0
         * when the JSON omits them.
         */
        public static class WIpBean {
            private String ip;
            private String dns2;
            private int dhcpen;
            private String dns1;
            private String gateway;
            private String mask;
            private int type;
            private int oD;

            public static WIpBean objectFromData(String str) {

                return new Gson().fromJson(str, WIpBean.class);
            }

            /**
             * Same keyed lookup as IpItem.objectFromData(str, key), returning null on
             * JSONException.
             */
            public static WIpBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), WIpBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            public static List<WIpBean> arrayWIpBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<WIpBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            /**
             * Returns an empty list on JSONException, matching IpItem.arrayIpItemFromData(str,
             * key).
             */
            public static List<WIpBean> arrayWIpBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    Type listType = new TypeToken<ArrayList<WIpBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList<>();

            }

            public int getOD() {
                return oD;
            }

            public void setOD(int oD) {
                this.oD = oD;
            }

            public int getDhcpen() {
                return dhcpen;
            }

            public void setDhcpen(int dhcpen) {
                this.dhcpen = dhcpen;
            }

            public String getDns1() {
                return dns1;
            }

            public void setDns1(String dns1) {
                this.dns1 = dns1;
            }


            public String getMask() {
                return mask;
            }

            public void setMask(String mask) {
                this.mask = mask;
            }

            public String getGateway() {
                return gateway;
            }

            public void setGateway(String gateway) {
                this.gateway = gateway;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getIp() {
                return ip;
            }

            public void setIp(String ip) {
                this.ip = ip;
            }

            public String getDns2() {
                return dns2;
            }

            public void setDns2(String dns2) {
                this.dns2 = dns2;
            }

        }
    }
}
