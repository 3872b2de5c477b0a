/*
 * Models a device's Wi-Fi scan reply: detailsId names the device and ws wraps the list of
 * networks. WsBean and LsBean are Parcelable so the network list can be handed between Android
 * components, but the outer WifiScanListBean is not. WsBean writes its list with writeTypedList
 * and rebuilds it through LsBean.CREATOR, so the two nested classes must change together.
 */
package com.alrelix.iotandroid.bean.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A device's reply (type 107) with the Wi-Fi networks it can see: ws.ls lists them.
 */
public class WifiScanListBean {
    private String detailsId;
    private WsBean ws;

    public String getDetailsId() {
        return detailsId;
    }

    public void setDetailsId(String detailsId) {
        this.detailsId = detailsId;
    }

    public WsBean getWs() {
        return ws;
    }

    public void setWs(WsBean ws) {
        this.ws = ws;
    }

    public static class WsBean implements Parcelable {
        private List<LsBean> ls;

        public List<LsBean> getLs() {
            return ls;
        }

        public void setLs(List<LsBean> ls) {
            this.ls = ls;
        }

        /**
         * One network: s is the SSID, e the encryption type (null when not reported), r the
         * signal strength.
         */
        public static class LsBean implements Parcelable {
            private String s;
            /**
             * e is an Integer rather than an int, so a missing encryption type stays null instead
             * of reading as 0.
             */
            private Integer e;
            private int r;

            public String getS() {
                return s;
            }

            public void setS(String s) {
                this.s = s;
            }

            public Integer getE() {
                return e;
            }

            public void setE(Integer e) {
                this.e = e;
            }

            public int getR() {
                return r;
            }

            public void setR(int r) {
                this.r = r;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.s);
                // writeValue is used for e because it records a type marker and can carry null,
                // which writeInt cannot.
                dest.writeValue(this.e);
                dest.writeInt(this.r);
            }

            public LsBean() {
            }

            protected LsBean(Parcel in) {
                this.s = in.readString();
                // readValue returns the boxed Integer, or null, that writeValue stored; the cast
                // restores its type.
                this.e = (Integer) in.readValue(Integer.class.getClassLoader());
                this.r = in.readInt();
            }

            public static final Creator<LsBean> CREATOR = new Creator<LsBean>() {
                @Override
                public LsBean createFromParcel(Parcel source) {
                    return new LsBean(source);
                }

                @Override
                public LsBean[] newArray(int size) {
                    return new LsBean[size];
                }
            };
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeTypedList writes the list length and then each LsBean through its own
            // writeToParcel. A null list is written as a marker that createTypedArrayList reads
            // back as null.
            dest.writeTypedList(this.ls);
        }

        public WsBean() {
        }

        protected WsBean(Parcel in) {
            // createTypedArrayList builds each element with LsBean.CREATOR, so LsBean's layout of
            // s, e and r fixes the layout of the whole list.
            this.ls = in.createTypedArrayList(LsBean.CREATOR);
        }

        public static final Creator<WsBean> CREATOR = new Creator<WsBean>() {
            @Override
            public WsBean createFromParcel(Parcel source) {
                return new WsBean(source);
            }

            @Override
            public WsBean[] newArray(int size) {
                return new WsBean[size];
            }
        };
    }
}
