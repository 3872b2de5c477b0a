/*
 * Turns camera connection status codes into coarse state numbers and into localized status text.
 * getType takes a message type and a parameter and folds them into a small set of codes. info
 * reads a per-device status value from a named multi-process MMKV store and returns one string
 * resource per value. Both switch on the same 0 to 8 status values and log each case except 2 and
 * 8, but getType groups those values while info keeps each one distinct.
 */
package com.alrelix.iotandroid.utils;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseApplication;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.utils.LogUtils;

public class PPPPMsgUtils {
    /**
     * Under types 0 and 7, params 0, 1 and any unlisted value give 1, param 2 gives 2, params 3
     * through 7 give 3, and param 8 gives 4. For example, type 0 with param 6 logs and returns 3,
     * and type 5 with param -2 returns 4.
     */
    public static int getType(int msgType, int msgParam) {
        switch (msgType) {
            case 0:
                switch (msgParam) {
                    case 0: // 连接中
                        LogUtils.e("连接中");
                        return 1;
                    case 1: // 初始化中
                        LogUtils.e("初始化中");
                        return 1;
                    case 2: // 在线
                        return 2;
                    case 3: // 连接失败
                        LogUtils.e("连接失败");
                        return 3;
                    case 4: // 断线
                        LogUtils.e("断线");
                        return 3;
                    case 5: // 无效ID
                        LogUtils.e("无效id");
                        return 3;
                    case 6: // 摄像机不在线 无法连接
                        LogUtils.e("摄像机不在线 无法连接");
                        return 3;
                    case 7: // 连接超时
                        LogUtils.e("连接超时");
                        return 3;
                    case 8: // 密码错误
                        return 4;
                    default:
                        LogUtils.e("未知状态");
                        return 1;
                }
            // Type 1 gives 1 whatever the parameter is.
            case 1:
                return 1;
            // Type 5 checks only for -2, which maps to 4, the same code as param 8 under types 0
            // and 7.
            case 5:
                if (msgParam == -2) return 4;// 密码错误
                else return 1;
            // Type 7 repeats the type 0 table case for case, so a change to one should be mirrored
            // in the other.
            case 7:
                switch (msgParam) {
                    case 0: // 连接中
                        LogUtils.e("连接中");
                        return 1;
                    case 1: // 初始化中
                        LogUtils.e("初始化中");
                        return 1;
                    case 2: // 在线
                        return 2;
                    case 3: // 连接失败
                        LogUtils.e("连接失败");
                        return 3;
                    case 4: // 断线
                        LogUtils.e("断线");
                        return 3;
                    // As under type 0, an invalid ID under type 7 maps to 3, the same code as a
                    // failed connection.
                    case 5: // 无效ID
                        LogUtils.e("无效id");
                        return 3;
                    case 6: // 摄像机不在线 无法连接
                        LogUtils.e("摄像机不在线 无法连接");
                        return 3;
                    case 7: // 连接超时
                        LogUtils.e("连接超时");
                        return 3;
                    case 8: // 密码错误
                        return 4;
                    default:
                        LogUtils.e("未知状态");
                        return 1;
                }
            // Type 8 is the reverse of type 5: -2 gives 0 and any other parameter gives 1.
            case 8:
                if (msgParam != -2) {
                    return 1;
                }
                return 0;
            // Any other type, such as 2, 3, 4 or 6, yields 0.
            default:
                return 0;
        }
    }

    public static String info(String did) {
        // Multi-process mode lets this store be read and written by more than one process of the
        // app.
        MMKV mmkv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
        // The key is the prefix joined to the device ID; a device with nothing stored reads as 0
        // and gets the connecting string.
        int msgParam = mmkv.getInt("CamereDidState" + did, 0);
        switch (msgParam) {
            case 0: // 连接中
                LogUtils.e("连接中");
                return BaseApplication.getApp().getResources().getString(R.string.pppp_status_connecting);
            case 1: // 初始化中
                LogUtils.e("初始化中");
                return BaseApplication.getApp().getResources().getString(R.string.pppp_status_initialing);
            case 2: // 在线
                return BaseApplication.getApp().getResources().getString(R.string.pppp_status_online);
            case 3: // 连接失败
                LogUtils.e("连接失败");
                return BaseApplication.getApp().getResources().getString(R.string.pppp_status_connect_failed);
            case 4: // 断线
                LogUtils.e("断线");
                return BaseApplication.getApp().getResources().getString(R.string.pppp_status_disconnect);
            case 5: // 无效ID
                LogUtils.e("无效id");
                return BaseApplication.getApp().getResources().getString(R.string.pppp_status_invalid_id);
            case 6: // 摄像机不在线 无法连接
                LogUtils.e("摄像机不在线 无法连接");
                return BaseApplication.getApp().getResources().getString(R.string.device_not_on_line);
            case 7: // 连接超时
                LogUtils.e("连接超时");
                return BaseApplication.getApp().getResources().getString(R.string.pppp_status_connect_timeout);
            case 8: // 密码错误
                return BaseApplication.getApp().getResources().getString(R.string.pppp_status_pwd_error);
            // Values outside 0 to 8 give the unknown-status string instead of throwing.
            default:
                LogUtils.e("未知状态");
                return BaseApplication.getApp().getResources().getString(R.string.pppp_status_unknown);
        }
    }
}
