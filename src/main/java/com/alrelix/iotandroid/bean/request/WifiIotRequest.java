/*
 * Builds one outgoing device command: a caller sets only the fields that command needs and leaves
 * the rest null. getMyVerify is the one method with logic. It fills the ids and, for long enough
 * ids, the time, verify and v fields, which nothing else writes. The nested daTypeBean groups
 * daType, modulation and freq under da.
 */
package com.alrelix.iotandroid.bean.request;

import com.alrelix.iotandroid.bean.domain.AliyunPushSingleChipSettingItem;
import com.alrelix.iotandroid.utils.MD5Utils;

import java.util.List;

/**
 * Generic JSON command to a device (LinkKit, BLE or P2P). Optional fields are boxed so that unset
 * ones stay null and are left out of the JSON.
 */
public class WifiIotRequest {
    private String userId;
    private String detailsId;
    private Integer type;
    private Integer sM;
    private String password;
    private Integer isSuper;
    private List<ControlsBean> controls;
    private AliyunPushSingleChipSettingItem setup;
    private daTypeBean da;
    private String serialNum;
    private String verifyCode;
    private Integer statusType;
    private Integer tag;
    private Integer retag;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDetailsId() {
        return detailsId;
    }

    public void setDetailsId(String detailsId) {
        this.detailsId = detailsId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getsM() {
        return sM;
    }

    public void setsM(Integer sM) {
        this.sM = sM;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Integer getIsSuper() {
        return isSuper;
    }

    public void setIsSuper(Integer isSuper) {
        this.isSuper = isSuper;
    }

    public List<ControlsBean> getControls() {
        return controls;
    }

    public void setControls(List<ControlsBean> controls) {
        this.controls = controls;
    }

    public AliyunPushSingleChipSettingItem getSetup() {
        return setup;
    }

    public void setSetup(AliyunPushSingleChipSettingItem setup) {
        this.setup = setup;
    }

    public daTypeBean getDa() {
        return da;
    }

    public void setDa(daTypeBean da) {
        this.da = da;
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

    public Integer getStatusType() {
        return statusType;
    }

    public void setStatusType(Integer statusType) {
        this.statusType = statusType;
    }

    public Integer getTag() {
        return tag;
    }

    public void setTag(Integer tag) {
        this.tag = tag;
    }

    public Integer getRetag() {
        return retag;
    }

    public void setRetag(Integer retag) {
        this.retag = retag;
    }
    /**
     * Written only by getMyVerify. On a fresh request they stay null until it runs with an id of
     * 19 or more characters.
     */
    private String time;
    private String verify;
    private String v;

    /**
     * Sets userId and detailsId and, for an id of 19 characters or more, signs the request with
     * the current time as AliControlsBean.getMyVerify does.
     */
    public void getMyVerify(String detailId, String userId) {
        this.userId = userId;
        this.detailsId = detailId;
        // A null detailId throws NullPointerException here. Shorter ids skip signing and keep
        // whatever time, verify and v held before, which is null on a new object.
        if (detailsId.length() >= 19) {
            // Seconds, not milliseconds, as a decimal string. verify and v must both be computed
            // from this same value.
            time = System.currentTimeMillis() / 1000 + "";
            // The time is spliced in after the first 8 id characters. For the 20-character id
            // 0123456789abcdefghij the input is 01234567 + time + 89abcdefghij, and verify keeps
            // characters 8 to 15 of the encoded result, so encode must return at least 16
            // characters or substring throws.
            verify = MD5Utils.encode(detailsId.substring(0, 8) + time + detailsId.substring(8, detailsId.length())).substring(8, 16);
            // Same input with userId appended, so v, unlike verify, changes with the user.
            v = MD5Utils.encode(detailsId.substring(0, 8) + time + detailsId.substring(8, detailsId.length()) + userId).substring(8, 16);
        }
    }

    public static class ControlsBean {
    }

    public static class daTypeBean {
        private int daType;
        private Integer modulation;
        private String freq;

        public int getDaType() {
            return daType;
        }

        public void setDaType(int daType) {
            this.daType = daType;
        }

        public Integer getModulation() {
            return modulation;
        }

        /**
         * Takes an int that is boxed into the Integer field, so modulation stays null only if this
         * is never called.
         */
        public void setModulation(int modulation) {
            this.modulation = modulation;
        }

        public String getFreq() {
            return freq;
        }

        public void setFreq(String freq) {
            this.freq = freq;
        }
    }
}
