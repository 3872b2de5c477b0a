/*
 * Holds the settings of a request and encodes them as one hex string. toJsonHexString3 byte-swaps
 * each numeric field and hex-encodes the user id bytes. It then calls setMD5AndVerify to stamp the
 * current second and a 7-character MD5 excerpt. Last, it appends a verify value formed by OR-ing
 * seven numeric fields, followed by two reserve slots.
 */
package com.alrelix.iotandroid.bean.request;

import com.clj.fastble.utils.ConvertUtils;
import com.alrelix.iotandroid.utils.MD5Utils;
import com.zhpan.idea.utils.LogUtils;

public class P2PRequestData {
    public int type;
    public long timesmart;
    public int angle;//翻转

    public int pageType;//横排竖排
    public int cameraPIXFORMAT;//图片质量
    public int cameraFRAMESIZE;//图片尺寸
    public int dataSize;//数据长度
    public String md5;//拼接串MD5中的7位
    /**
     * Bitwise OR computed by toJsonHexString3; it is overwritten on every call.
     */
    public long verify;
    public int appState;
    public String userid;
    public int deviceState;
    public int reserve;
    public int reserve1;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTimesmart() {
        return timesmart;
    }

    public void setTimesmart(long timesmart) {
        this.timesmart = timesmart;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public int getCameraPIXFORMAT() {
        return cameraPIXFORMAT;
    }

    public void setCameraPIXFORMAT(int cameraPIXFORMAT) {
        this.cameraPIXFORMAT = cameraPIXFORMAT;
    }

    public int getCameraFRAMESIZE() {
        return cameraFRAMESIZE;
    }

    public void setCameraFRAMESIZE(int cameraFRAMESIZE) {
        this.cameraFRAMESIZE = cameraFRAMESIZE;
    }

    public int getDataSize() {
        return dataSize;
    }

    public void setDataSize(int dataSize) {
        this.dataSize = dataSize;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getDeviceState() {
        return deviceState;
    }

    public void setDeviceState(int deviceState) {
        this.deviceState = deviceState;
    }

    public long getVerify() {
        return verify;
    }

    public void setVerify(long verify) {
        this.verify = verify;
    }

    public int getAppState() {
        return appState;
    }

    public void setAppState(int appState) {
        this.appState = appState;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }


    /**
     * userid must be non-null, since its bytes are hex-encoded into a 40-character slot, that is
     * 20 bytes. The numeric fields encoded before setMD5AndVerify do not depend on it, so they can
     * be formatted first.
     */
    public String toJsonHexString3(String did,String owner,String platf){
        String type="";
        String timestamp="";
        String info="";
        String pageType="";
        String cameraPIXFORMAT="";
        String cameraFRAMESIZE="";
        String cameraUserid="";
        String dataSize = "";//数据长度
        String verify="";
        String reserve="";
        String reserve1="";
        // Here type is padded to 16 digits before the byte swap, whereas timestamp below is
        // swapped first and then padded on the right.
        type = ConvertUtils.HighLowHex(ConvertUtils.addZeroForNum(Integer.toHexString(this.type),16));
        cameraUserid = ConvertUtils.addZeroForNumRight(ConvertUtils.byte2Hex(userid.getBytes()),40);
        info = ConvertUtils.HighLowHex(ConvertUtils.addZeroForNum(Integer.toHexString(this.angle),4));//翻转
        pageType = ConvertUtils.HighLowHex(ConvertUtils.addZeroForNum(Integer.toHexString(this.pageType),4));//横版还是竖版
        cameraPIXFORMAT= ConvertUtils.HighLowHex(ConvertUtils.addZeroForNum(Integer.toHexString(this.cameraPIXFORMAT),4));//图片质量
        cameraFRAMESIZE= ConvertUtils.HighLowHex(ConvertUtils.addZeroForNum(Integer.toHexString(this.cameraFRAMESIZE),4));//图片大小
        dataSize = ConvertUtils.HighLowHex(ConvertUtils.addZeroForNum(Integer.toHexString(this.dataSize),8));

        // Must precede the timestamp, md5 and verify lines: it resets timesmart to the current
        // second and sets md5, and a null md5 would make getBytes throw.
        setMD5AndVerify(did,owner,platf);

        timestamp = ConvertUtils.addZeroForNumRight(ConvertUtils.HighLowHex(Long.toHexString(timesmart)),16);
        String md5 = ConvertUtils.addZeroForNumRight(ConvertUtils.byte2Hex(this.md5.getBytes()),16);


        // OR of type, timesmart, angle, pageType, cameraPIXFORMAT, cameraFRAMESIZE and dataSize.
        // For example, angle 1 and pageType 2 with the rest 0 give 3, while angle 3 and pageType 1
        // also give 3, since overlapping bits merge.
        this.verify = this.type
                |this.timesmart
                |this.angle
                |this.pageType
                |this.cameraPIXFORMAT
                |this.cameraFRAMESIZE
                |this.dataSize
        ;
        LogUtils.e("当前dataSize"+this.dataSize+"=="+dataSize+" 获取当前verify"+this.verify);
        // Long.toHexString drops leading zeros, so a small verify such as 3 yields "3" before the
        // swap and the right padding to 16.
        verify = ConvertUtils.addZeroForNumRight(ConvertUtils.HighLowHex(Long.toHexString(this.verify)),16);
        reserve = ConvertUtils.HighLowHex(ConvertUtils.addZeroForNum(Integer.toHexString(this.reserve),8));//保留选项
        reserve1 = ConvertUtils.HighLowHex(ConvertUtils.addZeroForNum(Integer.toHexString(this.reserve1),8));//保留选项
        String string =  type
                +timestamp
                +cameraUserid
                +info
                +pageType
                +cameraPIXFORMAT
                +cameraFRAMESIZE
                + dataSize
                +md5
                +verify
                +reserve
                +reserve1
                 ;
        LogUtils.e(string);
        return string;
    }
    /**
     * Same stamp as P2PCameraHeader.setMD5AndVerify: it puts the current Unix seconds into
     * timesmart and characters 8 to 14 of the MD5 of did+owner+platf+timesmart into md5. verify
     * itself is left for toJsonHexString3 to compute.
     */
    public void  setMD5AndVerify(String did,String owner,String platf){
        timesmart=System.currentTimeMillis()/1000;
        String something = did+owner+platf+timesmart;
        String s2=MD5Utils.encode(something).substring(8,15);
        this.md5 = s2;
    }


}
