/*
 * Holds app-wide constants: codes for upload data types, server response codes, pairing result
 * codes, request paths, device type strings and command codes for camera key actions. Most fields
 * are non-final statics, so any code can reassign them at runtime, for example TOKEN, which starts
 * empty. HEADER_SAVE_DIR is final and is computed once, through FileUtils.getDir, when the class
 * is first loaded.
 */
package com.alrelix.iotandroid.app;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.utils.FileUtils;

public class BaseConstant {
    public static final String HEADER_SAVE_DIR = FileUtils.getDir("header");

    /**
     * Numeric codes that tell the receiver what kind of data an upload carries; the software
     * upgrade variants use 12 to 14, kept apart from the base software code 2.
     */
    public static class NSInteger {
        /*******  上传的数据类型 *********/
        public static int UploadDataType_Other = 0;
        public static int UploadDataType_Firmware = 1;
        public static int UploadDataType_Software = 2; //软件包
        public static int UploadDataType_Software_Android = 12; //软件升级 安卓包
        public static int UploadDataType_Software_Windows = 13; //软件升级 Windows
        public static int UploadDataType_Software_MAC = 14; //软件升级 MAC
        public static int UploadDataType_CameraBackImage = 21; //监视器
        public static int UploadDataType_UserIcon = 22; //头像上传
        public static int UploadDataType_WIFIRemoteControl = 23; //遥控上传
        public static int UploadDataType_Feedback = 24; //反馈上传

    }
    public static String TOKEN = "";
    /**
     * Defaults to the DialogTheme2 style resource but can be switched at runtime, because the
     * field is not final.
     */
    public static int mCurrentDialogStyle = R.style.DialogTheme2;
    public static String PUBLICINDEX = "1";//上传图像所用的图像
    /**
     * Response codes are compared as ints: 200 is success and 10000 marks an expired token.
     */
    public static int NET_COOD_SUCCESS = 200;//200成功
    public static int NET_COOD_TOKEN_TIMEOUT = 10000;//token过期

    /**
     * The Wi-Fi and BLE pairing results use adjacent values, 45678 and 45679, so a single handler
     * can tell them apart.
     */
    public static int NET_COOD_WIFI_INFO = 45678; //配对成功
    public static int NET_COOD_BLE_INFO = 45679; //配对成功

    public static final String pushBaseUrl = "http://push.example/";

    public static String DoorbellType = "66";//门铃的设备类型

    public static String DeviceSharingType = "1";//设备分享权限 1=查看 2=操作 3=管理

    public static int RC_CAMERA_AND_LOCATION = 6669;


    /**
     * Relative request paths with no host; they have to be combined with a base address before
     * use.
     */
    public static String DeviceIotSwitch = "/user/app/message/securitySet";
    public static String DeviceIotSet = "/user/power/set";


    public static int SENT_UPDATE_URL = 11;


    /////   相关指令    ///////
    public static final int PNPCameraKeysType_SET = 2; //设置
    public static final int PNPCameraKeysType_SEED_CODE = 3; //番禺码
    public static final int PNPCameraKeysType_COPY = 4; //复制面板
    public static final int PNPCameraKeysType_IRCOPY1 = 19; //复制面板 1
    public static final int PNPCameraKeysType_IRCOPY2 = 20; //复制面板 2
    public static final int PNPCameraKeysType_IRCOPY3 = 21; //复制面板 3
    public static final int PNPCameraKeysType_IRCOPY4 = 22; //复制面板 4
    public static final int PNPCameraKeysType_OtherCOPY2 = 14; //异邦 复制面板 2
    public static final int PNPCameraKeysType_OtherCOPY3 = 15; //异邦 复制面板 3
    public static final int PNPCameraKeysType_OtherCOPY4 = 16; //异邦 复制面板 4
    public static final int PNPCameraKeysType_OtherCOPY5 = 17; //异邦 复制面板 5

    public static final int PNPCameraKeysType_CLICK_RETURN = 10; //点击屏幕 返回方法
    public static final int PNPCameraKeysType_CLICK = 11; //点击屏幕
    public static final int PNPCameraKeysType_LONG_S = 12; //长按操作  开始 （左右）
    public static final int PNPCameraKeysType_LONG_E = 13; //长按操作  结束 （左右）

}
