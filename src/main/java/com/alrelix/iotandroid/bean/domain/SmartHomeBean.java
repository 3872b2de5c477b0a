/*
 * Builds a smart-home command for one device. The constructor fills the addressing fields and, for
 * long detailsIds, a signature made of time, verify and v. The nested ShBean carries the remote
 * id, state and control ids plus an optional button, air-conditioner or door payload. The Integer
 * fields sM and mode, and ShBean's type, state and brandId, stay null until their setter runs, so
 * a serializer that omits nulls leaves them out.
 */
package com.alrelix.iotandroid.bean.domain;

import com.alrelix.iotandroid.utils.MD5Utils;

/**
 * Smart-home (IR/RF remote) command sent to a device as JSON. Like WiFiSwitchMessage it is signed
 * with time, verify and v when the details id has 19 characters or more.
 */
public class SmartHomeBean {
    private String password;
    private String detailsId;
    private int productId;
    private int type;
    private String userId;
    private ShBean sh;
    private Integer sM;
    private Integer mode;
    private String time;
    private String verify;
    private String v;

    public SmartHomeBean(String password, String detailsId, int productId, int type, String userId) {
        this.password = password;
        this.detailsId = detailsId;
        this.productId = productId;
        this.type = type;
        this.userId = userId;
        // 18 + 1 is 19, so only a detailsId of 19 characters or more gets time, verify and v;
        // shorter ones leave all three null. A null detailsId throws here.
        if (detailsId.length() >= 18 + 1) {
            // time is the current time in whole seconds as text; integer division drops the
            // milliseconds, e.g. 5999 ms becomes "5".
            time = "" + System.currentTimeMillis() / 1000;
            // Inserts time after the first eight characters of detailsId, encodes that text with
            // MD5Utils.encode and keeps characters 8 to 15, eight in all. For example, detailsId
            // "ABCDEFGHIJKLMNOPQRS" with time "5" is encoded as "ABCDEFGH5IJKLMNOPQRS".
            verify = MD5Utils.encode(detailsId.substring(0, 8) + time + detailsId.substring(8, detailsId.length())).substring(8, 16);
            // Same construction as verify but with userId appended before encoding, so v depends
            // on the user as well as the device and time.
            v = MD5Utils.encode(detailsId.substring(0, 8) + time + detailsId.substring(8, detailsId.length()) + userId).substring(8, 16);
        }
    }

    public ShBean getSh() {
        return sh;
    }

    public void setSh(ShBean sh) {
        this.sh = sh;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Integer getSM() {
        return sM;
    }

    /**
     * The setter takes an int while the field is an Integer, so once set, sM cannot be cleared
     * back to null through this class; mode behaves the same way.
     */
    public void setSM(int sM) {
        this.sM = sM;
    }

    public Integer getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * The remote part: which remote (rcId), its state or key (rcState) and the control ids (cId),
     * plus the optional button, air-conditioner or door payload.
     */
    public static class ShBean {
        private int rcId;
        private int rcState;
        private String cId;
        private Integer type;
        private Integer state;
        private Integer brandId;
        private AliControlsBean.SmartIotBean.MyBtnBean btn;
        private AcBean ac;
        private DBean d;

        /**
         * Only rcId, rcState and cId are required; type, state, brandId, btn, ac and d stay null
         * unless their setter is called.
         */
        public ShBean(int rcId, int rcState, String cId) {
            this.rcId = rcId;
            this.rcState = rcState;
            this.cId = cId;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setBrandId(int brandId) {
            this.brandId = brandId;
        }

        public void setBtn(AliControlsBean.SmartIotBean.MyBtnBean btn) {
            this.btn = btn;
        }

        public void setAc(AcBean ac) {
            this.ac = ac;
        }

        public void setD(DBean d) {
            this.d = d;
        }

        /**
         * Air-conditioner state: power pw, mode m, temperature t, speed s and the other settings.
         */
        public static class AcBean {
            /**
             * AcBean fields are primitives, so a setting that is never assigned holds 0 or false
             * rather than null.
             */
            private int md;
            private int s;
            private int m;
            private int p;
            private int t;
            private boolean pw;
            private int v;
            private int h;

            public int getMd() {
                return md;
            }

            public void setMd(int md) {
                this.md = md;
            }

            public int getS() {
                return s;
            }

            public void setS(int s) {
                this.s = s;
            }

            public int getM() {
                return m;
            }

            public void setM(int m) {
                this.m = m;
            }

            public int getP() {
                return p;
            }

            public void setP(int p) {
                this.p = p;
            }

            public int getT() {
                return t;
            }

            public void setT(int t) {
                this.t = t;
            }

            public boolean isPw() {
                return pw;
            }

            public void setPw(boolean pw) {
                this.pw = pw;
            }

            public int getV() {
                return v;
            }

            public void setV(int v) {
                this.v = v;
            }

            public int getH() {
                return h;
            }

            public void setH(int h) {
                this.h = h;
            }
        }

        /**
         * Door payload: the control number and its state.
         */
        public static class DBean {
            private int num;
            private int state;

            /**
             * DBean takes both values once here and has no setters or getters.
             */
            public DBean(int num, int state) {
                this.num = num;
                this.state = state;
            }
        }
    }
}
