/*
 * Maps numeric device product codes to the small integer or boolean categories the app uses to
 * choose display layout, info screen, password-change flow, Bluetooth and network-provisioning
 * mode, and share or delete button visibility. The codes are static int fields, and several of
 * them share one value. Each classifier is a chain of equality tests in which the first matching
 * group wins and unlisted codes fall to a default. toShowView reads a device list item's super
 * flag, product id, mode and scm mode to build its flags, while getFunType switches on literal
 * numbers rather than on the fields.
 */
package com.alrelix.iotandroid.utils;

import com.alrelix.iotandroid.bean.response.DeviceListResponse;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceUtils {

    private static int SMART_SWITCH = 1;
    private static int SMART_REMOTE_CONTROL = 3;
    private static int WIFI_ELECTRIC_RELAY = 4;
    private static int REMOTE_CAMERA = 5;
    private static int IoI_CAMERA = 6;
    private static int HOME_REMOTE_CAMERA = 7;




    private static int ProductType_RiverRemoteControl = 8;
     public static int ProductType_BluetoothRemoteControl = 9;

    /**
     * Same value as ProductType_BluetoothRemoteControl, so every check against Ble_ELECTRIC_RELAY
     * also matches a code 9 device of that type.
     */
    public static int Ble_ELECTRIC_RELAY = 9;

   public static int DELECT_DEVICE = 9999999;
   public static int WIFI_ELECTRIC_OR_CONTROL = 101;
   public static int BLE_ELECTRIC_OR_CONTROL = 102;
  public static   int JH18_ELECTRIC_OR_CONTROL = 103;
  public static   int JH38_ELECTRIC_OR_CONTROL = 104;
   public static int IOT_ELECTRIC_OR_CONTROL = 105;
   public static int IOT_MTK_ELECTRIC_OR_CONTROL = 106;
   public static int WIFI_Ble_ELECTRIC_OR_CONTROL = 107;

    /**
     * Shares 135 with ProductType_ESP32_C3, so any classifier that lists this field treats both
     * products identically.
     */
    public static int WIFI_Ble_ELECTRIC_OR_CONTROL2 = 135;
    /**
     * 155 and 156 are also ProductType_ESP32_Reray_ETH and ProductType_ESP32_ESP32_C3_Reray below,
     * so comparisons cannot tell these pairs apart.
     */
    public static int WS32_Relay = 155;
    public static int WS32_Relay2 = 156;

    public static int WIFI18_Ble_ELECTRIC_OR_CONTROL = 108;//18通道

    /**
     * Equal to IOT_TYPE (120), so toShowView's CC1101 early return also catches super IOT_TYPE
     * items, and getIsBleType's IOT_TYPE test covers this product.
     */
    public static int ESP32_CC1101 = 120;//物联网

    public static int ProductType_ESP32_Reray_ETH = 155;//物联网
    public static int ProductType_ESP32_ESP32_C3_Reray = 156;//物联网
    public static int ESP32_CC1101_HKWS = 121;//物联网

    public static int ESP32_CC1101_WSDK = 122;//物联网

    public static int ProductType_ESP32 = 160;//物联网
    public static int ProductType_ESP32_C3 = 135;//物联网

    public static int ProductType_WiFi_Bluetooth_107_SDK4_4 = 207;//物联网


    public static int WIFI38_Ble_ELECTRIC_OR_CONTROL = 109;//38通道
    public static int ESP8266_HKWS = 110;//第三方

    public static int ESP8266_WSDK = 112;//物联网
    public static int ESP32_HKWS = 111;//第三方

    public static int ESP32_WSDK = 113;//物联网
    public static int HomeCellType_PnPCam_ESP32 = 115;
    public static int HomeCellType_HKWS_ESP8266 = 116;
    public static int HomeCellType_WSDK_ESP32 = 117;

    public static int IOT_TYPE = 120;//物联网
    public static int HOME_IOT_TYPE = 130;//物联网


    public static int HOME_SCM_IOT_TYPE = 150;//物联网
    public static int HOME_SCM_IOT_TYPE_PASS = 151;//物联网
    public static int HOME_SCM_IOT_TYPE_PASS2 = 152;//物联网

    public static int HOME_SCM_IOT_TYPE_NET2 = 153;//物联网

    public static int ESP32_Relay = 125;//物联网
    public static int ESP32_Relay_HKWS = 126;//物联网
    public static int ESP32_Relay_WSDK = 127;//物联网

    public static int MYKEPPADAY = 99997;
    
    /**
     * Returns 1 for 5, 6, 9, 102, 103 and 105, and 2 for 7, 104 and 106. It returns 0 for 1, 3, 4
     * and 101 and for every unlisted code. The groups are disjoint, so branch order does not
     * change any result.
     */
    public static int getShowType(int splatform) {
        if (splatform == SMART_SWITCH ||
                splatform == SMART_REMOTE_CONTROL ||
                splatform == WIFI_ELECTRIC_RELAY ||
                splatform == WIFI_ELECTRIC_OR_CONTROL

                ) {
            return 0;
        } else if (splatform == REMOTE_CAMERA ||
                splatform == IoI_CAMERA ||
                splatform == Ble_ELECTRIC_RELAY ||
                splatform == BLE_ELECTRIC_OR_CONTROL ||
                splatform == JH18_ELECTRIC_OR_CONTROL ||
                splatform == IOT_ELECTRIC_OR_CONTROL
                ) {
            return 1;
        } else if (splatform == HOME_REMOTE_CAMERA || splatform == JH38_ELECTRIC_OR_CONTROL ||splatform == IOT_MTK_ELECTRIC_OR_CONTROL) {
            return 2;
        } else {
            return 0;
        }
    }


    /**
     * Groups: 9 and 102 give 2; 110, 111, 116, 121 and 126 give 4; 1, 3, 4, 101 and unknown codes
     * give 0; the long list gives 1, including the bare literal 161, which has no named field. The
     * value 3 is never returned. For example, 127 gives 1, its sibling 126 gives 4, and 125 falls
     * through to 0.
     */
    public static int getInfoType(int splatform) {
        if (splatform == SMART_SWITCH ||
                splatform == SMART_REMOTE_CONTROL ||
                splatform == WIFI_ELECTRIC_RELAY ||
                splatform == WIFI_ELECTRIC_OR_CONTROL

                ) {
            return 0; //wifi
        } else if (splatform == REMOTE_CAMERA ||
                splatform == IoI_CAMERA ||
                splatform == HOME_REMOTE_CAMERA ||
                splatform == JH18_ELECTRIC_OR_CONTROL ||
                splatform == JH38_ELECTRIC_OR_CONTROL ||
                splatform == IOT_ELECTRIC_OR_CONTROL ||
                splatform == IOT_MTK_ELECTRIC_OR_CONTROL ||
                splatform == WIFI18_Ble_ELECTRIC_OR_CONTROL ||
                splatform == WIFI38_Ble_ELECTRIC_OR_CONTROL ||
                splatform == ESP8266_WSDK ||
                splatform == ESP32_WSDK ||
                splatform == HomeCellType_WSDK_ESP32 ||
                splatform == ESP32_CC1101_WSDK ||
                splatform == ESP32_Relay_WSDK ||
                splatform == 161
                ) {
            return 1; //摄像头
        } else if (splatform == Ble_ELECTRIC_RELAY ||
                splatform == BLE_ELECTRIC_OR_CONTROL
                ) {
            return 2; //蓝牙
        }
        else if (splatform == ESP8266_HKWS ||
                splatform == ESP32_HKWS ||
                splatform == ESP32_CC1101_HKWS ||
                splatform == HomeCellType_HKWS_ESP8266 ||
                splatform == ESP32_Relay_HKWS
                ) {
            return 4; //二代摄像头
        }
        else {
            return 0; //wifi
        }
    }


    /**
     * True only for 5, 6, 7, 103 and 104, which are exactly the codes getIsBleAndWifiType maps to
     * 2.
     */
    public static boolean initWebcam(int splatform) {

        if (splatform == REMOTE_CAMERA ||
                splatform == IoI_CAMERA ||
                splatform == HOME_REMOTE_CAMERA ||
                splatform == JH18_ELECTRIC_OR_CONTROL ||
                splatform == JH38_ELECTRIC_OR_CONTROL)
            return true;
        else
            return false;
    }


    /**
     * Returns 1 for the fourteen codes 105, 106, 108, 109, 110, 111, 112, 113, 116, 117, 121, 122,
     * 127 and 150, and 0 otherwise; unlike IotModle, unknown codes give 0 here.
     */
    public static int cameraIotModle(int splatform) {

        if (splatform == IOT_ELECTRIC_OR_CONTROL ||
                splatform == IOT_MTK_ELECTRIC_OR_CONTROL ||
                splatform == WIFI18_Ble_ELECTRIC_OR_CONTROL ||
                splatform == WIFI38_Ble_ELECTRIC_OR_CONTROL ||
                splatform == ESP8266_WSDK ||
                splatform == ESP8266_HKWS ||
                splatform == ESP32_HKWS
                ||
                splatform == ESP32_CC1101_HKWS
                ||
                splatform == HomeCellType_HKWS_ESP8266
                ||
                splatform == HomeCellType_WSDK_ESP32
                ||
                splatform == ESP32_WSDK ||
                splatform == ESP32_CC1101_WSDK
                ||
                splatform == ESP32_Relay_WSDK
                ||
                splatform == HOME_SCM_IOT_TYPE
        )
            return 1;
        else
            return 0;
    }


    /**
     * Net effect: only 101, 102, 103 and 104 return 0, and every other code returns 1, either
     * through the first list or through the final else. For example, 9 is in neither list and
     * still yields 1.
     */
    public static int IotModle(int splatform) {

        if (splatform == IOT_ELECTRIC_OR_CONTROL ||
                splatform == WIFI_Ble_ELECTRIC_OR_CONTROL ||
                splatform == WIFI_Ble_ELECTRIC_OR_CONTROL2
                ||
                splatform == HomeCellType_PnPCam_ESP32
                ||
                splatform == IOT_MTK_ELECTRIC_OR_CONTROL ||
                splatform == WIFI18_Ble_ELECTRIC_OR_CONTROL  ||
                splatform == WIFI38_Ble_ELECTRIC_OR_CONTROL ||
                splatform == ESP8266_WSDK ||
                splatform == ESP8266_HKWS||
                splatform == HomeCellType_HKWS_ESP8266||
                splatform == HomeCellType_WSDK_ESP32
                || splatform == ESP32_HKWS ||
                splatform == ESP32_WSDK
                ||
                splatform == ESP32_CC1101_WSDK
                ||
                splatform == ESP32_CC1101_HKWS
                ||
                splatform == IOT_TYPE
                ||splatform == HOME_IOT_TYPE
                ||splatform == ESP32_Relay
                ||splatform == ESP32_Relay_WSDK
                ||splatform == ESP32_Relay_HKWS
                ||splatform == WS32_Relay
                ||splatform == WS32_Relay2
                ||splatform== HOME_SCM_IOT_TYPE
                ||splatform== HOME_SCM_IOT_TYPE_PASS
                ||splatform== HOME_SCM_IOT_TYPE_PASS2
                ||splatform== HOME_SCM_IOT_TYPE_NET2
    )
            return 1;
        else if(splatform == WIFI_ELECTRIC_OR_CONTROL ||
                splatform == BLE_ELECTRIC_OR_CONTROL ||
                splatform == JH18_ELECTRIC_OR_CONTROL ||
                splatform == JH38_ELECTRIC_OR_CONTROL   ){
            return 0;
        }else
            return 1;
    }


    /**
     * Returns 1 for 1, 3, 4, 101, 107, 115 and 135; 2 for 5, 6, 7, 103, 104, 105, 106, 112, 113,
     * 117 and 122; 3 for 9 and 102; and 4 for 108, 109, 110, 111, 116 and 121. Every other code
     * gives 0, including the relay codes 125 to 127 and 150 to 156.
     */
    public static int getChangePwdType(int splatform) {
        if (splatform == SMART_SWITCH ||
                splatform == SMART_REMOTE_CONTROL ||
                splatform == WIFI_ELECTRIC_RELAY ||
                splatform == WIFI_ELECTRIC_OR_CONTROL ||
                splatform == WIFI_Ble_ELECTRIC_OR_CONTROL2 ||
                splatform == WIFI_Ble_ELECTRIC_OR_CONTROL ||
                splatform == HomeCellType_PnPCam_ESP32) {
            return 1;
        } else if (splatform == REMOTE_CAMERA ||
                splatform == IoI_CAMERA ||
                splatform == HOME_REMOTE_CAMERA ||
                splatform == JH18_ELECTRIC_OR_CONTROL ||
                splatform == JH38_ELECTRIC_OR_CONTROL ||
                splatform == IOT_ELECTRIC_OR_CONTROL ||
                splatform == IOT_MTK_ELECTRIC_OR_CONTROL ||
                splatform == ESP8266_WSDK ||
                splatform == ESP32_WSDK ||
                splatform == HomeCellType_WSDK_ESP32||
                splatform == ESP32_CC1101_WSDK
        ) {
            return 2;
        } else if (splatform == Ble_ELECTRIC_RELAY ||
                splatform == BLE_ELECTRIC_OR_CONTROL
                ) {
            return 3;//蓝牙协议 重置密码 限制密码验证次数
        } else if (splatform == WIFI18_Ble_ELECTRIC_OR_CONTROL ||
                splatform == WIFI38_Ble_ELECTRIC_OR_CONTROL ||
                splatform == ESP8266_HKWS ||splatform == HomeCellType_HKWS_ESP8266
                ||splatform == ESP32_HKWS
                ||splatform == ESP32_CC1101_HKWS
                ) {
            return 4;//蓝牙协议 重置密码 不限制密码验证次数
        } else {
            return 0;
        }
    }

    /**
     * Returns 1 for 1, 3, 4 and 101; 2 for 5, 6, 7, 103, 104, 105 and 106; and 3 for 107, 115,
     * 120, 125, 130, 135, 150 to 153, 155 and 156. Anything else gives 0. Because of shared
     * values, ESP32_CC1101 and ProductType_ESP32_C3 also get 3, while 126 and 127 give 0 even
     * though 125 gives 3.
     */
    public static int getIsBleType(int splatform) {
        if (splatform == SMART_SWITCH ||
                splatform == SMART_REMOTE_CONTROL ||
                splatform == WIFI_ELECTRIC_RELAY ||
                splatform == WIFI_ELECTRIC_OR_CONTROL
                ) {
            return 1; //wifi
        } else if (splatform == REMOTE_CAMERA ||
                splatform == IoI_CAMERA ||
                splatform == HOME_REMOTE_CAMERA ||
                splatform == JH18_ELECTRIC_OR_CONTROL ||
                splatform == JH38_ELECTRIC_OR_CONTROL ||
                splatform == IOT_ELECTRIC_OR_CONTROL ||
                splatform == IOT_MTK_ELECTRIC_OR_CONTROL) {
            return 2; //摄像头
        } else if (splatform == WIFI_Ble_ELECTRIC_OR_CONTROL ||
                splatform == WIFI_Ble_ELECTRIC_OR_CONTROL2 ||
                splatform == HomeCellType_PnPCam_ESP32 ||
                splatform == IOT_TYPE ||
                splatform == HOME_IOT_TYPE ||
                splatform == ESP32_Relay  ||
                splatform == WS32_Relay ||
                splatform == WS32_Relay2|| splatform == HOME_SCM_IOT_TYPE_PASS || splatform == HOME_SCM_IOT_TYPE_PASS2 || splatform == HOME_SCM_IOT_TYPE_NET2
                ||
                splatform == HOME_SCM_IOT_TYPE
                ) {
            return 3;
        }
        else {
            return 0; //wifi
        }
    }

    /**
     * Returns 1 for 1, 3, 4 and 101; 2 for 5, 6, 7, 103 and 104; and 3 for 107, 111, 113, 115,
     * 121, 122 and 135. Everything else gives 0, including 105 and 106, which getIsBleType places
     * in its group 2.
     */
    public static int getIsBleAndWifiType(int splatform) {
        if (splatform == SMART_SWITCH ||
                splatform == SMART_REMOTE_CONTROL ||
                splatform == WIFI_ELECTRIC_RELAY ||
                splatform == WIFI_ELECTRIC_OR_CONTROL
                ) {
            return 1; //wifi 蓝牙遥控器
        } else if (splatform == REMOTE_CAMERA ||
                splatform == IoI_CAMERA ||
                splatform == HOME_REMOTE_CAMERA ||
                splatform == JH18_ELECTRIC_OR_CONTROL ||
                splatform == JH38_ELECTRIC_OR_CONTROL
        ) {
            return 2; //摄像头
        } else if (splatform == HomeCellType_PnPCam_ESP32 ||splatform == ESP32_HKWS ||splatform == ESP32_CC1101_HKWS
                ||splatform == ESP32_WSDK ||splatform == ESP32_CC1101_WSDK
                ||splatform ==  WIFI_Ble_ELECTRIC_OR_CONTROL ||
                splatform == WIFI_Ble_ELECTRIC_OR_CONTROL2
                ) {
            return 3; //蓝牙、wifi 配网
        } else {
            return 0; //wifi
        }
    }

    /**
     * All three product groups apply one rule to type: 3 gives 1, 0 gives 2, and any other type
     * gives 3. Codes outside the groups give 4 whatever type is. 121 and 122 sit in both the
     * second and third groups; the second wins, with the same result. Examples: (125, 0) gives 2,
     * (101, 7) gives 3, and (9, 3) gives 4.
     */
    public static int getCamereType(int splatform, int type) {
        if (splatform == WIFI_ELECTRIC_OR_CONTROL ||
                splatform == ESP8266_HKWS ||
                splatform == ESP8266_WSDK || splatform == HomeCellType_HKWS_ESP8266) {
            if (type == 3)
                return 1; //蓝牙配网+ID+IP
            else if (type == 0) {
                return 2;//AP配网
            } else
                // 请求ip配网
                return 3;
        }
        else if (splatform == WIFI_Ble_ELECTRIC_OR_CONTROL ||
                splatform == WIFI_Ble_ELECTRIC_OR_CONTROL2 ||
                splatform == ESP32_HKWS ||splatform == ESP32_CC1101_HKWS
                ||splatform == ESP32_WSDK ||splatform == ESP32_CC1101_WSDK
                || splatform == HomeCellType_WSDK_ESP32) {
            if (type == 3)
                return 1; //蓝牙配网+ID+IP
            else if (type == 0) {
                return 2;//AP配网
            } else
                // 请求ip配网
                return 3;
        } else if (splatform == IOT_TYPE ||
                splatform == HOME_IOT_TYPE ||
                splatform ==  ESP32_CC1101_HKWS||
                splatform ==  ESP32_CC1101_WSDK||
                splatform == ESP32_Relay ||
                splatform ==  WS32_Relay ||
                splatform == WS32_Relay2 ||
                splatform == ESP32_Relay_HKWS ||
                splatform == ESP32_Relay_WSDK
                ) {
            if (type == 3)
                return 1; //蓝牙配网+ID
            else if (type == 0) {
                return 2;//AP
            } else
                // URL
                return 3;
        } else {
            return 4;//无
        }
    }


    /**
     * True for 125, 126, 127, 155 and 156; through the shared values, ProductType_ESP32_Reray_ETH
     * and ProductType_ESP32_ESP32_C3_Reray also pass.
     */
    public static boolean isP125(int type){
        return type==ESP32_Relay||
                type == ESP32_Relay_HKWS||
                type == ESP32_Relay_WSDK ||type==WS32_Relay||
                 type==WS32_Relay2;
    }

    /**
     * Only 130 matches; the 15x SCM codes do not.
     */
    public static boolean isP130(int type){
        return type==HOME_IOT_TYPE;
    }

    //是否隐藏分享和删除按钮
    public static Boolean[] toShowView(DeviceListResponse.ItemsBean bean) {
        // Callers read index 0 and index 1. Non-super items always get false, false. For super
        // items, codes 120 to 122 and the relay codes 125 to 127, 155 and 156 return false, false
        // before mode is consulted. Otherwise mode picks the pair, and scm mode 101 can then
        // override it.
        List<Boolean> booleanList = new ArrayList<>();

        // mode 控制器模式 101 图片分享
        // scmMode 审核，图片审核分享＝101

        if(bean.isIsSuper()) {
            if(bean.getDetails()
                    .getProductId()==ESP32_CC1101||
                    bean.getDetails().getProductId()==ESP32_CC1101_HKWS
                    ||bean.getDetails().getProductId()==ESP32_CC1101_WSDK
            ){
                booleanList.add(0, false);
                booleanList.add(1, false);
                return booleanList.toArray(new Boolean[booleanList.size()]);
            }
            else        if(bean.getDetails()
                    .getProductId()== ESP32_Relay_WSDK ||
                    bean.getDetails().getProductId()== ESP32_Relay_HKWS ||
                    bean.getDetails().getProductId()== ESP32_Relay
            ||
            bean.getDetails().getProductId()==WS32_Relay
            ||
            bean.getDetails().getProductId()==WS32_Relay2){
                booleanList.add(0, false);
                booleanList.add(1, false);
                return booleanList.toArray(new Boolean[booleanList.size()]);
            }


            int mMode = bean.getDetails().getMode();//模式
            switch (mMode) {
                case 1://智能模式
                case 2://直控模式
                    booleanList.add(0, false);
                    booleanList.add(1, false);
                    break;

                case 6://私有化相册
                case 4://公有相册 显示分享
                case 5://私有相册 显示分享
                case 101://图片分享 显示分享
                    booleanList.add(0, false);
                    booleanList.add(1, true);
                    break;

                // Any mode not listed, such as 0 or 3, shows both.
                default:
                    booleanList.add(0, true);
                    booleanList.add(1, true);
                    break;
            }
            // getScmMode is null-checked first so that the == 101 comparison never unboxes null.
            if(bean.getDetails()
            .getScmMode() != null && bean.getDetails().getScmMode() ==101){
                // add(0, …) inserts at the front, so the two trues become indices 0 and 1 and the
                // mode pair shifts to 2 and 3. For example, a mode 1 item with scm mode 101
                // returns the four-element array true, true, false, false.
                booleanList.add(0, true);
                booleanList.add(1, true);
            }
        }else{
            booleanList.add( false);
            booleanList.add( false);
        }

        return booleanList.toArray(new Boolean[booleanList.size()]);
    }

    /**
     * Switches on bare literals, so changing a field such as WIFI_ELECTRIC_OR_CONTROL leaves this
     * mapping as it is. 101, 107 and 135 give 1; 103 and 104 give 2; 110 and 111 give 3; 108, 109,
     * 112, 113 and 115 give 4. Anything else, including the relay codes, gives 0.
     */
    public static int getFunType(int splatform) {
        switch (splatform) {
            case 101:
                return 1;
            case 107:return 1;
            case 135:return 1;
            case 108:
            case 109:
            case 112:
            case 113:
            case 115:
                return 4;//包含门铃NG
            case 110:
            case 111:
                return 3;//第三方控制
            case 103://JH18_ELECTRIC_OR_CONTROL
            case 104://JH38_ELECTRIC_OR_CONTROL
                return 2;//树莓派
        }
        return 0;
    }

}
