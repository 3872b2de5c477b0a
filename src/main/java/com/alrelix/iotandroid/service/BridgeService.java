package com.alrelix.iotandroid.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.alrelix.iotandroid.bean.domain.event.BSMsgNotifyDataEvent;
import com.alrelix.iotandroid.bean.domain.event.BSMsgStateDataEvent;
import com.alrelix.iotandroid.bean.domain.event.BackSearchResultDataEvnet;
import com.alrelix.iotandroid.bean.domain.event.DatetimeParamsEvent;
import com.alrelix.iotandroid.bean.domain.event.LightSirenEvent;
import com.alrelix.iotandroid.bean.domain.event.NetworkParamsEvent;
import com.alrelix.iotandroid.bean.domain.event.PlayAudioDataEvent;
import com.alrelix.iotandroid.bean.domain.event.PlayCallCameraParamNotifyEvent;
import com.alrelix.iotandroid.bean.domain.event.PlayH264DataEvent;
import com.alrelix.iotandroid.bean.domain.event.PlayVideoDataEvent;
import com.alrelix.iotandroid.bean.domain.event.RFCallBackResultEvent;
import com.alrelix.iotandroid.bean.domain.event.RecordSchEvent;
import com.alrelix.iotandroid.bean.domain.event.SetSysUserResultEvent;
import com.alrelix.iotandroid.bean.domain.event.SetSystemParamResultEvent;
import com.alrelix.iotandroid.bean.domain.event.UpdateFirmwareEvent;
import com.alrelix.iotandroid.bean.domain.event.WifICallBackParamsEvent;
import com.alrelix.iotandroid.bean.domain.event.WifiCallBackScanResultEvent;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 摄像机SDK(vstc2 NativeCaller)的回调服务
 * <p>
 * MainActivity binds it at start and keeps it bound while the camera library is loaded. The native
 * layer reports everything through the static CallBack_* methods below; each one turns the values
 * into the matching EventBus event, so the screens only subscribe to events and never hold a
 * reference to this service:
 * <ul>
 * <li>PPPPMsgNotify: connection state of a did (BSMsgNotifyDataEvent, see PPPPMsgUtils)</li>
 * <li>CallBack_CGIResult: text reply of a TransferMessage cgi ("var name=value;" lines)</li>
 * <li>CallBack_StatusParams / CallBack_CameraParams: get_status and camera parameter replies, kept
 * in MMKV as JSON under "deviceStatus" + did and "deviceCameraState" + did</li>
 * <li>the typed parameter callbacks (wifi, wifi scan, network, datetime, record schedule, record
 * files, set results), the LAN search result and the media data (video, audio, h264)</li>
 * </ul>
 */
public class BridgeService extends Service {

    private static final String TAG = "BridgeService";

    /**
     * BSMsgStateDataEvent type sent after a camera parameter reply has been stored, see
     * PlaySettingActivity (type 999 reloads the stored state).
     */
    public static final int MSG_STATE_CAMERA_PARAMS = 999;
    /**
     * BSMsgStateDataEvent type sent once a get_status reply arrived: the login worked, the device
     * is online (DeviceFragment*).
     */
    public static final int MSG_STATE_ONLINE = 2;

    private static final Pattern CGI_VAR = Pattern.compile(
            "var\\s+([A-Za-z_][A-Za-z0-9_]*)\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^;\\r\\n]*))\\s*;");
    private static final Pattern CGI_NUMBER = Pattern.compile("-?\\d{1,10}");

    private final ControllerBinder mBinder = new ControllerBinder();

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.d(TAG, "onBind");
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "onDestroy");
    }

    public class ControllerBinder extends Binder {
        public BridgeService getBridgeService() {
            return BridgeService.this;
        }
    }

    private static MMKV getMMKV() {
        return MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
    }

    /*************************************************************************************
     * 连接状态
     *************************************************************************************/

    /**
     * Connection state of a device: msgType and param are folded by PPPPMsgUtils.getType.
     */
    public static void PPPPMsgNotify(String did, int msgType, int param) {
        LogUtils.d(TAG, "PPPPMsgNotify did:" + did + " msgType:" + msgType + " param:" + param);
        EventBus.getDefault().post(BSMsgNotifyDataEvent.getInstance(did, msgType, param));
    }

    /*************************************************************************************
     * 局域网搜索
     *************************************************************************************/

    public static void CallBack_SearchResult(String sysVer, String appVer, String strMac, String strName,
                                             String strDeviceID, String strIpAddr, int port) {
        LogUtils.d(TAG, "CallBack_SearchResult did:" + strDeviceID + " ip:" + strIpAddr + " port:" + port);
        EventBus.getDefault().post(BackSearchResultDataEvnet.getInstance(sysVer, appVer, strMac, strName,
                strDeviceID, strIpAddr, port));
    }

    /*************************************************************************************
     * CGI 返回
     *************************************************************************************/

    /**
     * Reply of NativeCaller.TransferMessage. cgi is the name of the command the reply answers
     * (e.g. "get_status.cgi"), result the device's text.
     */
    public static void CallBack_CGIResult(String did, String cgi, String result) {
        LogUtils.d(TAG, "CallBack_CGIResult did:" + did + " cgi:" + cgi);
        if (TextUtils.isEmpty(cgi) || result == null) {
            return;
        }
        if (cgi.startsWith("get_status.cgi")) {
            CallBack_StatusParams(did, result);
        } else if (cgi.startsWith("get_camera_params.cgi")) {
            CallBack_CameraParams(did, result);
        } else if (cgi.startsWith("trans_cmd_string.cgi")) {
            JsonObject vars = parseCgiVars(result);
            // cmd 2109: 白光灯/警笛状态
            if ("2109".equals(getString(vars, "cmd"))) {
                EventBus.getDefault().post(LightSirenEvent.getInstance(getString(vars, "result"), did,
                        getString(vars, "sirenStatus"), getString(vars, "lightStatus"),
                        getString(vars, "command"), getString(vars, "cmd")));
            }
        }
    }

    /**
     * Device status (get_status): kept as JSON under "deviceStatus" + did for the IP and firmware
     * screens, then the firmware versions are announced and the device counts as online.
     */
    public static void CallBack_StatusParams(String did, String result) {
        JsonObject vars = parseCgiVars(result);
        getMMKV().putString("deviceStatus" + did, vars.toString());
        EventBus.getDefault().post(UpdateFirmwareEvent.getInstance(did, getString(vars, "sys_ver"),
                getString(vars, "app_version"), getString(vars, "oem_id")));
        EventBus.getDefault().post(BSMsgStateDataEvent.getInstance(did, MSG_STATE_ONLINE, 0));
    }

    /**
     * Camera parameters (resolution, image, encoder, night vision...): kept as JSON under
     * "deviceCameraState" + did. Only the names the device sent are stored, PlaySettingActivity
     * looks for "night_vision_mode" to tell the newer cameras.
     */
    public static void CallBack_CameraParams(String did, String result) {
        JsonObject vars = parseCgiVars(result);
        getMMKV().putString("deviceCameraState" + did, vars.toString());
        EventBus.getDefault().post(BSMsgStateDataEvent.getInstance(did, MSG_STATE_CAMERA_PARAMS, 0));
    }

    /**
     * Camera image parameters pushed by the device after a PPPPCameraControl.
     */
    public static void CallBack_CameraParamNotify(String did, int resolution, int brightness, int contrast,
                                                  int hue, int saturation, int flip, int mode) {
        EventBus.getDefault().post(PlayCallCameraParamNotifyEvent.getInstance(did, resolution, brightness,
                contrast, hue, saturation, flip, mode));
    }

    /*************************************************************************************
     * 参数
     *************************************************************************************/

    public static void CallBack_WifiParams(String did, int enable, String ssid, int channel, int mode,
                                           int authtype, int encryp, int keyformat, int defkey,
                                           String key1, String key2, String key3, String key4,
                                           int key1_bits, int key2_bits, int key3_bits, int key4_bits,
                                           String wpa_psk) {
        EventBus.getDefault().post(WifICallBackParamsEvent.getInstance(did, enable, ssid, channel, mode,
                authtype, encryp, keyformat, defkey, key1, key2, key3, key4,
                key1_bits, key2_bits, key3_bits, key4_bits, wpa_psk));
    }

    /**
     * One network per call; the last call has bEnd == 1 and carries no network.
     */
    public static void CallBack_WifiScanResult(String did, String ssid, String mac, int security, int dbm0,
                                               int dbm1, int mode, int channel, int bEnd) {
        EventBus.getDefault().post(WifiCallBackScanResultEvent.getInstance(did, ssid, mac, security, dbm0,
                dbm1, mode, channel, bEnd));
    }

    public static void CallBack_NetworkParams(String did, String ipaddr, String netmask, String gateway,
                                              String dns1, String dns2, int dhcp, int port, int rtsport) {
        EventBus.getDefault().post(NetworkParamsEvent.getInstance(did, ipaddr, netmask, gateway, dns1, dns2,
                dhcp, port, rtsport));
    }

    public static void CallBack_DatetimeParams(String did, int now, int tz, int ntp_enable, String ntp_svr) {
        EventBus.getDefault().post(DatetimeParamsEvent.getInstance(did, now, tz, ntp_enable, ntp_svr));
    }

    public static void CallBack_RecordSchParams(String did, int record_cover_enable, int record_timer,
                                                int record_size, int record_chnl, int record_time_enable,
                                                int record_schedule_sun_0, int record_schedule_sun_1,
                                                int record_schedule_sun_2, int record_schedule_mon_0,
                                                int record_schedule_mon_1, int record_schedule_mon_2,
                                                int record_schedule_tue_0, int record_schedule_tue_1,
                                                int record_schedule_tue_2, int record_schedule_wed_0,
                                                int record_schedule_wed_1, int record_schedule_wed_2,
                                                int record_schedule_thu_0, int record_schedule_thu_1,
                                                int record_schedule_thu_2, int record_schedule_fri_0,
                                                int record_schedule_fri_1, int record_schedule_fri_2,
                                                int record_schedule_sat_0, int record_schedule_sat_1,
                                                int record_schedule_sat_2, int record_sd_status,
                                                int sdtotal, int sdfree, int audio_enble) {
        EventBus.getDefault().post(new RecordSchEvent(did, record_cover_enable, record_timer, record_size,
                record_chnl, record_time_enable,
                record_schedule_sun_0, record_schedule_sun_1, record_schedule_sun_2,
                record_schedule_mon_0, record_schedule_mon_1, record_schedule_mon_2,
                record_schedule_tue_0, record_schedule_tue_1, record_schedule_tue_2,
                record_schedule_wed_0, record_schedule_wed_1, record_schedule_wed_2,
                record_schedule_thu_0, record_schedule_thu_1, record_schedule_thu_2,
                record_schedule_fri_0, record_schedule_fri_1, record_schedule_fri_2,
                record_schedule_sat_0, record_schedule_sat_1, record_schedule_sat_2,
                record_sd_status, sdtotal, sdfree, audio_enble));
    }

    /**
     * One record file of the TF card per call (PPPPGetSDCardRecordFileList).
     */
    public static void CallBack_RecordFileSearchResult(String did, String filename, int size, int recordcount,
                                                       int pagecount, int pageindex, int pagesize, int bEnd) {
        EventBus.getDefault().post(RFCallBackResultEvent.getInstance(did, filename, size, recordcount, pagecount,
                pageindex, pagesize, bEnd));
    }

    /**
     * Result of a setting (PPPPWifiSetting, PPPPSDRecordSetting...): result 1 ok, 0 failed.
     */
    public static void CallBack_SetSystemParamsResult(String did, int paramType, int result) {
        LogUtils.d(TAG, "CallBack_SetSystemParamsResult did:" + did + " paramType:" + paramType + " result:" + result);
        EventBus.getDefault().post(SetSystemParamResultEvent.getInstance(did, paramType, result));
    }

    /**
     * Result of PPPPUserSetting (device password change).
     */
    public static void CallBack_SetUserResult(String did, int paramType, int result) {
        LogUtils.d(TAG, "CallBack_SetUserResult did:" + did + " result:" + result);
        EventBus.getDefault().post(SetSysUserResultEvent.getInstance(did, paramType, result));
    }

    /*************************************************************************************
     * 音视频
     *************************************************************************************/

    /**
     * A video frame. h264Data 1: a decoded frame in YUV420 (width x height), otherwise a JPEG
     * picture. The speed shown is the frame size in KB.
     */
    public static void CallBack_VideoData(String did, byte[] videobuf, int h264Data, int len, int width, int height) {
        EventBus.getDefault().post(PlayVideoDataEvent.getInstance(videobuf, h264Data, len, width, height, 1, len / 1024));
    }

    public static void CallBack_AudioData(String did, byte[] pcm, int len) {
        EventBus.getDefault().post(PlayAudioDataEvent.getInstance(pcm, len));
    }

    public static void CallBack_H264Data(String did, byte[] h264, int type, int size) {
        EventBus.getDefault().post(PlayH264DataEvent.getInstance(h264, type, size));
    }

    /*************************************************************************************
     * 工具
     *************************************************************************************/

    /**
     * Reads the "var name=value;" lines the camera cgis answer with. Quoted values stay strings,
     * whole numbers become numbers, so Gson can read the object into the event beans.
     */
    static JsonObject parseCgiVars(String result) {
        JsonObject object = new JsonObject();
        if (TextUtils.isEmpty(result)) {
            return object;
        }
        Matcher matcher = CGI_VAR.matcher(result);
        while (matcher.find()) {
            String name = matcher.group(1);
            if (matcher.group(3) != null) {
                object.addProperty(name, matcher.group(3));
            } else if (matcher.group(4) != null) {
                object.addProperty(name, matcher.group(4));
            } else {
                String value = matcher.group(5).trim();
                if (CGI_NUMBER.matcher(value).matches()) {
                    object.add(name, new JsonPrimitive(Long.parseLong(value)));
                } else {
                    object.addProperty(name, value);
                }
            }
        }
        return object;
    }

    private static String getString(JsonObject object, String name) {
        if (!object.has(name) || object.get(name).isJsonNull()) {
            return "";
        }
        return object.get(name).getAsString();
    }
}
