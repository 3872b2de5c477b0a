/*
 * Models a device control payload as a tree of beans: the top class carries ids, mode, signing
 * fields and key data, and nested beans carry network data, relay, scan, remote-button, setup,
 * share and MCU OTA data. setDetailsId and getMyVerify stamp a seconds timestamp and derive the
 * verify and v strings by MD5-encoding the details id with that timestamp inserted after its
 * eighth character. getUIBeanDate fills a UIBean of feature flags from mode, the nested network
 * bean and a DeviceListResponse item, and getIsRelay adds the relay flag afterwards on that same
 * UIBean. Many nested beans have static Gson helpers that parse either a whole JSON string or the
 * value under one key. The Parcelable types write and read their fields in one fixed order, while
 * the non-Parcelable setup, mcuOta and btn travel through the parcel as Gson JSON strings.
 */
package com.alrelix.iotandroid.bean.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.utils.AppUtils;
import com.alrelix.iotandroid.utils.MD5Utils;
import com.zhpan.idea.utils.LogUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AliControlsBean implements Parcelable {

    /**
     * sh, ws and motor, like wifi, hr, upgrade, realy, share and da below, are written with
     * writeParcelable, which also records null, so an absent child is still null after a parcel
     * round trip.
     */
    private SmartIotBean sh;
    private WifiScanListBean.WsBean ws;
    private MotorBean motor;
    /**
     * setDetailsId and getMyVerify split this id after its eighth character and insert the
     * timestamp there before hashing, and they do so only when the id has at least 19 characters.
     */
    private String detailsId;
    private String serialNum;
    /**
     * Boxed so an absent value stays null; the parcel carries it with writeValue and readValue,
     * which keep null, unlike writeInt.
     */
    private Integer type;
    private List<ControlsBean> controls;
    /**
     * Epoch seconds as a decimal string, set in the same step as verify; verify is computed from
     * this exact text, so calling setTime alone leaves verify describing the earlier value.
     */
    private String time;
    /**
     * Eight characters cut from the MD5Utils encoding of the details id with time inserted; see
     * setDetailsId for the layout.
     */
    private String verify;
    /**
     * Second hash that covers the same text as verify plus userId at the end; only getMyVerify
     * derives it, while setV overwrites it directly.
     */
    private String v;
    //智能遥控上json
    private String em;
    //遥控模式0，1 空调和电脑主机
    private int mode;
    private  int isPush;
    private String version;
    /**
     * Appended to the hashed text only for v; set by getMyVerify or setUserId.
     */
    private String userId;
    private int state;//状态，1电平触发，0 脉冲触发
    private String keyNum;//当前的按键Num 主要用在单灯
    private int keyType;//1发现了控制车库门的按键
    private SmartSetUpBean setup;
    private AliWifiBean wifi;
    private UpgradeBean upgrade;
    private ScanDaBean da;
    private ControlListBean hr;
    private RealyInfo realy;
    private int tag;//标志，是哪个设备的上传。找WIFI，有蓝牙，就是从蓝牙上来的 1 代表 通过网络来的camera 2 蓝牙
    private Integer e;//蓝牙 è：无 f：有 l：锁定 li：失效
    private Integer oC2;// scm 加锁开锁
    private ShareBean share;  //分享的数据，只有一个uids 是要分享的用户 list
    private Integer bM; //修改备注的时候需要
    /**
     * Derived flags only; writeToParcel never writes this field, so a copy rebuilt from a parcel
     * returns null from getUiBean until getUIBeanDate or setUiBean runs again.
     */
    private UIBean uiBean;
    private Integer oC; // bt 加锁开锁
    /**
     * A nonzero value lets setIsHaveBandSelect turn on brand select for an owner.
     */
    private int bT; // 如果 bT 有值，蓝牙解绑 需要用到，才有的

    /**
     * Leaves every field at its default (0, false or null), which the UIBean rules read as "not
     * set"; Gson uses this constructor when it maps JSON into the bean.
     */
    public AliControlsBean() {
    }

    /**
     * Creates the UIBean on first use, then reuses it. Each rule only sets flags to 1 (or to a
     * constant) and never resets them to 0, so calling this again on the same bean keeps flags
     * from the earlier call even if mode or the device item changed.
     */
    public void getUIBeanDate(DeviceListResponse.ItemsBean mDeviceInfo){
        if(getUiBean()==null){
            setUiBean(new UIBean());
        }
        // Runs first and dereferences mDeviceInfo.getDetails() without a null check, so a null
        // mDeviceInfo throws here before setIsHaveBandSelect can apply its own null guard.
        setIsHiddenSpecialKeys(mDeviceInfo);  //隐藏一些 按键
        setIsHaveApShare(mDeviceInfo);
        setIsModeIsRemote();   //是否是遥控器
        setIsHaveBandSelect(mDeviceInfo);
        setIsModeIsRemoteList(mDeviceInfo);
        setIsMenCiInfo(mDeviceInfo);
    }


    /**
     * Sets the relay flag on an existing UIBean; it does not create one, so it must run after
     * getUIBeanDate or setUiBean or it throws NullPointerException. Modes 1 and 2 set the flag
     * straight away; otherwise the flag depends on the nested network bean's mcuId.
     */
    public void getIsRelay(){
        if(mode==1||mode==2){
            getUiBean().setIsIsHaveRelay(1);
        }else {
            // Requires a network bean with a non-null, nonzero mcuId that equals the LogUtils
            // KIT12 or KIT34 constant; any other mcuId, a missing bean or a null id leaves the
            // flag as it was.
            if (getWifi()!=null && getWifi().getMcuId()!=null && (getWifi().getMcuId()!=0))
                if(LogUtils.Product_MID_KIT12.equals(getWifi().getMcuId()) || LogUtils.Product_MID_KIT34.equals(getWifi().getMcuId())    ){
                    getUiBean().setIsIsHaveRelay(1);
                }
        }

    }


    /**
     * Sets isRemoteList when AddDeviceUtils.isP125 accepts the product id in the device details;
     * the chain getDetails().getProduct().getId() must be non-null all the way down or this
     * throws.
     */
    private void setIsModeIsRemoteList(DeviceListResponse.ItemsBean mDeviceInfo) {
        if(AddDeviceUtils.isP125(mDeviceInfo.getDetails().getProduct().getId())){
            getUiBean().setIsRemoteList(1);
        }
    }

    /**
     * Marks the device as a remote for modes 0, 4, 5, 6 and 101; any other mode leaves isRemote
     * unchanged.
     */
    private void setIsModeIsRemote() {
        if(mode==0||mode==5||mode==6||mode==4||mode==101){
            getUiBean().setIsRemote(1);
        }
    }

    /**
     * Compares the nested network bean's own v string, not the top-level v hash, against 1.1.9; an
     * empty or null v or a missing bean skips the check, so the flag stays at its old value.
     */
    private void setIsHaveApShare(DeviceListResponse.ItemsBean mDeviceInfo) {
        // 固件版本高于 1.1.9 才支持热点分享
        if(getWifi()!=null && !TextUtils.isEmpty(getWifi().getV()) && AppUtils.getVersionType(getWifi().getV(),"1.1.9")>0 ){
            getUiBean().setIsHaveApShare(1);
        }
    }


    /**
     * Brand select turns on if any one of four tests passes: mode 5, mode 4, a details mcuId of
     * 1002, or a nonzero bT on an owner account. Unlike the other rules, this one returns quietly
     * for a null mDeviceInfo.
     */
    private void setIsHaveBandSelect(DeviceListResponse.ItemsBean mDeviceInfo) {
        if (mDeviceInfo != null) {
            boolean isSuper = mDeviceInfo.isIsSuper();    //是否是主人

            if (mode == 5) {
                getUiBean().setIsHaveBrandSelect(1);
            }

            if (mode == 4) {
                getUiBean().setIsHaveBrandSelect(1);
            }

            // Reads the mcuId from the device list item's details, not from the nested network
            // bean that getIsRelay uses.
            if (mDeviceInfo.getDetails().getMcuId() == 1002) {
                getUiBean().setIsHaveBrandSelect(1);
            }

            // bT alone is not enough; the item must also report isIsSuper as true.
            if(getbT() != 0) {
                if(mDeviceInfo.isIsSuper()){
                    getUiBean().setIsHaveBrandSelect(1);
                }
            }
        }
    }



    /**
     * Modes 5 and 6 turn the flag on without checking the network bean; any other mode relies on
     * getMc, which returns false when mc was never set, so a missing or null mc leaves the flag
     * off.
     */
    private void setIsMenCiInfo(DeviceListResponse.ItemsBean mDeviceInfo) {
        boolean isSuper = mDeviceInfo.isIsSuper();    //是否是主人
        if(mode == 5){
            getUiBean().setIsHaveMenCi(1);
        }else if(mode == 6) {
            getUiBean().setIsHaveMenCi(1);
        }else if(getWifi()!=null && getWifi().getMc()){
            getUiBean().setIsHaveMenCi(1);
        }
    }


    /**
     * Two phases. First, an item whose details mcuId equals KIT14 or KIT34 stores that constant in
     * isHaveCopy; any other item stops here unless it is an owner. Second, if mode is not 1, 2 or
     * 12, copy, amc and seed are set to 1.
     */
    private void setIsHiddenSpecialKeys(DeviceListResponse.ItemsBean mDeviceInfo) {
        // Compares against intValue() of the constant, so the details mcuId is matched as a plain
        // int.
        if(mDeviceInfo.getDetails().getMcuId()==LogUtils.Product_MID_KIT14.intValue()){
            getUiBean().setIsHaveCopy(LogUtils.Product_MID_KIT14);
        }else if(mDeviceInfo.getDetails().getMcuId()==LogUtils.Product_MID_KIT34.intValue()){
            getUiBean().setIsHaveCopy(LogUtils.Product_MID_KIT34);
        }else {
            // Non-owner items without a KIT14 or KIT34 mcuId get no key flags at all, whatever the
            // mode.
            if(!mDeviceInfo.isIsSuper()){
                return ;
            }
        }

        // Example: KIT14 with mode 0 first sets isHaveCopy to the KIT14 value, then this block
        // overwrites it with 1. KIT14 with mode 1 skips the block and keeps the KIT14 value. An
        // owner with another mcuId and mode 12 ends with all three flags still 0.
        if (!(getMode() == 1
                || getMode() == 2
                || getMode() == 12)) {
            getUiBean().setIsHaveCopy(1);
            getUiBean().setIsHaveAmc(1);
            getUiBean().setIsHaveSeed(1);
        }
    }

    public void isHaveAddBtn(DeviceListResponse.ItemsBean mDeviceInfo) {
        mDeviceInfo.getDetails().getScmMode();
    }



    /**
     * Returns null until getUIBeanDate or setUiBean has run, including on an instance rebuilt from
     * a parcel.
     */
    public UIBean getUiBean() {
        return uiBean;
    }

    public void setUiBean(UIBean uiBean) {
        this.uiBean = uiBean;
    }

    /**
     * Plain holder of display flags where 0 means off. Only AliControlsBean's rules set them, to 1
     * or to a LogUtils constant in isHaveCopy. It is not Parcelable and is not written by the
     * outer bean.
     */
    public static class UIBean  {
        /**
         * Fields are public ints defaulting to 0; the Integer getters box them and never return
         * null.
         */
        public int isIsHaveRelay;
        public int isRemote;
        public int isHaveAdd;
        public int isHaveCopy;
        public int isHaveAmc;
        public int isHaveSeed;
        public int isHaveIRCopy;
        public int isHaveMenCi;
        public int isHaveApShare;
        public int isRemoteList;
        public int isHaveBrandSelect;

        public int getIsIsHaveRelay() {
            return isIsHaveRelay;
        }

        public void setIsIsHaveRelay(int isIsHaveRelay) {
            this.isIsHaveRelay = isIsHaveRelay;
        }

        /**
         * The Integer setters unbox their argument, so passing null throws NullPointerException
         * rather than storing a "no value" marker.
         */
        public Integer getIsRemote() {
            return isRemote;
        }

        public void setIsRemote(Integer isRemote) {
            this.isRemote = isRemote;
        }

        public Integer getIsHaveAdd() {
            return isHaveAdd;
        }

        public void setIsHaveAdd(Integer isHaveAdd) {
            this.isHaveAdd = isHaveAdd;
        }

        public Integer getIsHaveCopy() {
            return isHaveCopy;
        }

        public void setIsHaveCopy(Integer isHaveCopy) {
            this.isHaveCopy = isHaveCopy;
        }

        public Integer getIsHaveAmc() {
            return isHaveAmc;
        }

        public void setIsHaveAmc(Integer isHaveAmc) {
            this.isHaveAmc = isHaveAmc;
        }

        public Integer getIsHaveSeed() {
            return isHaveSeed;
        }

        public void setIsHaveSeed(Integer isHaveSeed) {
            this.isHaveSeed = isHaveSeed;
        }

        public Integer getIsHaveIRCopy() {
            return isHaveIRCopy;
        }

        public void setIsHaveIRCopy(Integer isHaveIRCopy) {
            this.isHaveIRCopy = isHaveIRCopy;
        }

        public Integer getIsHaveMenCi() {
            return isHaveMenCi;
        }

        public void setIsHaveMenCi(Integer isHaveMenCi) {
            this.isHaveMenCi = isHaveMenCi;
        }

        public Integer getIsHaveApShare() {
            return isHaveApShare;
        }

        public void setIsHaveApShare(Integer isHaveApShare) {
            this.isHaveApShare = isHaveApShare;
        }

        public Integer getIsRemoteList() {
            return isRemoteList;
        }

        public void setIsRemoteList(Integer isRemoteList) {
            this.isRemoteList = isRemoteList;
        }

        public Integer getIsHaveBrandSelect() {
            return isHaveBrandSelect;
        }

        public void setIsHaveBrandSelect(Integer isHaveBrandSelect) {
            this.isHaveBrandSelect = isHaveBrandSelect;
        }
    }


    public int getbT() {
        return bT;
    }

    public void setbT(int bT) {
        this.bT = bT;
    }

    /**
     * May return null because oC is boxed; setoC takes an int, so null can only come from JSON
     * mapping or a parcel that held null.
     */
    public Integer getoC() {
        return oC;
    }

    public void setoC(int oC) {
        this.oC = oC;
    }

    /**
     * Unlike setoC, this setter accepts Integer, so it can store null.
     */
    public Integer getoC2() {
        return oC2;
    }

    public void setoC2(Integer oC2) {
        this.oC2 = oC2;
    }

    public String getEm() {
        return em;
    }

    public WifiScanListBean.WsBean getWs() {
        return ws;
    }

    public void setWs(WifiScanListBean.WsBean ws) {
        this.ws = ws;
    }

    public MotorBean getMotor() {
        return motor;
    }

    public void setMotor(MotorBean motor) {
        this.motor = motor;
    }

    public void setEm(String em) {
        this.em = em;
    }

    public SmartIotBean getSh() {
        return sh;
    }

    public void setSh(SmartIotBean sh) {
        this.sh = sh;
    }

    public RealyInfo getRealy() {
        return realy;
    }

    public void setRealy(RealyInfo realy) {
        this.realy = realy;
    }

    public String getKeyNum() {
        return keyNum;
    }

    public void setKeyNum(String keyNum) {
        this.keyNum = keyNum;
    }

    public int getKeyType() {
        return keyType;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    /**
     * Four boxed fields carried with writeValue and readValue so each one survives the parcel as
     * null or as a number; the int setters cannot store null themselves.
     */
    public static class RealyInfo implements Parcelable {
        public Integer rm;
        public Integer ac;
        public Integer t;
        public Integer mode;

        public Integer getRm() {
            return rm;
        }

        public void setRm(int rm) {
            this.rm = rm;
        }

        public Integer getAc() {
            return ac;
        }

        public void setAc(int ac) {
            this.ac = ac;
        }

        public Integer getT() {
            return t;
        }

        public void setT(int t) {
            this.t = t;
        }

        public Integer getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order rm, ac, t, mode; readFromParcel and the Parcel constructor read in that
            // same order, and any field added must be added at the same position in all three.
            dest.writeValue(this.rm);
            dest.writeValue(this.ac);
            dest.writeValue(this.t);
            dest.writeValue(this.mode);
        }

        /**
         * Overwrites this instance from the parcel's current position, using the same order as
         * writeToParcel; the Parcel constructor below reads the same way into a new instance.
         */
        public void readFromParcel(Parcel source) {
            this.rm = (Integer) source.readValue(Integer.class.getClassLoader());
            this.ac = (Integer) source.readValue(Integer.class.getClassLoader());
            this.t = (Integer) source.readValue(Integer.class.getClassLoader());
            this.mode = (Integer) source.readValue(Integer.class.getClassLoader());
        }

        public RealyInfo() {
        }

        protected RealyInfo(Parcel in) {
            this.rm = (Integer) in.readValue(Integer.class.getClassLoader());
            this.ac = (Integer) in.readValue(Integer.class.getClassLoader());
            this.t = (Integer) in.readValue(Integer.class.getClassLoader());
            this.mode = (Integer) in.readValue(Integer.class.getClassLoader());
        }

        /**
         * Used by readParcelable and createTypedArrayList to rebuild instances; newArray only
         * allocates an empty array.
         */
        public static final Creator<RealyInfo> CREATOR = new Creator<RealyInfo>() {
            @Override
            public RealyInfo createFromParcel(Parcel source) {
                return new RealyInfo(source);
            }

            @Override
            public RealyInfo[] newArray(int size) {
                return new RealyInfo[size];
            }
        };
    }

    public ScanDaBean getDa() {
        return da;
    }

    public void setDa(ScanDaBean da) {
        this.da = da;
    }

    public SmartSetUpBean getSetup() {
        return setup;
    }

    public void setSetup(SmartSetUpBean setup) {
        this.setup = setup;
    }

    public ControlListBean getHr() {
        return hr;
    }


    public void setHr(ControlListBean hr) {
        this.hr = hr;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getDetailsId() {
        return detailsId;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    /**
     * Stores the id and, only when it has at least 19 characters, refreshes time and verify; a
     * shorter id keeps the old time and verify, and a null id throws NullPointerException at the
     * length check.
     */
    public void setDetailsId(String detailsId) {
        this.detailsId = detailsId;
        if(detailsId.length()>=19){
            // Integer division drops the milliseconds, and concatenation with "" turns the seconds
            // count into its decimal text.
            time =  System.currentTimeMillis() / 1000 + "";
            // Example with a 20-character id A1…A20 and time T: the hashed text is A1…A8 followed
            // by T and then A9…A20, and verify is characters 8 to 15, eight characters in all, of
            // MD5Utils.encode of that text.
            verify = MD5Utils.encode(detailsId.substring(0, 8) + time + detailsId.substring(8, detailsId.length())).substring(8, 16);
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Sets userId and detailsId unconditionally, then, for ids of at least 19 characters, derives
     * time, verify and v from one shared timestamp so that all three match. Despite the get prefix
     * it returns nothing; callers read the results through getTime, getVerify and getV.
     */
    public void getMyVerify(String detailId,String userId) {
        this.userId = userId;
        this.detailsId = detailId;
        if(detailsId.length()>=19){
            time =  System.currentTimeMillis() / 1000 + "";
            verify = MD5Utils.encode(detailsId.substring(0, 8) + time + detailsId.substring(8, detailsId.length())).substring(8, 16);
            // Same text as verify with userId appended before encoding; a null userId is appended
            // as the four letters null by Java string concatenation.
            v = MD5Utils.encode(detailsId.substring(0, 8) + time + detailsId.substring(8, detailsId.length())+userId).substring(8,16);
        }
    }


    public Integer getE() {
        return e;
    }

    public void setE(int e) {
        this.e = e;
    }

    public Integer getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public List<ControlsBean> getControls() {
        return controls;
    }

    public void setControls(List<ControlsBean> controls) {
        this.controls = controls;
    }


    /**
     * McuOta is not Parcelable; the parcel code carries it as a Gson JSON string, so a null mcuOta
     * is written as the text null and read back as null.
     */
    public McuOta getMcuOta() {
        return mcuOta;
    }

    public void setMcuOta(McuOta mcuOta) {
        this.mcuOta = mcuOta;
    }

    /**
     * Declared after its accessors; the position has no effect on Gson mapping or on parcel order,
     * which writeToParcel fixes explicitly.
     */
    private McuOta mcuOta;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getIsPush() {
        return isPush;
    }

    public void setIsPush(int isPush) {
        this.isPush = isPush;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUserId() {
        return userId;
    }

    public void setWifi(AliWifiBean wifi) {
        this.wifi = wifi;
    }


    public AliWifiBean getWifi() {
        return wifi;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public Integer getbM() {
        return bM;
    }

    public void setbM(int bM) {
        this.bM = bM;
    }

    public UpgradeBean getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(UpgradeBean upgrade) {
        this.upgrade = upgrade;
    }


    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }




    /**
     * Holds one status number written as a long; the int setter widens its argument, so values set
     * in code stay within int range while the parcel and Gson can carry a full long.
     */
    public static class UpgradeBean implements Parcelable {

        private long status;

        public long getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.status);
        }

        public void readFromParcel(Parcel source) {
            this.status = source.readLong();
        }

        public UpgradeBean() {
        }

        protected UpgradeBean(Parcel in) {
            this.status = in.readLong();
        }

        public static final Creator<UpgradeBean> CREATOR = new Creator<UpgradeBean>() {
            @Override
            public UpgradeBean createFromParcel(Parcel source) {
                return new UpgradeBean(source);
            }

            @Override
            public UpgradeBean[] newArray(int size) {
                return new UpgradeBean[size];
            }
        };
    }



    /**
     * Single int s, parceled with writeInt. The static helpers map JSON with Gson, and the same
     * helper pattern repeats in the other nested beans.
     */
    public static class MotorBean implements Parcelable{

        private int s;

        /**
         * Parses the whole string as one MotorBean; Gson returns null for null input, and
         * malformed JSON throws Gson's runtime exception instead of being caught.
         */
        public static MotorBean objectFromData(String str) {

            return new Gson().fromJson(str, MotorBean.class);
        }

        /**
         * Parses str as a JSON object and maps only the value under key. A missing key or invalid
         * outer JSON raises JSONException, which is printed and turned into a null result.
         */
        public static MotorBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                // getString returns a non-string member as its JSON text, so a nested object under
                // key is handed to Gson as a JSON string.
                return new Gson().fromJson(jsonObject.getString(key), MotorBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * The TypeToken subclass keeps the generic element type at runtime, so Gson builds
         * MotorBean elements instead of untyped maps.
         */
        public static List<MotorBean> arrayMotorBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<MotorBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Same key lookup as the single-object version, but a JSONException yields an empty list,
         * so callers get a list rather than null on that path.
         */
        public static List<MotorBean> arrayMotorBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                Type listType = new TypeToken<ArrayList<MotorBean>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<>();
        }

        public int getS() {
            return s;
        }

        public void setS(int s) {
            this.s = s;
        }

        public MotorBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Single-field parcel; readFromParcel and the Parcel constructor both read this one
            // int back.
            dest.writeInt(this.s);
        }

        public void readFromParcel(Parcel source) {
            this.s = source.readInt();
        }

        protected MotorBean(Parcel in) {
            this.s = in.readInt();
        }

        public static final Creator<MotorBean> CREATOR = new Creator<MotorBean>() {
            @Override
            public MotorBean createFromParcel(Parcel source) {
                return new MotorBean(source);
            }

            @Override
            public MotorBean[] newArray(int size) {
                return new MotorBean[size];
            }
        };
    }



    /**
     * Scan result with info text, type, state, frequency, fS, modulation and a list of Integer
     * samples; it has both the Gson helpers and a fixed-order parcel.
     */
    public static class ScanDaBean implements Parcelable {
        private String info;
        private int daType;   // 0空 1定频, 2 跳频 0 优先查看 mcu 433 所支持的情况， 如果有，下控制按钮就通过 这个ID 判断是定频还是跳频
        private int state;
        /**
         * A double, written with writeDouble so the fractional part of the frequency survives the
         * parcel.
         */
        private double freq;
        private int  fS;
        private int  modulation;
        private List<Integer> data;

        public static ScanDaBean objectFromData(String str) {

            return new Gson().fromJson(str, ScanDaBean.class);
        }

        public static ScanDaBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), ScanDaBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static List<ScanDaBean> arrayScanDaBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<ScanDaBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public static List<ScanDaBean> arrayScanDaBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                Type listType = new TypeToken<ArrayList<ScanDaBean>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<>();
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public int getDaType() {
            return daType;
        }

        public void setDaType(int daType) {
            this.daType = daType;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public double getFreq() {
            return freq;
        }

        public void setFreq(double freq) {
            this.freq = freq;
        }


        public int getFS() {
            return fS;
        }

        public void setFS(int fS) {
            this.fS = fS;
        }

        public int getModulation() {
            return modulation;
        }

        public void setModulation(int modulation) {
            this.modulation = modulation;
        }

        public List<Integer> getData() {
            return data;
        }

        public void setData(List<Integer> data) {
            this.data = data;
        }

        public ScanDaBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.info);
            dest.writeInt(this.daType);
            dest.writeInt(this.state);
            dest.writeDouble(this.freq);
            dest.writeInt(this.fS);
            dest.writeInt(this.modulation);
            // writeList tags every element with its type, so the Integer class loader passed on
            // read is enough to rebuild the values.
            dest.writeList(this.data);
        }

        public void readFromParcel(Parcel source) {
            this.info = source.readString();
            this.daType = source.readInt();
            this.state = source.readInt();
            this.freq = source.readDouble();
            this.fS = source.readInt();
            this.modulation = source.readInt();
            // Reads into a fresh ArrayList each time, so an earlier list held by this instance is
            // replaced, not appended to.
            this.data = new ArrayList<Integer>();
            source.readList(this.data, Integer.class.getClassLoader());
        }

        protected ScanDaBean(Parcel in) {
            this.info = in.readString();
            this.daType = in.readInt();
            this.state = in.readInt();
            this.freq = in.readDouble();
            this.fS = in.readInt();
            this.modulation = in.readInt();
            this.data = new ArrayList<Integer>();
            in.readList(this.data, Integer.class.getClassLoader());
        }

        public static final Parcelable.Creator<ScanDaBean> CREATOR = new Parcelable.Creator<ScanDaBean>() {
            @Override
            public ScanDaBean createFromParcel(Parcel source) {
                return new ScanDaBean(source);
            }

            @Override
            public ScanDaBean[] newArray(int size) {
                return new ScanDaBean[size];
            }
        };
    }

    /**
     * Paged list of VsBean entries: isMore and page describe paging, and vs holds the entries; it
     * is Parcelable but has no Gson helpers.
     */
    public static class ControlListBean implements Parcelable {

        private boolean isMore;
        private int page;
        private int type;
        private List<VsBean> vs;

        public boolean isMore() {
            return isMore;
        }

        public void setMore(boolean more) {
            isMore = more;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<VsBean> getVs() {
            return vs;
        }

        public void setVs(List<VsBean> vs) {
            this.vs = vs;
        }

        public ControlListBean() {
        }

        /**
         * One list entry of a button name plus six ints; every field is written in declaration
         * order and read back in that order.
         */
        public static class VsBean implements Parcelable {

            private String btn;
            private int sn;
            private int p;
            private int v;
            private int RI;
            private int sM;
            private int rid;

            public String getBtn() {
                return btn;
            }

            public void setBtn(String btn) {
                this.btn = btn;
            }

            public int getSn() {
                return sn;
            }

            public void setSn(int sn) {
                this.sn = sn;
            }

            public int getP() {
                return p;
            }

            public void setP(int p) {
                this.p = p;
            }

            public int getV() {
                return v;
            }

            public void setV(int v) {
                this.v = v;
            }

            public int getRI() {
                return RI;
            }

            public void setRI(int RI) {
                this.RI = RI;
            }

            public int getsM() {
                return sM;
            }

            public void setsM(int sM) {
                this.sM = sM;
            }

            public int getRid() {
                return rid;
            }

            public void setRid(int rid) {
                this.rid = rid;
            }

            public VsBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.btn);
                dest.writeInt(this.sn);
                dest.writeInt(this.p);
                dest.writeInt(this.v);
                dest.writeInt(this.RI);
                dest.writeInt(this.sM);
                dest.writeInt(this.rid);
            }

            public void readFromParcel(Parcel source) {
                this.btn = source.readString();
                this.sn = source.readInt();
                this.p = source.readInt();
                this.v = source.readInt();
                this.RI = source.readInt();
                this.sM = source.readInt();
                this.rid = source.readInt();
            }

            protected VsBean(Parcel in) {
                this.btn = in.readString();
                this.sn = in.readInt();
                this.p = in.readInt();
                this.v = in.readInt();
                this.RI = in.readInt();
                this.sM = in.readInt();
                this.rid = in.readInt();
            }

            public static final Creator<VsBean> CREATOR = new Creator<VsBean>() {
                @Override
                public VsBean createFromParcel(Parcel source) {
                    return new VsBean(source);
                }

                @Override
                public VsBean[] newArray(int size) {
                    return new VsBean[size];
                }
            };
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The boolean travels as one byte, 1 or 0, and any nonzero byte reads back as true.
            dest.writeByte(this.isMore ? (byte) 1 : (byte) 0);
            dest.writeInt(this.page);
            dest.writeInt(this.type);
            // writeTypedList stores the elements without class names, so reading requires
            // VsBean.CREATOR; a null list is read back as null by createTypedArrayList.
            dest.writeTypedList(this.vs);
        }

        public void readFromParcel(Parcel source) {
            this.isMore = source.readByte() != 0;
            this.page = source.readInt();
            this.type = source.readInt();
            this.vs = source.createTypedArrayList(VsBean.CREATOR);
        }

        protected ControlListBean(Parcel in) {
            this.isMore = in.readByte() != 0;
            this.page = in.readInt();
            this.type = in.readInt();
            this.vs = in.createTypedArrayList(VsBean.CREATOR);
        }

        public static final Creator<ControlListBean> CREATOR = new Creator<ControlListBean>() {
            @Override
            public ControlListBean createFromParcel(Parcel source) {
                return new ControlListBean(source);
            }

            @Override
            public ControlListBean[] newArray(int size) {
                return new ControlListBean[size];
            }
        };
    }

    /**
     * Setup data holding an IpItem, a type value and a list of CIdItemsBean. It is not Parcelable,
     * so AliControlsBean writes it as Gson JSON and rebuilds it with objectFromData.
     */
    public static class SmartSetUpBean {

        private IpItem ipItem;

        public IpItem getIpItem() {
            return ipItem;
        }

        public void setIpItem(IpItem ipItem) {
            this.ipItem = ipItem;
        }

        /**
         * Also used by the outer parcel reader; the text null written for a missing setup maps
         * back to null here.
         */
        public static  SmartSetUpBean objectFromData(String str) {

            return new Gson().fromJson(str, SmartSetUpBean.class);
        }

        public static SmartSetUpBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key),SmartSetUpBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static List<SmartSetUpBean> arraySmartSetUpBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<SmartSetUpBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public static List<SmartSetUpBean> arraySmartSetUpBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                Type listType = new TypeToken<ArrayList<SmartSetUpBean>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<>();
        }

        /**
         * Declared below the helpers; Gson maps sType and cIdItems by field name whatever their
         * position.
         */
        private int sType;
        private List<CIdItemsBean> cIdItems;

        public int getSType() {
            return sType;
        }

        public void setSType(int sType) {
            this.sType = sType;
        }

        public List<CIdItemsBean> getCIdItems() {
            return cIdItems;
        }

        public void setCIdItems(List<CIdItemsBean> cIdItems) {
            this.cIdItems = cIdItems;
        }

        /**
         * Entry with ints p and c and a string id, mapped by Gson only.
         */
        public static class CIdItemsBean {

            private int p;
            private int c;
            /**
             * The JSON key is the upper-case ID, not the field name iD, so renaming the field does
             * not change the wire format while this annotation stays.
             */
            @SerializedName("ID")
            private String iD;

            public static CIdItemsBean objectFromData(String str) {

                return new Gson().fromJson(str, CIdItemsBean.class);
            }

            public static CIdItemsBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), CIdItemsBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            public static List<CIdItemsBean> arrayCIdItemsBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<CIdItemsBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public static List<CIdItemsBean> arrayCIdItemsBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    Type listType = new TypeToken<ArrayList<CIdItemsBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList<>();
            }

            public int getP() {
                return p;
            }

            public void setP(int p) {
                this.p = p;
            }

            public int getC() {
                return c;
            }

            public void setC(int c) {
                this.c = c;
            }

            public String getID() {
                return iD;
            }

            public void setID(String iD) {
                this.iD = iD;
            }
        }
    }



    /**
     * Network and device data mapped from JSON and carried through parcels. Nullable Booleans and
     * mcuId use writeValue, while the other fields use typed writes. Only the fields listed in
     * writeToParcel survive a parcel round trip; the rest come back at their defaults.
     */
    public static class AliWifiBean  implements Parcelable {

        private Long lM; //联动上传数据
        private String cV; //联动上传数据
        private String sdk; //联动上传 SDK数据
        private int led;
        private long uF;
        private long tF;
        private String apPwd;  //主要用来 蓝牙中，个性化路由器 第一次 设置 密码的时候使用
        private int isApS;   //0 代表 是热点 （默认值） ，1 代表 非热点
        private String v; //second version, 方便 json 数据的多版本兼容性
        private long t; /**4. t: 时间*/
        private String ssid; /**7. ssid: SSID名称*/
        private String pwd; /**8. pwd: 密码*/
        /**12.sn: 设备自定义唯一序列号，用于查询使用，比该设备网络数据对象中得DeviceName优先级高*/
        private String sn;
        private String dn;
        private String pk;
        private int  ml;
        private int wl;
        private long rst;  /** 恢复安装 值 0 还是 1  //重置配置状态 0.默认出场  1.恢复备份 */
        private int pid; /** 是哪个产品 ID 厂家提供的 */
        private int wM; /**wM：是否使用新的wifi 连网**/
        private int rssi;
        private int  m;
        private int  ws;
        private double vol;  //报警器专用
        private String ip; /**EIp：以太网IP，AP热点需要填充的数据，非热点无需填充 */
        private String mac; /**EMac：以太网MAC，同EIP，没有则不填充 */
        private String ethIp;
        private String lmac;  /**ethMac：网络Mac,AP热点需要填充的数据，非热点无需填充  */
        private boolean haveBtn;
        private boolean onlyBT;
        /**
         * Boxed so JSON without mc stays null; both getMc and isMc turn that null into false.
         */
        private Boolean mc;
        private Boolean isWiFi97;
        private Boolean isEth; //判断 是否有 网口
        private Integer ipC;     //0 动态ip     1 手动填写 ip  新模组 字段
        /**
         * Read by getIsRelay, which treats null and 0 alike as "no mcu id".
         */
        private Integer mcuId;

        public int getLed() {
            return led;
        }

        public void setLed(int led) {
            this.led = led;
        }

        public Long getlM() {
            return lM;
        }

        public void setlM(long lM) {
            this.lM = lM;
        }

        public String getcV() {
            return cV;
        }

        public void setcV(String cV) {
            this.cV = cV;
        }

        public String getSdk() {
            return sdk;
        }

        public void setSdk(String sdk) {
            this.sdk = sdk;
        }

        /**
         * Never returns null, so callers such as setIsMenCiInfo can test the result directly.
         */
        public Boolean getMc() {
            if(mc==null){
                return false;
            }else {
                return mc;
            }
        }

        /**
         * Overloaded with setMc(boolean) below; a literal true or false picks the primitive
         * version, while a Boolean variable, including null, picks this one.
         */
        public void setMc(Boolean mc) {
            this.mc = mc;
        }

        public Boolean getWiFi97() {
            return isWiFi97;
        }

        public void setWiFi97(Boolean wiFi97) {
            isWiFi97 = wiFi97;
        }

        public Integer getIpC() {
            return ipC;
        }

        public void setIpC(Integer ipC) {
            this.ipC = ipC;
        }

        public Integer getMcuId() {
            return mcuId;
        }

        public void setMcuId(Integer mcuId) {
            this.mcuId = mcuId;
        }

        public String getEthIp() {
            return ethIp;
        }

        public void setEthIp(String ethIp) {
            this.ethIp = ethIp;
        }

        public String getLmac() {
            return lmac;
        }

        public void setLmac(String lmac) {
            this.lmac = lmac;
        }

        public Boolean getEth() {
            return isEth;
        }

        public void setEth(Boolean eth) {
            isEth = eth;
        }

        /**
         * Unboxes isWiFi97, so it throws NullPointerException when the field is null; getWiFi97
         * returns the boxed value with the null intact.
         */
        public boolean isWiFi97() {
            return isWiFi97;
        }

        public void setWiFi97(boolean wiFi97) {
            isWiFi97 = wiFi97;
        }

        public Boolean isMc() {
            if(mc==null){
                return false;
            }else {
                return mc;
            }
        }

        public void setMc(boolean mc) {
            this.mc = mc;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public int getwM() {
            return wM;
        }

        public void setwM(int wM) {
            this.wM = wM;
        }

        public int getWs() {
            return ws;
        }

        public void setWs(int ws) {
            this.ws = ws;
        }

        public long getuF() {
            return uF;
        }

        public void setuF(long uF) {
            this.uF = uF;
        }

        public long gettF() {
            return tF;
        }

        public void settF(long tF) {
            this.tF = tF;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public boolean isHaveBtn() {
            return haveBtn;
        }

        public void setHaveBtn(boolean haveBtn) {
            this.haveBtn = haveBtn;
        }

        public boolean isOnlyBT() {
            return onlyBT;
        }

        public void setOnlyBT(boolean onlyBT) {
            this.onlyBT = onlyBT;
        }

        public long getRst() {
            return rst;
        }

        public void setRst(long rst) {
            this.rst = rst;
        }

        public double getVol() {
            return vol;
        }

        public void setVol(double vol) {
            this.vol = vol;
        }

        public String getApPwd() {
            return apPwd;
        }

        public void setApPwd(String apPwd) {
            this.apPwd = apPwd;
        }

        public int getIsApS() {
            return isApS;
        }

        public void setIsApS(int isApS) {
            this.isApS = isApS;
        }

        public int getMl() {
            return ml;
        }

        public void setMl(int ml) {
            this.ml = ml;
        }

        public int getWl() {
            return wl;
        }

        public void setWl(int wl) {
            this.wl = wl;
        }

        public int getRssi() {
            return rssi;
        }

        public void setRssi(int rssi) {
            this.rssi = rssi;
        }

        public int getM() {
            return m;
        }

        public void setM(int m) {
            this.m = m;
        }

        public long getT() {
            return t;
        }

        public void setT(long t) {
            this.t = t;
        }

        public String getV() {
            return v;
        }

        public void setV(String v) {
            this.v = v;
        }

        public String getSsid() {
            return ssid;
        }

        public void setSsid(String ssid) {
            this.ssid = ssid;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getDn() {
            return dn;
        }

        public void setDn(String dn) {
            this.dn = dn;
        }

        public String getPk() {
            return pk;
        }

        public void setPk(String pk) {
            this.pk = pk;
        }

        public AliWifiBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Fixed write order that readFromParcel and the Parcel constructor mirror field for field;
         * inserting a field here without the same change in both readers shifts every later read.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.apPwd);
            dest.writeInt(this.isApS);
            dest.writeString(this.v);
            dest.writeLong(this.t);
            dest.writeString(this.ssid);
            dest.writeString(this.pwd);
            dest.writeString(this.sn);
            dest.writeString(this.dn);
            dest.writeString(this.pk);
            // These four are boxed and may be null, so writeValue records the null instead of
            // failing as an unboxing writeInt would.
            dest.writeValue(this.mc);
            dest.writeValue(this.isWiFi97);
            dest.writeValue(this.isEth);
            dest.writeValue(this.mcuId);
            dest.writeInt(this.ml);
            dest.writeInt(this.ws);
            dest.writeInt(this.wl);
            dest.writeInt(this.wM);
            dest.writeInt(this.pid);
            dest.writeInt(this.rssi);
            dest.writeInt(this.m);
            dest.writeString(this.ip);
            dest.writeString(this.mac);
            dest.writeString(this.ethIp);
            dest.writeLong(this.uF);
            dest.writeLong(this.tF);
            // Booleans go as single bytes, and the readers turn any nonzero byte back into true.
            dest.writeByte(this.haveBtn ? (byte) 1 : (byte) 0);
            dest.writeByte(this.onlyBT ? (byte) 1 : (byte) 0);
            dest.writeLong(this.rst);
            dest.writeDouble(this.vol);
        }

        /**
         * Refills an existing instance in the same order as writeToParcel.
         */
        public void readFromParcel(Parcel source) {
            this.apPwd = source.readString();
            this.isApS = source.readInt();
            this.v = source.readString();
            this.t = source.readLong();
            this.ssid = source.readString();
            this.pwd = source.readString();
            this.sn = source.readString();
            this.dn = source.readString();
            this.pk = source.readString();
            this.mc = (Boolean) source.readValue(Boolean.class.getClassLoader());
            this.isWiFi97 = (Boolean) source.readValue(Boolean.class.getClassLoader());
            this.isEth = (Boolean) source.readValue(Boolean.class.getClassLoader());
            this.mcuId = (Integer) source.readValue(Integer.class.getClassLoader());
            this.ml = source.readInt();
            this.ws = source.readInt();
            this.wl = source.readInt();
            this.wM = source.readInt();
            this.pid = source.readInt();
            this.rssi = source.readInt();
            this.m = source.readInt();
            this.ip = source.readString();
            this.mac = source.readString();
            this.ethIp = source.readString();
            this.uF = source.readLong();
            this.tF = source.readLong();
            this.haveBtn = source.readByte() != 0;
            this.onlyBT = source.readByte() != 0;
            this.rst = source.readLong();
            this.vol = source.readDouble();
        }

        /**
         * Same sequence as readFromParcel, used by CREATOR to build a new instance.
         */
        protected AliWifiBean(Parcel in) {
            this.apPwd = in.readString();
            this.isApS = in.readInt();
            this.v = in.readString();
            this.t = in.readLong();
            this.ssid = in.readString();
            this.pwd = in.readString();
            this.sn = in.readString();
            this.dn = in.readString();
            this.pk = in.readString();
            this.mc = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.isWiFi97 = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.isEth = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.mcuId = (Integer) in.readValue(Integer.class.getClassLoader());
            this.ml = in.readInt();
            this.ws = in.readInt();
            this.wl = in.readInt();
            this.wM = in.readInt();
            this.pid = in.readInt();
            this.rssi = in.readInt();
            this.m = in.readInt();
            this.ip = in.readString();
            this.mac = in.readString();
            this.ethIp = in.readString();
            this.uF = in.readLong();
            this.tF = in.readLong();
            this.haveBtn = in.readByte() != 0;
            this.onlyBT = in.readByte() != 0;
            this.rst = in.readLong();
            this.vol = in.readDouble();
        }

        public static final Creator<AliWifiBean> CREATOR = new Creator<AliWifiBean>() {
            @Override
            public AliWifiBean createFromParcel(Parcel source) {
                return new AliWifiBean(source);
            }

            @Override
            public AliWifiBean[] newArray(int size) {
                return new AliWifiBean[size];
            }
        };
    }

    /**
     * Two address blocks of the same type, wIp and eIp, mapped by Gson only and reached through
     * SmartSetUpBean.getIpItem.
     */
    public static class IpItem {
        private WIpBean wIp;
        private WIpBean eIp;
        public static IpItem objectFromData(String str) {
            return new Gson().fromJson(str, IpItem.class);
        }


        /**
         * The key variant returns null when str is not a JSON object or lacks key, because the
         * JSONException is caught here.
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

        public static List<IpItem> arrayIpItemFromData(String str) {
            Type listType = new TypeToken<ArrayList<IpItem>>() {
            }.getType();
            return new Gson().fromJson(str, listType);
        }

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

        public WIpBean getEIp() {
            return eIp;
        }

        public void setEIp(WIpBean eIp) {
            this.eIp = eIp;
        }

        /**
         * Address settings: type, ip, mask, gateway, two DNS entries and the ints oD and dhcpen,
         * all as plain strings and ints mapped by Gson with no validation.
         */
        public static class WIpBean {
            private int type;  //0 动态ip     1 手动填写ip
            private String ip;
            private String mask;
            private String gateway;
            private String dns1;
            private String dns2;
            private int oD;
            private int dhcpen;

            public static WIpBean objectFromData(String str) {
                return new Gson().fromJson(str, WIpBean.class);
            }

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

            /**
             * 0 动态ip     1 手动填写ip
             */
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

            public String getDns1() {
                return dns1;
            }

            public void setDns1(String dns1) {
                this.dns1 = dns1;
            }

            public String getDns2() {
                return dns2;
            }

            public void setDns2(String dns2) {
                this.dns2 = dns2;
            }
        }
    }

    /**
     * Progress data with a flag, a file list and counters. It has no Gson helpers and is not
     * Parcelable, so the outer bean serializes it with Gson and parses it back with fromJson.
     */
    public static class McuOta {
        private boolean lf;
        private List<FilesBean> files;
        private int uB;
        private int tB;
        private int status;

        private int burnMax;
        private int tBurnT;


        public boolean isLf() {
            return lf;
        }

        public void setLf(boolean lf) {
            this.lf = lf;
        }

        public List<FilesBean> getFiles() {
            return files;
        }

        public void setFiles(List<FilesBean> files) {
            this.files = files;
        }

        public int getUB() {
            return uB;
        }

        public void setUB(int uB) {
            this.uB = uB;
        }

        public int getTB() {
            return tB;
        }

        public void setTB(int tB) {
            this.tB = tB;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }


    }

    /**
     * Holds uids as a list of plain Objects; through Gson, JSON numbers become Doubles, so a uid
     * of 12345 is read back as 12345.0.
     */
    public static class ShareBean implements Parcelable {
        private List<Object> uids;

        public static ShareBean objectFromData(String str) {

            return new Gson().fromJson(str,ShareBean.class);
        }

        /**
         * Like the other key helpers, this returns null when the JSONException is caught.
         */
        public static ShareBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), ShareBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static List<ShareBean> arrayShareBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<ShareBean>>(){}.getType();

            return new Gson().fromJson(str, listType);
        }

        public static List<ShareBean> arrayShareBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                Type listType = new TypeToken<ArrayList<ShareBean>>(){}.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<>();
        }

        public List<Object> getUids() {
            return uids;
        }

        public void setUids(List<Object> uids) {
            this.uids = uids;
        }

        public ShareBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeList tags each element's type, so Doubles or Strings from Gson come back as the
            // same types.
            dest.writeList(this.uids);
        }

        public void readFromParcel(Parcel source) {
            // readFromParcel passes the Long class loader and the constructor the Object one; both
            // resolve the boxed types that writeList tags.
            this.uids = new ArrayList<Object>();
            source.readList(this.uids, Long.class.getClassLoader());
        }

        protected ShareBean(Parcel in) {
            this.uids = new ArrayList<Object>();
            in.readList(this.uids, Object.class.getClassLoader());
        }

        public static final Creator<ShareBean> CREATOR = new Creator<ShareBean>() {
            @Override
            public ShareBean createFromParcel(Parcel source) {
                return new ShareBean(source);
            }

            @Override
            public ShareBean[] newArray(int size) {
                return new ShareBean[size];
            }
        };
    }

    /**
     * Nested payload with m, d, a state, an SBean, a MyBtnBean and a cId. SBean travels as a
     * Parcelable, while MyBtnBean, which is not Parcelable, travels as Gson JSON inside the same
     * parcel.
     */
    public static class SmartIotBean implements Parcelable {

        private String m; /**m:模式，RGBW，DIM*/
        private String d ; /**modle型号代表一些灯带具体型号，如果有就更新，没有该字段，没影响*/
        /**
         * Mapped by Gson but not written by writeToParcel, so it reads back as 0 after a parcel
         * round trip.
         */
        private int brandId;

        public String getM() {
            return m;
        }

        public String getD() {
            return d;
        }

        public void setM(String m) {
            this.m = m;
        }

        public static SmartIotBean objectFromData(String str) {

            return new Gson().fromJson(str, SmartIotBean.class);
        }

        public static SmartIotBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), SmartIotBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static List<SmartIotBean> arraySmartIotBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<SmartIotBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public static List<SmartIotBean> arraySmartIotBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                Type listType = new TypeToken<ArrayList<SmartIotBean>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<>();
        }

        private int state;  //状态 0 离线 1 在线
        private SBean s; // 传个 智能家居遥控 用的，只有 2路，或者 4路
        private MyBtnBean btn;  //下发的按钮

        private String cId;   //spi 长数据传个 这个 mcu ID

        public SBean getS() {
            return s;
        }

        public void setS(SBean s) {
            this.s = s;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getCId() {
            return cId;
        }

        public void setCId(String cId) {
            this.cId = cId;
        }

        public MyBtnBean getBtn() {
            return btn;
        }

        public void setBtn(MyBtnBean btn) {
            this.btn = btn;
        }

        /**
         * Button data of ints, a double frequency and a hex string, mapped by Gson only;
         * SmartIotBean stores it in its parcel as a JSON string.
         */
        public static class MyBtnBean {  //当 使用录制 此按钮 就会有，只有下发

            private int p; //pin index

            private int b; //repeatCount [0,n]   // 相同的按钮按下去 需不需要重复发送命令
            private int d; //資料長度
            private int v;  //意义
            private int m;  //mode + kc or bExt
            private double f; //frequency
            private int repeat; /**IR repeat time*/
            private int ov; /**IR over time*/
            private int sM; /**sM: 如果这个字段有就处理，没有，就或上ID*/
            private int bL; /**bL: 长度范围，是否限制，要先下载好资料包*/
            private int bId; /**bId: 码初始ID 码组对应的 数据，要有，*/
            private String hex;  /* 演示 码值 写死的*/

            public String getHex() {
                return hex;
            }

            public void setHex(String hex) {
                this.hex = hex;
            }

            /**
             * Also used when reading SmartIotBean from a parcel; the text null written for a
             * missing btn maps back to null.
             */
            public static  MyBtnBean objectFromData(String str) {

                return new Gson().fromJson(str,  MyBtnBean.class);
            }

            public static  MyBtnBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key),  MyBtnBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            public static List<MyBtnBean> arrayMyBtnBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<MyBtnBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public static List<MyBtnBean> arrayMyBtnBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    Type listType = new TypeToken<ArrayList<MyBtnBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList<>();
            }

            public int getP() {
                return p;
            }

            public void setP(int p) {
                this.p = p;
            }

            public int getB() {
                return b;
            }

            public void setB(int b) {
                this.b = b;
            }

            public int getD() {
                return d;
            }

            public void setD(int d) {
                this.d = d;
            }

            public int getV() {
                return v;
            }

            public void setV(int v) {
                this.v = v;
            }

            public double getF() {
                return f;
            }

            public void setF(double f) {
                this.f = f;
            }

            public int getRepeat() {
                return repeat;
            }

            public void setRepeat(int repeat) {
                this.repeat = repeat;
            }

            public int getOv() {
                return ov;
            }

            public void setOv(int ov) {
                this.ov = ov;
            }

            public int getSM() {
                return sM;
            }

            public void setSM(int sM) {
                this.sM = sM;
            }

            public int getBL() {
                return bL;
            }

            public void setBL(int bL) {
                this.bL = bL;
            }

            public int getBId() {
                return bId;
            }

            public void setBId(int bId) {
                this.bId = bId;
            }


            public int getM() {
                return m;
            }

            public void setM(int m) {
                this.m = m;
            }
        }

        /**
         * Holds ints s and t, a string d and a double mhz; it is Parcelable and also has the Gson
         * helpers, and its four fields are written and read in declaration order.
         */
        public static class SBean implements Parcelable {

            private int s;
            private int t;
            private String d; //主要得知道 433 还是 315  增加这个字段
            private double mhz; // 433 =433.xx  315=315.xx  字段数据是频率
            public static  SBean objectFromData(String str) {
                return new Gson().fromJson(str,  SBean.class);
            }

            public static  SBean objectFromData(String str, String key) {
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    return new Gson().fromJson(jsonObject.getString(key),  SBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            public static List<SBean> arraySBeanFromData(String str) {
                Type listType = new TypeToken<ArrayList<SBean>>() {
                }.getType();
                return new Gson().fromJson(str, listType);
            }

            public static List<SBean> arraySBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<SBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList<>();
            }

            public int getS() {
                return s;
            }

            public void setS(int s) {
                this.s = s;
            }

            public int getT() {
                return t;
            }

            public void setT(int t) {
                this.t = t;
            }

            public String getD() {
                return d;
            }

            public void setD(String d) {
                this.d = d;
            }

            public double getMhz() {
                return mhz;
            }

            public void setMhz(double mhz) {
                this.mhz = mhz;
            }

            public SBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.s);
                dest.writeInt(this.t);
                dest.writeString(this.d);
                dest.writeDouble(this.mhz);
            }

            public void readFromParcel(Parcel source) {
                this.s = source.readInt();
                this.t = source.readInt();
                this.d = source.readString();
                this.mhz = source.readDouble();
            }

            protected SBean(Parcel in) {
                this.s = in.readInt();
                this.t = in.readInt();
                this.d = in.readString();
                this.mhz = in.readDouble();
            }

            public static final Creator<SBean> CREATOR = new Creator<SBean>() {
                @Override
                public SBean createFromParcel(Parcel source) {
                    return new SBean(source);
                }

                @Override
                public SBean[] newArray(int size) {
                    return new SBean[size];
                }
            };
        }

        public SmartIotBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A null s is recorded as null by writeParcelable and read back as null.
            dest.writeParcelable(this.s, flags);
            dest.writeInt(this.state);
            dest.writeString(this.cId);
            dest.writeString(this.m);
            dest.writeString(this.d);
            // Gson turns a null btn into the text null, which objectFromData turns back into null,
            // so the field round-trips either way.
            dest.writeString(new Gson().toJson(this.btn));
        }

        public void readFromParcel(Parcel source) {
            this.s = source.readParcelable(SBean.class.getClassLoader());
            this.state = source.readInt();
            this.cId = source.readString();
            this.m = source.readString();
            this.d = source.readString();
            // Reads the JSON string at the same position where writeToParcel wrote it, after d.
            this.btn = MyBtnBean.objectFromData(source.readString());
        }

        protected SmartIotBean(Parcel in) {
            this.s = in.readParcelable(SBean.class.getClassLoader());
            this.state = in.readInt();
            this.cId = in.readString();
            this.m = in.readString();
            this.d = in.readString();
            this.btn = MyBtnBean.objectFromData(in.readString());
        }

        public static final Creator<SmartIotBean> CREATOR = new Creator<SmartIotBean>() {
            @Override
            public SmartIotBean createFromParcel(Parcel source) {
                return new SmartIotBean(source);
            }

            @Override
            public SmartIotBean[] newArray(int size) {
                return new SmartIotBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the wire format that readFromParcel and the Parcel constructor both follow
     * field for field. Nested Parcelables use writeParcelable, nullable Integers use writeValue,
     * and setup and mcuOta are stored as JSON text. uiBean, isPush's neighbours aside, is the one
     * field not written, so it must be rebuilt after unparcelling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // readParcelable on the reading side uses each class's own loader to find its CREATOR, so
        // every nested type listed here must stay Parcelable.
        dest.writeParcelable(this.sh, flags);
        dest.writeParcelable(this.ws, flags);
        dest.writeParcelable(this.motor, flags);
        dest.writeString(this.detailsId);
        dest.writeString(this.serialNum);
        // Boxed fields type, bM, oC, e and oC2 use writeValue so a null survives; bT and tag are
        // primitives and use writeInt.
        dest.writeValue(this.type);
        // Elements go without class names, so the reader must use ControlsBean.CREATOR; a null
        // list is read back as null.
        dest.writeTypedList(this.controls);
        dest.writeString(this.time);
        dest.writeString(this.verify);
        dest.writeString(this.em);
        dest.writeInt(this.mode);
        dest.writeInt(this.isPush);
        dest.writeString(this.version);
        dest.writeString(this.userId);
        dest.writeInt(this.state);
        dest.writeString(this.keyNum);
        dest.writeInt(this.keyType);
        dest.writeParcelable(this.wifi, flags);
        dest.writeParcelable(this.hr, flags);
        dest.writeParcelable(this.upgrade, flags);
        dest.writeParcelable(this.realy, flags);
        dest.writeInt(this.tag);
        dest.writeValue(this.bM);
        dest.writeValue(this.oC);
        dest.writeInt(this.bT);
        dest.writeParcelable(this.share, flags);
        dest.writeString(this.v);
        dest.writeParcelable(this.da, flags);
        // SmartSetUpBean is not Parcelable, so it goes as JSON text; null becomes the text null
        // and is read back as null.
        dest.writeString(new Gson().toJson(this.setup));
        dest.writeValue(this.e);
        dest.writeValue(this.oC2);
        // McuOta is stored the same way as setup: JSON text on write, Gson fromJson on read.
        dest.writeString(new Gson().toJson(this.mcuOta));
    }

    /**
     * Refills this existing instance from the parcel in exactly the writeToParcel order; uiBean is
     * left untouched because it is never written.
     */
    public void readFromParcel(Parcel source) {
        this.sh = source.readParcelable(SmartIotBean.class.getClassLoader());
        this.ws = source.readParcelable(WifiScanListBean.WsBean.class.getClassLoader());
        this.motor = source.readParcelable(MotorBean.class.getClassLoader());
        this.detailsId = source.readString();
        this.serialNum = source.readString();
        this.type = (Integer) source.readValue(Integer.class.getClassLoader());
        this.controls = source.createTypedArrayList(ControlsBean.CREATOR);
        this.time = source.readString();
        this.verify = source.readString();
        this.em = source.readString();
        this.mode = source.readInt();
        this.isPush = source.readInt();
        this.version = source.readString();
        this.userId = source.readString();
        this.state = source.readInt();
        this.keyNum = source.readString();
        this.keyType = source.readInt();
        this.wifi = source.readParcelable(AliWifiBean.class.getClassLoader());
        this.hr = source.readParcelable(ControlListBean.class.getClassLoader());
        this.upgrade = source.readParcelable(UpgradeBean.class.getClassLoader());
        this.realy = source.readParcelable(RealyInfo.class.getClassLoader());
        this.tag = source.readInt();
        this.bM = (Integer) source.readValue(Integer.class.getClassLoader());
        this.oC = (Integer) source.readValue(Integer.class.getClassLoader());
        this.bT = source.readInt();
        this.share = source.readParcelable(ShareBean.class.getClassLoader());
        this.v = source.readString();
        this.da = source.readParcelable(ScanDaBean.class.getClassLoader());
        // Parses the JSON text written for setup; because the whole-string helper is used,
        // malformed text would throw rather than return null.
        this.setup = SmartSetUpBean.objectFromData(source.readString());
        this.e = (Integer) source.readValue(Integer.class.getClassLoader());
        this.oC2 = (Integer) source.readValue(Integer.class.getClassLoader());
        // Gson rebuilds McuOta from its JSON text; the text null gives a null field.
        this.mcuOta = new Gson().fromJson(source.readString(), McuOta.class);
    }

    /**
     * Reads a new instance in the same order as readFromParcel; uiBean starts as null here, so
     * getIsRelay needs getUIBeanDate or setUiBean first.
     */
    protected AliControlsBean(Parcel in) {
        this.sh = in.readParcelable(SmartIotBean.class.getClassLoader());
        this.ws = in.readParcelable(WifiScanListBean.WsBean.class.getClassLoader());
        this.motor = in.readParcelable(MotorBean.class.getClassLoader());
        this.detailsId = in.readString();
        this.serialNum = in.readString();
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.controls = in.createTypedArrayList(ControlsBean.CREATOR);
        this.time = in.readString();
        this.verify = in.readString();
        this.em = in.readString();
        this.mode = in.readInt();
        this.isPush = in.readInt();
        this.version = in.readString();
        this.userId = in.readString();
        this.state = in.readInt();
        this.keyNum = in.readString();
        this.keyType = in.readInt();
        this.wifi = in.readParcelable(AliWifiBean.class.getClassLoader());
        this.hr = in.readParcelable(ControlListBean.class.getClassLoader());
        this.upgrade = in.readParcelable(UpgradeBean.class.getClassLoader());
        this.realy = in.readParcelable(RealyInfo.class.getClassLoader());
        this.tag = in.readInt();
        this.bM = (Integer) in.readValue(Integer.class.getClassLoader());
        this.oC = (Integer) in.readValue(Integer.class.getClassLoader());
        this.bT = in.readInt();
        this.share = in.readParcelable(ShareBean.class.getClassLoader());
        this.v = in.readString();
        this.da = in.readParcelable(ScanDaBean.class.getClassLoader());
        this.setup = SmartSetUpBean.objectFromData(in.readString());
        this.e = (Integer) in.readValue(Integer.class.getClassLoader());
        this.oC2 = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mcuOta = new Gson().fromJson(in.readString(), McuOta.class);
    }

    /**
     * Lets Intents and Bundles rebuild AliControlsBean through the Parcel constructor; newArray
     * only allocates an empty array.
     */
    public static final Parcelable.Creator<AliControlsBean> CREATOR = new Parcelable.Creator<AliControlsBean>() {
        @Override
        public AliControlsBean createFromParcel(Parcel source) {
            return new AliControlsBean(source);
        }

        @Override
        public AliControlsBean[] newArray(int size) {
            return new AliControlsBean[size];
        }
    };
}
