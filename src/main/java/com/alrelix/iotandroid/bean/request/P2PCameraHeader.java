/*
 * Holds the values of a binary header and converts them to and from a hex string. toJsonHexString3
 * writes each field byte-swapped at a fixed width, plus a verify value formed by OR-ing the
 * numeric fields. toInfoByHex reads fields back at fixed character offsets through getSubHex.
 * toHexString writes a separate unswapped layout and refreshes timesmart and md5 through
 * setMD5AndVerify before formatting them. Each serializer overwrites the verify field, so encoding
 * changes the object's state.
 */
package com.alrelix.iotandroid.bean.request;

import com.clj.fastble.utils.ConvertUtils;
import com.alrelix.iotandroid.utils.MD5Utils;
import com.p2p.Util.LogUtil;

public class P2PCameraHeader {
    public int type;
    public long timesmart;
    public int deviceState;
    public int frame_type;
    public int enSize;
    public int encodeType;
    public int qualitye;
    public int cameraWide;
    public int cameraHeight;
    public int cameraFrameRate;
    public int dataSize;//数据长度
    public String md5;//拼接串MD5中的7位
    /**
     * Bitwise OR of the numeric header fields; toJsonHexString3 and toHexString overwrite it each
     * time they run.
     */
    public long verify;
    public String userid;
    public int reserve;
    public int reserve1;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * 转换为Hex字符串（高低位互换）
     */
    public String toJsonHexString3(String did,String owner,String platf){
        // this.md5 must already be non-null, set through setMd5 or setMD5AndVerify, because its
        // bytes are hex-encoded below; timesmart is used as it stands and is not refreshed here.
        String type="";
        String timestamp="";
        String deviceState="";
        String frameType = "";//帧类型
        String enSize="";//是否加密
        String encodeType="";
        String quality="";
        String cameraWide="";
        String cameraHeight="";
        String cameraFrameRate="";
        String dataSize="";//数据长度
        String md5="";
        String verify="";
        String reserve="";
        String reserve1="";
        // Numeric fields are hex-encoded and byte-swapped through ConvertUtils.HighLowHex. The
        // widths passed here fix where each value sits in the output: 16 for type and timestamp, 4
        // for the small fields, and 8 for dataSize.
        type = ConvertUtils.addZeroForNumRight(ConvertUtils.HighLowHex(Integer.toHexString(getType())),16);
        timestamp = ConvertUtils.addZeroForNumRight(ConvertUtils.HighLowHex(Long.toHexString(timesmart)),16);
        deviceState=ConvertUtils.HighLowHex(ConvertUtils.addZeroForNum(Integer.toHexString(this.deviceState),4));
        LogUtil.e("获取当前deviceState"+this.deviceState+"=>"+deviceState);
        frameType=ConvertUtils.HighLowHex(ConvertUtils.addZeroForNum(Integer.toHexString(this.frame_type),4));
        LogUtil.e("获取当前frame_type"+this.frame_type+"=>"+frameType);
        enSize = ConvertUtils.HighLowHex(ConvertUtils.addZeroForNum(Integer.toHexString(this.enSize),4));
        LogUtil.e("获取当前enSize"+this.enSize+"=>"+enSize);
        encodeType=ConvertUtils.HighLowHex(ConvertUtils.addZeroForNum(Integer.toHexString(this.encodeType),4));
        LogUtil.e("获取当前encodeType"+this.encodeType+"=>"+encodeType);
        quality=ConvertUtils.HighLowHex(ConvertUtils.addZeroForNum(Integer.toHexString(this.qualitye),4));
        LogUtil.e("获取当前qualitye"+this.qualitye+"=>"+quality);
        cameraWide = ConvertUtils.HighLowHex(ConvertUtils.addZeroForNum(Integer.toHexString(this.cameraWide),4));
        cameraHeight = ConvertUtils.HighLowHex(ConvertUtils.addZeroForNum(Integer.toHexString(this.cameraHeight),4));
        cameraFrameRate = ConvertUtils.HighLowHex(ConvertUtils.addZeroForNum(Integer.toHexString(this.cameraFrameRate),4));
        dataSize = ConvertUtils.addZeroForNumRight(ConvertUtils.HighLowHex(Integer.toHexString(this.dataSize)),8);
        // md5 holds 7 characters when set by setMD5AndVerify, and byte2Hex of those 7 bytes gives
        // 14 hex characters before padding to 16.
        md5=ConvertUtils.addZeroForNumRight(ConvertUtils.byte2Hex(this.md5.getBytes()),16);
        // verify is a bitwise OR, not a sum: with type 1, frame_type 2, dataSize 3 and every other
        // field 0, the result is 1|2|3 = 3. The int fields widen to long first, so a negative
        // value sign-extends and makes verify negative.
        this.verify = this.type
                |this.timesmart
                |this.deviceState
                |this.frame_type
                |this.enSize
                |this.encodeType
                |this.qualitye
                |this.cameraWide
                |this.cameraHeight
                |this.cameraFrameRate
                |this.dataSize
        ;
        LogUtil.e("获取当前verify"+this.verify);
        // A negative verify gives 16 hex digits from Long.toHexString, the full width of this
        // slot.
        verify = ConvertUtils.addZeroForNumRight(ConvertUtils.HighLowHex(Long.toHexString(this.verify)),16);
        reserve = ConvertUtils.HighLowHex(ConvertUtils.addZeroForNum(Integer.toHexString(this.reserve),8));//保留选项
        reserve1 = ConvertUtils.HighLowHex(ConvertUtils.addZeroForNum(Integer.toHexString(this.reserve1),8));//保留选项
        String string =  type
                +timestamp
                +deviceState
                +frameType
                +enSize
                +encodeType
                +quality
                +cameraWide
                +cameraHeight
                +cameraFrameRate
                +dataSize
                +md5
                +verify
                +reserve
                +reserve1
        ;
        LogUtil.e(string);
        return string;
    }
    /**
     * Reads fields back from fixed hex-character offsets, for example type from 0–16 and timestamp
     * from 16–32, each byte-swapped by getSubHex; the input needs at least 128 characters or
     * substring throws StringIndexOutOfBoundsException.
     */
    public void  toInfoByHex(String string){
        ConvertUtils.HighLowHex(string.substring(0, 16));
        // Narrow fields are cast from long to int, keeping only the low 32 bits.
        type=(int)getSubHex(string,0,16);
        timesmart=getSubHex(string,16,32);
        deviceState=(int)getSubHex(string,32,36);
        frame_type=(int)getSubHex(string,36,40);
        enSize=(int)getSubHex(string,40,44);
        encodeType=(int)getSubHex(string,44,48);
        qualitye=(int)getSubHex(string,48,52);
        cameraWide=(int)getSubHex(string,52,56);
        cameraHeight=(int)getSubHex(string,56,60);
        cameraFrameRate=(int)getSubHex(string,60,64);
        dataSize=(int) getSubHex(string,64,72);
        md5=getSubString(string,72,96);
        verify=getSubHex(string,96,112);
        reserve=(int) getSubHex(string,112,120);
        reserve1=(int) getSubHex(string,120,128);
    }
    /**
     * Takes 14 hex characters from startIndex, the width of a 7-character MD5 excerpt encoded as
     * hex, and hands them to ConvertUtils.hexStringToString.
     */
    private String getSubString(String str, int startIndex, int endIndex) {
        String a14 = str.substring(startIndex, startIndex + 14);
        String string = ConvertUtils.hexStringToString(a14);
        return string;
    }

    /**
     * Cuts hexStr from startIndex up to endIndex, swaps the byte order, then parses base 16. A
     * 16-character slice whose top bit is set exceeds Long.MAX_VALUE and makes parseLong throw
     * NumberFormatException, as does any non-hex character.
     */
    public long getSubHex(String hexStr, int startIndex, int endIndex) {
        // 截取并高低位互换
        String HighLowHex = ConvertUtils.HighLowHex(hexStr.substring(startIndex, endIndex));
        // 将十六进制字符串转换为long类型
        long width = Long.parseLong(HighLowHex, 16);
        return width;
    }
    /**
     * Builds an unswapped layout whose verify covers only type, timesmart, frame_type, enSize,
     * encodeType and dataSize.
     */
    public String toHexString(String did,String owner,String platf){//根据P2P包头
        String type="";
        String timestamp="";
        String frameType = "";//帧类型
        String enSize="";//是否加密
        String encodeType="";
        String quality="";
        String cameraWide="";
        String cameraHeight="";
        String md5="";
        String dataSize="";//数据长度
        String verify="";
        type = ConvertUtils.IntToHex(getType());
        frameType=ConvertUtils.addZeroForNum(Integer.toHexString(getFrame_type()),4);
        enSize = ConvertUtils.addZeroForNum(Integer.toHexString(getEnSize()),4);
        encodeType=ConvertUtils.addZeroForNum(Integer.toHexString(getEncodeType()),4);
        quality=ConvertUtils.addZeroForNum(Integer.toHexString(getQualitye()),4);
        cameraWide = ConvertUtils.addZeroForNum(Integer.toHexString(getCameraWide()),4);
        cameraHeight = ConvertUtils.addZeroForNum(Integer.toHexString(getCameraHeight()),4);

        // Must run before the md5 and timestamp lines below: it sets timesmart to the current
        // second and md5 to a fresh 7-character digest excerpt, and a null md5 would make getBytes
        // throw.
        setMD5AndVerify(did,owner,platf);

        md5=ConvertUtils.addZeroForNumRight(ConvertUtils.byte2Hex(this.md5.getBytes()),16);
        timestamp = ConvertUtils.addZeroForNumRight(Long.toHexString(this.timesmart),20);
        dataSize = ConvertUtils.addZeroForNum(Integer.toHexString(getDataSize()),4);
        // The assignment inside the call also stores the six-field OR in this.verify as a side
        // effect.
        verify = ConvertUtils.addZeroForNumRight(Long.toHexString(this.verify = this.type
                |this.timesmart
                |this.frame_type
                |this.enSize
                |this.encodeType
                |this.dataSize
        ),38);
        return   type
                +timestamp
                +frameType
                +enSize
                +encodeType
                +quality
                +cameraWide
                +cameraHeight
                +ConvertUtils.addZeroForNum(Integer.toHexString(getDataSize()),4)
                +md5
                + dataSize
                + verify
                ;
    }
    public P2PCameraHeader() {
    }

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

    public int getFrame_type() {
        return frame_type;
    }

    public void setFrame_type(int frame_type) {
        this.frame_type = frame_type;
    }

    public int getEnSize() {
        return enSize;
    }

    public void setEnSize(int enSize) {
        this.enSize = enSize;
    }

    public int getEncodeType() {
        return encodeType;
    }

    public void setEncodeType(int encodeType) {
        this.encodeType = encodeType;
    }

    public int getQualitye() {
        return qualitye;
    }

    public void setQualitye(int qualitye) {
        this.qualitye = qualitye;
    }

    public int getCameraWide() {
        return cameraWide;
    }

    public void setCameraWide(int cameraWide) {
        this.cameraWide = cameraWide;
    }

    public int getCameraHeight() {
        return cameraHeight;
    }

    public void setCameraHeight(int cameraHeight) {
        this.cameraHeight = cameraHeight;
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

    /**
     * Recomputes the same eleven-field OR that toJsonHexString3 stores in verify, without changing
     * any field.
     */
    public long getVVV(){
      return   this.type
                |this.timesmart
                |this.deviceState
                |this.frame_type
                |this.enSize
                |this.encodeType
                |this.qualitye
                |this.cameraWide
                |this.cameraHeight
                |this.cameraFrameRate
                |this.dataSize;
    }

    public void getMD5(){
    }
    /**
     * Sets timesmart to the current Unix time in seconds and md5 to characters 8 to 14 of the MD5
     * of did+owner+platf+timesmart; for did "D", owner "O", platf "P" and second 123, the hashed
     * text is "DOP123". A null argument is concatenated as "null", and verify is not touched.
     */
    public void setMD5AndVerify(String did,String owner,String platf){
        timesmart=System.currentTimeMillis()/1000;
        String something = did+owner+platf+timesmart;
        String s2=MD5Utils.encode(something).substring(8,15);
        this.md5 = s2;
    }

    @Override
    public String toString() {
        return "P2PCameraHeader{" +
                "type=" + type +
                ", timesmart=" + timesmart +
                ", deviceState=" + deviceState +
                ", frame_type=" + frame_type +
                ", enSize=" + enSize +
                ", encodeType=" + encodeType +
                ", qualitye=" + qualitye +
                ", cameraWide=" + cameraWide +
                ", cameraHeight=" + cameraHeight +
                ", cameraFrameRate=" + cameraFrameRate +
                ", dataSize=" + dataSize +
                ", md5='" + md5 + '\'' +
                ", verify=" + verify +
                ", userid='" + userid + '\'' +
                ", reserve=" + reserve +
                ", reserve1=" + reserve1 +
                '}';
    }
}
