/*
 * Connects the device to the LinkKit MQTT channel with a fuller configuration and tracks
 * connection state in MMKV keys and BaseApplication flags. init lowers SDK logging and builds
 * DeviceInfo, an API client config, an MQTT config without offline messages, and a DM config with
 * thing model, gateway and log push off. It then picks the broker host by stored region id,
 * registers notifyListener and starts LinkKit with the application context, and the result goes
 * only to the caller's callback. unRegister detaches the listener and tears down DAS on a
 * background thread, while unRestart asks LinkKit to reset.
 */
package com.alrelix.iotandroid.manager;

import android.content.Context;
import android.text.TextUtils;

import com.aliyun.alink.dm.api.DeviceInfo;
import com.aliyun.alink.dm.api.IoTApiClientConfig;
import com.aliyun.alink.linkkit.api.ILinkKitConnectListener;
import com.aliyun.alink.linkkit.api.IoTDMConfig;
import com.aliyun.alink.linkkit.api.IoTMqttClientConfig;
import com.aliyun.alink.linkkit.api.LinkKit;
import com.aliyun.alink.linkkit.api.LinkKitInitParams;
import com.aliyun.alink.linksdk.channel.core.persistent.mqtt.MqttConfigure;
import com.aliyun.alink.linksdk.cmp.core.base.AMessage;
import com.aliyun.alink.linksdk.cmp.core.base.ARequest;
import com.aliyun.alink.linksdk.cmp.core.base.AResponse;
import com.aliyun.alink.linksdk.cmp.core.base.ConnectState;
import com.aliyun.alink.linksdk.cmp.core.listener.IConnectNotifyListener;
import com.aliyun.alink.linksdk.cmp.core.listener.IConnectSendListener;
import com.aliyun.alink.linksdk.tools.AError;
import com.aliyun.alink.linksdk.tools.ALog;
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.domain.event.IotEvent;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.utils.LogUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class InitManager2 {
    /**
     * Log tag; only the unRegister thread uses it.
     */
    private static final String TAG = "LinkKit InitManager";

    /**
     * 外部监听
     */
    private static IConnectNotifyListener notifyListener = new IConnectNotifyListener() {
        @Override
        public boolean shouldHandle(String topic, String type) {
            // Declines every topic, and with onNotify empty, only connection state changes do
            // anything here.
            return false;
        }
        @Override
        public void onNotify(String connectId, String topic, AMessage aMessage) {
        }
        @Override
        public void onConnectStateChange(String connectId, ConnectState connectState) {
            // Every state goes to DASHelper before any flag changes, and the connection id is
            // logged.
            DASHelper.getInstance().notifyConnectionStatus(connectState);
            LogUtils.e("onConnectStateChange","==="+connectId);
            switch (connectState){
                case DISCONNECTED:{  //断开了，进行此方法
                    MMKV.mmkvWithID("netInfo", MMKV.MULTI_PROCESS_MODE).putBoolean("newState",false);
                    // This persisted counter is not cleared on CONNECTED. The sixth disconnect
                    // since it was last zeroed finds 5 > 4, so it resets the counter and requests
                    // a new token; earlier disconnects just add 1.
                    int myDISCONNECTED= MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("MyDISCONNECTED",0);
                    if (myDISCONNECTED>4){
                        // 断开次数过多，计数清零
                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putInt("MyDISCONNECTED",0);
                        //重新获取token
                        BaseApplication.app.sendToken();
                    }else {
                        myDISCONNECTED++;
                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putInt("MyDISCONNECTED",myDISCONNECTED);
                    }
                    // Only isMqttSubscribe is cleared on a drop, and isToIotInit is never touched
                    // in any state here.
                    BaseApplication.getApp().isMqttSubscribe=false;
                    //刷新设备状态
                    EventBus.getDefault().post(ActionEvent.getInstance("toResumeDeviceState"));
                    break;
                }
                case CONNECTED:{  //连上了
                    // Only CONNECTED stores newState true and marks the IoT network as usable.
                    MMKV.mmkvWithID("netInfo", MMKV.MULTI_PROCESS_MODE).putBoolean("newState",true);
                    BaseApplication.getApp().setIotNetOk(true);
                    break;
                }
                case CONNECTFAIL:{ //连接失败
                    MMKV.mmkvWithID("netInfo", MMKV.MULTI_PROCESS_MODE).putBoolean("newState",false);
                    BaseApplication.getApp().isMqttSubscribe=false;
                    // IotEvent 4300 is posted only when the failing connection's id is exactly
                    // "LINK_PERSISTENT". Other ids, including null or empty ones, just clear the
                    // flags.
                    if (!TextUtils.isEmpty(connectId)&&connectId.equals("LINK_PERSISTENT")) {
                        EventBus.getDefault().post(new IotEvent(4300));
                    }

                    break;
                }
                case CONNECTING:{ //连接中
                    MMKV.mmkvWithID("netInfo", MMKV.MULTI_PROCESS_MODE).putBoolean("newState",false);
                    break;
                }
                default:{
                    // States not listed above are stored as offline.
                    MMKV.mmkvWithID("netInfo", MMKV.MULTI_PROCESS_MODE).putBoolean("newState",false);
                    break;
                }
            }

            LogUtils.e(connectId+" connectStare:"+""+connectState);
        }
    };
    /**
     * The context parameter is not used, because LinkKit is started with BaseApplication.getApp().
     * callback must be non-null, since both outcomes call it.
     */
    public static void init(Context context, final String productKey, final String deviceName, final String deviceSecret, String areaBaseUrl, final IDemoCallback callback){
        //初始化iot
        ALog.setLevel((byte) 1);
        LinkKitInitParams params = new LinkKitInitParams();
        DeviceInfo deviceinfo = new DeviceInfo();
        deviceinfo.productKey = productKey;
        deviceinfo.deviceName =deviceName;
        deviceinfo.deviceSecret =deviceSecret;
        deviceinfo.productSecret ="";
        params.deviceInfo = deviceinfo;
        params.connectConfig = new IoTApiClientConfig();
        // 属性类型 key-valueWrapper
        params.propertyValues = new HashMap<>();
        // The triplet is not passed to this config's constructor, so it reaches LinkKit only
        // through deviceInfo, and offline messages are not requested.
        IoTMqttClientConfig config =new IoTMqttClientConfig();
        config.receiveOfflineMsg = false;

        // 按区域选择mqtt地址
        int areaId=MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("areaId",1);
        // areaId defaults to 1. Above 4, areaBaseUrl is the whole host; otherwise productKey "pk"
        // with suffix "S" gives "pk.S:1883".
        if (areaId>4){
            config.channelHost=areaBaseUrl;
        }else {
            config.channelHost=productKey+"."+  areaBaseUrl+":1883" ;
        }
        params.mqttClientConfig = config;
        // This is a static, process-wide setting, and it is written before init starts the
        // connection.
        MqttConfigure.pingSenderType = "android";

        IoTDMConfig iotDMConfig = new IoTDMConfig();
        iotDMConfig.enableThingModel = false; // 是否启用物模型相关功能
        iotDMConfig.enableGateway = false; // 是否启用网关管理子设备功能
        iotDMConfig.enableLogPush = false; // 是否启用服务端log上报功能
        params.ioTDMConfig = iotDMConfig;

        LinkKit.getInstance().registerOnPushListener(notifyListener);
        // The listener is registered before init so that the first state changes already reach it.
        LinkKit.getInstance().init(BaseApplication.getApp(), params, new ILinkKitConnectListener() {
            @Override
            public void onError(AError aError) {
                String msg="";
                if (aError==null){
                    msg="null";
                }else{
                    // A null error is logged as "null"; otherwise code and message are
                    // concatenated without a separator.
                    msg=aError.getCode()+aError.getMsg();
                }
                LogUtils.d("LinkKit InitManager" + "onError() called with: error = [" + msg+ "]");
                // Neither outcome notifies DASHelper here, so only the caller hears the result.
                callback.onError(aError);
            }

            @Override
            public void onInitDone(Object data) {
                LogUtils.d("LinkKit InitManager" + "onInitDone() called with: data = [" + data + "]");
                callback.onInitDone(data);

            }
        });
    }
    private static void initDAS(Context context, LinkKitInitParams initParams) {
        if (context != null
                && initParams != null
                && initParams.deviceInfo != null
                && !TextUtils.isEmpty(initParams.deviceInfo.productKey)
                && !TextUtils.isEmpty(initParams.deviceInfo.productKey)
        ) {
            if (!TextUtils.isEmpty(initParams.deviceInfo.deviceSecret)) {
                // 带secret的设备不初始化DAS
            }else if (!TextUtils.isEmpty(MqttConfigure.deviceToken)) {
                DASHelper.getInstance().init(context.getApplicationContext(), initParams.deviceInfo.productKey, initParams.deviceInfo.deviceName);
            }
        }
    }
    /**
     * The listener is detached on the caller's thread. DAS teardown and the offline flag run on a
     * new thread that is not awaited, and LinkKit itself is not deinitialised here.
     */
    public static void unRegister() {
        // 解绑
        LinkKit.getInstance().unRegisterOnPushListener(notifyListener);
        // 分离线程执行反初始化
        new Thread(new Runnable() {
            @Override
            public void run() {
                DASHelper.getInstance().deinit();
                MMKV.mmkvWithID("netInfo", MMKV.MULTI_PROCESS_MODE).putBoolean("newState",false);
                LogUtils.d(TAG, "反初始化成功");
            }
        }).start();
    }
    public static void unRestart() {
        // Both reset callbacks are empty, so success or failure is neither awaited nor reported.
        LinkKit.getInstance().reset(new IConnectSendListener() {
            @Override
            public void onResponse(ARequest aRequest, AResponse aResponse) {

            }

            @Override
            public void onFailure(ARequest aRequest, AError aError) {

            }
        });
    }
}
