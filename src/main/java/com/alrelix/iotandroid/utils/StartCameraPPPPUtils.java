package com.alrelix.iotandroid.utils;

import android.text.TextUtils;

import com.alrelix.iotandroid.bean.domain.event.NewKCEvent;
import com.zhpan.idea.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 启动摄像机P2P连接
 * <p>
 * The connection itself (NativeCaller.StartVUID) is made by the NewKCEvent subscribers
 * (MainActivity, SettingWifiActivity) on a background thread, so start may be called from the
 * main thread. The state then comes back through BridgeService.PPPPMsgNotify.
 */
public class StartCameraPPPPUtils {

    /**
     * 连接摄像机
     *
     * @param did  设备did/vuid
     * @param user 登录用户名
     * @param pwd  登录密码
     */
    public static void start(String did, String user, String pwd) {
        if (TextUtils.isEmpty(did)) {
            return;
        }
        LogUtils.e("StartCameraPPPPUtils start:" + did);
        EventBus.getDefault().post(NewKCEvent.getInstance(did, user, pwd));
    }

    /**
     * 连接配网页面当前的摄像机 (SystemValue.deviceId / deviceName / devicePass)
     */
    public static void startWifi() {
        start(SystemValue.deviceId, SystemValue.deviceName, SystemValue.devicePass);
    }

    /**
     * VUIDs are written as one word (prefix, number, check letters); the older P2P DIDs carry
     * '-' between their parts.
     */
    public static boolean isVuid(String did) {
        if (TextUtils.isEmpty(did)) {
            return false;
        }
        return !did.contains("-");
    }
}
