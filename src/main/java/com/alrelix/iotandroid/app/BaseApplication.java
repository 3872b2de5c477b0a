/*
 * Starts process-wide services when the app process starts and keeps the app's shared connection
 * state in fields reached through getApp(). onCreate sets the statics, picks the server URL, and
 * sets up MMKV, screen sizing, the RxJava error handler, sound, the BLE manager and the EventBus
 * subscriptions. The cloud link runs as a chain: initUser fetches the profile for the stored token
 * and caches the cloud credentials in MMKV; initIot debounces and calls deinitIot, whose worker
 * thread tears LinkKit down and runs startIot; a successful start leads on to initMqttSubscribe
 * and mqttSubscribe. The flags isToIotInit, isToMqttInit, isMqttSubscribe and isIotNetOk are read
 * and written along this chain to skip a step that is already running or done. Incoming RRPC
 * payloads become AliControlsBean events, isRPC publishes commands and reports them to a device
 * log service, and push registration, BLE scanning, daily update checks, token checks and logout
 * cleanup share the same MMKV stores, chiefly "juhuico".
 */
package com.alrelix.iotandroid.app;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.com.heaton.blelibrary.ble.callback.wrapper.BleWrapperCallback;
import cn.com.heaton.blelibrary.ble.utils.ByteUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.aliyun.alink.linkkit.api.LinkKit;
import com.aliyun.alink.linksdk.channel.core.persistent.PersistentConnectState;
import com.aliyun.alink.linksdk.channel.core.persistent.PersistentNet;
import com.aliyun.alink.linksdk.channel.core.persistent.mqtt.MqttConfigure;
import com.aliyun.alink.linksdk.cmp.connect.channel.MqttPublishRequest;
import com.aliyun.alink.linksdk.cmp.connect.channel.MqttRrpcRegisterRequest;
import com.aliyun.alink.linksdk.cmp.connect.channel.MqttRrpcRequest;
import com.aliyun.alink.linksdk.cmp.core.base.ARequest;
import com.aliyun.alink.linksdk.cmp.core.base.AResponse;
import com.aliyun.alink.linksdk.cmp.core.listener.IConnectRrpcHandle;
import com.aliyun.alink.linksdk.cmp.core.listener.IConnectRrpcListener;
import com.aliyun.alink.linksdk.cmp.core.listener.IConnectSendListener;
import com.aliyun.alink.linksdk.tools.AError;
import com.aliyun.alink.linksdk.tools.ALog;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.bean.domain.ControlsBean;
import com.alrelix.iotandroid.bean.domain.control.WiFiMessageControl;
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.domain.event.BleScanToInfoEvent;
import com.alrelix.iotandroid.bean.domain.event.IotEvent;
import com.alrelix.iotandroid.bean.domain.event.NewBleScanEvent;
import com.alrelix.iotandroid.bean.domain.event.ToForegroundEvent;
import com.alrelix.iotandroid.bean.domain.event.ToLoginEvent;
import com.alrelix.iotandroid.bean.request.LogRequest;
import com.alrelix.iotandroid.bean.response.MyUserInfoResponse;
import com.alrelix.iotandroid.bean.response.ProductResponse;
import com.alrelix.iotandroid.bean.response.STSResponse;
import com.alrelix.iotandroid.bean.response.UpDateAppResponse;
import com.alrelix.iotandroid.manager.IDemoCallback;
import com.alrelix.iotandroid.manager.InitManager;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.net.api.ServerConfig;
import com.alrelix.iotandroid.net.api.URLConstant;
import com.alrelix.iotandroid.service.OssService;
import com.alrelix.iotandroid.utils.AppUtils;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceConnetcitonUtls;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.MySpUtils;
import com.alrelix.iotandroid.utils.SoundPlayUtils;
import com.alrelix.iotandroid.utils.TimeUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.utils.UniqueIDUtils;
import com.alrelix.iotandroid.utils.butterknife.AntiShake;
import com.alrelix.iotandroid.view.dialog.QMAutoTest2DialogBuilder;
import com.alrelix.iotandroid.view.widget.widgetProvider.TestWidgetProvider;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushCustomMessage;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.MobPushReceiver;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.net.common.ResponseObserver;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import me.jessyan.autosize.AutoSizeConfig;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseApplication extends BaseApp {
    /**
     * Assigned in onCreate and returned by getApp(). The static helpers mqttSubscribe and
     * toLogInfo reach instance state through it, so they must not run before onCreate has set it.
     */
    public static BaseApplication app;

    /**
     * Application context captured in onCreate for code that has no Context of its own; it is null
     * until then.
     */
    public static Context appContext;

    /**
     * Cloud link health flag. setIotNetOk, setIotNetOkState, the startIot error branches and the
     * subscription callbacks write it, and it is public, so other code reads it directly as a
     * field.
     */
    public boolean isIotNetOk = false;
    public boolean isNetOk = false;
    /**
     * True once a subscription has been requested or confirmed. deinitIot and subscription
     * failures clear it, and setIotNetOk and the foreground handler read it to decide whether to
     * subscribe or reconnect again.
     */
    public boolean isMqttSubscribe = false;
    /**
     * Set while initMqttSubscribe is setting up a subscription; while it is true, setIotNetOkState
     * won't start a second one.
     */
    public boolean isToMqttInit = false;
    /**
     * Re-entry guard for the initIot chain: while it is true, initIot returns at once instead of
     * tearing LinkKit down again.
     */
    public boolean isToIotInit = false;

    /**
     * Holds -1 until setCurrentDeviceId is called; this class only stores and returns it.
     */
    private long currentDeviceId = -1;  //当前设备的id 可用于连接之类的
    private boolean currentDeviceIsBle = false;//当前选中的设备是不是ble设备


    /**
     * Per-key integer state map, created in onCreate. The getter hands out this same map, and the
     * logout handler clears whichever map is held at that time, including one passed to
     * setOnLineState.
     */
    private Map<String, Integer> onLineState;
    /**
     * Assigned only by initSTS after the temporary-credential request succeeds, so it stays null
     * until then.
     */
    private OssService ossService;
    //判断程序是前台还是后台
    private int foregroundActivityCount = 0;

    private SoundPool mSoundPool;

    private QMAutoTest2DialogBuilder autoTestDialogBuilder;


    public boolean isMqttSubscribe() {
        return isMqttSubscribe;
    }

    public void setMqttSubscribe(boolean mqttSubscribe) {
        isMqttSubscribe = mqttSubscribe;
    }

    public boolean isIotNetOk() {
        return isMqttSubscribe;
    }

    public void setCurrentDeviceId(long currentDeviceId) {
        this.currentDeviceId = currentDeviceId;
    }

    public long getCurrentDeviceId() {
        return currentDeviceId;
    }

    public void setCurrentDeviceIsBle(boolean currentDeviceIsBle) {
        this.currentDeviceIsBle = currentDeviceIsBle;
    }

    public boolean isCurrentDeviceBle() {
        return currentDeviceIsBle;
    }

    /**
     * Marks the link as up, asks for the message subscription if none is in place, then posts
     * toResumeDeviceState. onSubscribeSuccess sets isMqttSubscribe to true before it calls here,
     * so that path doesn't start a second subscription. A successful subscription therefore posts
     * toResumeDeviceState twice: once here and once in the listener.
     */
    public void setIotNetOk(boolean iotNetOk) {
        this.isIotNetOk = iotNetOk;
        if (!isMqttSubscribe()) {
            initMqttSubscribe();
        }
        LogUtils.e(" iotNetOk onSubscribeSuccess");
        EventBus.getDefault().post(ActionEvent.getInstance("toResumeDeviceState"));
    }

    /**
     * Counts started activities minus stopped ones to tell foreground from background. Example: A
     * starts (1), B starts (2), A stops (1), B stops (0), and only that last step counts as
     * leaving the foreground. Going to the background drops an active BLE connection, so no BLE
     * link stays open while no activity is started.
     */
    private void registerForegroundListener() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                foregroundActivityCount++;
                // Only the change from 0 to 1 marks a switch to the foreground; further activities
                // starting just raise the count.
                if (foregroundActivityCount == 1) {
                    LogUtils.d("AppForeground", "应用进入前台");//当前程序切换到前台
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                foregroundActivityCount--;
                // Reaching 0 means no started activity remains. When the app switches between its
                // own screens, Android starts the new screen before stopping the old one, so the
                // count stays above 0.
                if (foregroundActivityCount == 0) {
                    LogUtils.d("AppForeground", "应用进入后台");//当前程序切换到后台

                    // Disconnects only when the connection helper reports a live BLE link.
                    if (DeviceConnetcitonUtls.getInstance().isBleConnection()) {
                        DeviceConnetcitonUtls.getInstance().onDisconnect();
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Works like setIotNetOk, but posts no event and also skips subscribing while isToMqttInit
     * shows that a subscription is already being set up.
     */
    public void setIotNetOkState(boolean iotNetOk) {
        this.isIotNetOk = iotNetOk;
        if (!isMqttSubscribe && !isToMqttInit) {
            initMqttSubscribe();
        }
    }

    public boolean isNetOk() {
        return isNetOk;
    }

    public void setNetOk(boolean netOk) {
        isNetOk = netOk;
    }


    /**
     * Returns the live map, not a copy, so changes made by callers are also seen by the logout
     * cleanup.
     */
    public Map<String, Integer> getOnLineState() {
        return onLineState;
    }

    public void setOnLineState(Map<String, Integer> onLineState) {
        this.onLineState = onLineState;
    }



    /**
     * Returns the live list that addDevice, removeDevice and clearConnectedDevice change, so
     * callers see later scan results without asking again.
     */
    public List<BleDevice> getBleDeviceList() {
        return bleDeviceList;
    }

    private List<BleDevice> bleDeviceList = new ArrayList<>();

    /**
     * Sound helper created in initSoundPool; testSoundPool plays its entry 1, which the doorbell
     * push uses.
     */
    private SoundPlayUtils initSoundPool;

    /**
     * Order matters here. The statics come first because initBleConfig and later calls go through
     * getApp(). MMKV is initialized before any store is opened, and the base URL is chosen before
     * RetrofitHelper is told to change it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // app must be set before initBleConfig below, which passes getApp() to the BLE manager.
        app=this;
        // A fresh map for each process start; logout later clears it.
        onLineState=new HashMap<>();
        isToIotInit = false;
        // Registered before any activity can start, so foregroundActivityCount sees every start
        // and stop.
        registerForegroundListener();

        // MMKV needs this initialization before any mmkvWithID or defaultMMKV call, including the
        // base URL lookup just below and the AutoSize setting.
        MMKV.initialize(this);
        // The server chosen in MyInfoActivity (BASE_URL_TYPE 0 or 1); the system property
        // "iot.baseUrl" overrides it (the start and the tests point it at the stand-in backend).
        int baseUrlType = MMKV.mmkvWithID("BASE_URL", MMKV.MULTI_PROCESS_MODE).getInt("BASE_URL_TYPE", 0);
        URLConstant.BASE_URL = System.getProperty("iot.baseUrl", baseUrlType == 1 ? ServerConfig.BASE_URL2 : ServerConfig.BASE_URL);
        // Runs after URLConstant.BASE_URL is assigned, so the helper sees the URL chosen above.
        RetrofitHelper.toChangeBaseUrl();
        setAutoSizeConfig();
        //Prefs
        MySpUtils.getInstance();
        MMKV.setLogLevel(MMKVLogLevel.LevelNone);
        Utils.init(this);

        setRxjavaException();
        ALog.setLevel((byte) 4);
        // Turns on LinkKit's MQTT auto reconnect before any connection is made; startIot sets it
        // again right before each init.
        MqttConfigure.automaticReconnect = true;
        // Besides loading the sounds, this also stores the device time zone on every launch.
        initSoundPool();
        initBleConfig();

        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // this object is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        getResources().getBoolean(R.bool.isPublic);

        ForegroundCallbacks.init(BaseApplication.this);
        // The network is taken to be up at start; only setNetOk changes this flag.
        setNetOk(true);
    }

    private void initFCMToken() {
    }

    private void initPrivateSentry() {
    }


    /**
     * Sets the AutoSize design canvas from the isLandscape preference: 736 x 414 dp when it is
     * true and 414 x 736 dp otherwise, which is the default. The same two numbers just swap roles.
     * The method is public, so it can be run again after that preference changes.
     */
    public void setAutoSizeConfig() {
        boolean isLandscape = MMKV.defaultMMKV().getBoolean("isLandscape", false);
        AutoSizeConfig.getInstance().setDesignWidthInDp(isLandscape ? 736 : 414).setDesignHeightInDp(isLandscape ? 414 : 736);
    }

    /**
     * Installs a global RxJava error handler. In RxJava 2, errors that can no longer reach a
     * subscriber go to this handler. Without one, they are rethrown to the thread's
     * uncaught-exception handler, which on Android ends the process; here they are only printed.
     */
    public void setRxjavaException() {
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Sets up crash reporting. Any exception from the ID lookup or the crash-report setup is
     * caught and dropped, so the caller carries on without crash reporting.
     */
    public void initBugly() {
        try {
            UniqueIDUtils.getUniqueID(this);
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
            //初始化Bug
        } catch (Exception e) {
        }
    }

    /**
     * 初始化消息推送
     */
    public void initMobSdk() {
        // Shows push counts on the app badge, then restarts push if needed and adds the receiver.
        MobPush.setShowBadge(true);
        addPush();
    }


    /**
     * 初始化声音 和 获取时区赋值
     */
    private void initSoundPool() {
        // Also saves the current time zone under "zone" in the shared "juhuico" store. It is
        // written again on every launch, so other code reads the zone that was in effect at start.
        initSoundPool = SoundPlayUtils.init(this);
        String currentTimeZone = TimeUtils.getCurrentTimeZone();
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("zone", currentTimeZone);
    }

    /**
     * 测试声音
     */
    public void testSoundPool() {
        // Plays nothing if initSoundPool has not run yet.
        if (initSoundPool != null) {
            initSoundPool.play(1);
        }
    }

    /**
     * 添加推送
     */
    private void addPush() {
        // Logout calls MobPush.stopPush, so push is restarted here when it is stopped, before the
        // receiver is added.
        if (MobPush.isPushStopped()) {
            LogUtils.e("MobPush", "restart");
            MobPush.restartPush();
        }

        // Receiver for all push callbacks. Notification arrivals drive the new-message badge, the
        // doorbell sound and the sharing events, and the tag callback brings the tags in line with
        // the signed-in user.
        MobPush.addPushReceiver(new MobPushReceiver() {
            @Override
            public void onCustomMessageReceive(Context context, MobPushCustomMessage customMessage) {

            }

            @Override
            public void onNotifyMessageReceive(Context context, MobPushNotifyMessage notifyMessage) {
                //收到通知消息

                if (notifyMessage.getExtrasMap().containsKey("messageType")) {
                    //新消息
                    EventBus.getDefault().post(ActionEvent.getInstance("isNewNotify"));
                    // isNewNotify has already been posted for any message that carries
                    // messageType; this check adds the doorbell sound on top of it.
                    if (BaseConstant.DoorbellType.equals(notifyMessage.getExtrasMap().get("messageType"))) {
                        //门铃推送
                        if (initSoundPool != null) {
                            testSoundPool();
                        }
                    }

                    // Sharing notices are posted as the raw MobPushNotifyMessage, so their
                    // subscribers must take that type rather than an ActionEvent.
                    if (BaseConstant.DeviceSharingType.equals(notifyMessage.getExtrasMap().get("messageType"))) {
                        //设备共享消息推送
                        //新消息
                        EventBus.getDefault().post(notifyMessage);
                    }


                } else {
                   // Messages without messageType still post isNewNotify, so every notification
                   // posts it exactly once.
                   EventBus.getDefault().post(ActionEvent.getInstance("isNewNotify"));
                }
            }

            @Override
            public void onNotifyMessageOpenedReceive(Context context, MobPushNotifyMessage arg1) {
                //点击通知
                System.out.println("MobPush onNotifyMessageOpenedReceive:" + arg1.toString());
            }

            // Brings push tags in line with the signed-in user. initUser calls MobPush.getTags(),
            // and the result arrives here. The wanted tags are the stored userId and the app
            // language. With no current tags they are added; otherwise they are replaced and the
            // alias is set to userId again.
            @Override
            public void onTagsCallback(Context context, String[] tags, int operation, int errorCode) {
                String userId = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "");
                String[] strings = {userId, AppUtils.getLanguage()};

                LogUtils.e("MobPush tag" + userId + " ," + AppUtils.getLanguage());

                if (tags == null || tags.length == 0) {
                    LogUtils.e("MobPush tags为空增改删查操作" + strings.toString());
                    MobPush.addTags(strings);
                    //空标签
                } else {
                    // Both branches call replaceTags with the same array, so the match test only
                    // picks the log text. For example, tags {"42","en"} with userId 42 and
                    // language en count as matching.
                    if (tags.length == 2 && tags[0].equals(strings[0]) && tags[1].equals(strings[1])) {
                        //标签一致
                        LogUtils.e("MobPush tags一致的增改删查操作" + strings.toString());
                        MobPush.replaceTags(strings);

                    } else {
                        //标签不一致
                        LogUtils.e("MobPush tags不一致的增改删查操作" + strings.toString());
                        MobPush.replaceTags(strings);
                    }

                    MobPush.setAlias(userId);
                }
            }

            // Only logs the alias result.
            @Override
            public void onAliasCallback(Context context, String alias, int operation, int errorCode) {
                //别名
                System.out.println("onAliasCallback:" + alias + "  " + operation + "  " + errorCode);
            }


        });
    }

    
    /**
     * Initializes the BLE library with the application and sets its defaults: a reconnect count of
     * 0 with a 10000 ms interval, writes split into 512-byte chunks, and 10-second timeouts for
     * connecting and for each operation.
     */
    private void initBleConfig() {
        BleManager.getInstance().init(getApp());
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(0, 10000)
                .setSplitWriteNum(512)
                .setConnectOverTime(10000).setOperateTimeout(10000);
    }

    /**
     * Callback for the second BLE library in use. Every override logs the event, and all except
     * onNotifyFailed also pass it on to the base class.
     */
    public class MyBleWrapperCallback extends BleWrapperCallback<cn.com.heaton.blelibrary.ble.model.BleDevice> {
        private static final String TAG = "MyBleWrapperCallback";

        @Override
        public void onChanged(cn.com.heaton.blelibrary.ble.model.BleDevice device, BluetoothGattCharacteristic characteristic) {
            super.onChanged(device, characteristic);
            // Logs the changed characteristic value as hex.
            LogUtils.d(TAG, "onChanged: " + ByteUtils.toHexString(characteristic.getValue()));

        }

        @Override
        public void onServicesDiscovered(cn.com.heaton.blelibrary.ble.model.BleDevice device, BluetoothGatt gatt) {
            super.onServicesDiscovered(device, gatt);
            LogUtils.d(TAG, "onServicesDiscovered: ");

        }

        @Override
        public void onWriteSuccess(cn.com.heaton.blelibrary.ble.model.BleDevice device, BluetoothGattCharacteristic characteristic) {
            super.onWriteSuccess(device, characteristic);
            LogUtils.d(TAG, "onWriteSuccess: ");
        }

        @Override
        public void onConnectionChanged(cn.com.heaton.blelibrary.ble.model.BleDevice device) {
            super.onConnectionChanged(device);
            LogUtils.d(TAG, "onConnectionChanged: " + device.toString());
        }

        @Override
        public void onStop() {
            super.onStop();
            LogUtils.d(TAG, "onStop: ");
        }

        @Override
        public void onLeScan(cn.com.heaton.blelibrary.ble.model.BleDevice device, int rssi, byte[] scanRecord) {
            super.onLeScan(device, rssi, scanRecord);
            LogUtils.d(TAG, "onLeScan: " + device.toString());
        }

        @Override
        public void onNotifySuccess(cn.com.heaton.blelibrary.ble.model.BleDevice device) {
            super.onNotifySuccess(device);
            LogUtils.d(TAG, "onNotifySuccess: ");

        }

        @Override
        public void onNotifyFailed(cn.com.heaton.blelibrary.ble.model.BleDevice device, int failedCode) {
            LogUtils.d(TAG, "onNotifyFailed: " + failedCode);
        }

        @Override
        public void onNotifyCanceled(cn.com.heaton.blelibrary.ble.model.BleDevice device) {
            super.onNotifyCanceled(device);
            LogUtils.d(TAG, "onNotifyCanceled: ");
        }

        @Override
        public void onReady(cn.com.heaton.blelibrary.ble.model.BleDevice device) {
            super.onReady(device);
            LogUtils.d(TAG, "onReady: ");
        }

        @Override
        public void onDescWriteSuccess(cn.com.heaton.blelibrary.ble.model.BleDevice device, BluetoothGattDescriptor descriptor) {
            super.onDescWriteSuccess(device, descriptor);
        }

        @Override
        public void onDescWriteFailed(cn.com.heaton.blelibrary.ble.model.BleDevice device, int failedCode) {
            super.onDescWriteFailed(device, failedCode);
        }

        @Override
        public void onDescReadFailed(cn.com.heaton.blelibrary.ble.model.BleDevice device, int failedCode) {
            super.onDescReadFailed(device, failedCode);
        }

        @Override
        public void onDescReadSuccess(cn.com.heaton.blelibrary.ble.model.BleDevice device, BluetoothGattDescriptor descriptor) {
            super.onDescReadSuccess(device, descriptor);
        }

        @Override
        public void onMtuChanged(cn.com.heaton.blelibrary.ble.model.BleDevice device, int mtu, int status) {
            super.onMtuChanged(device, mtu, status);
        }

        @Override
        public void onReadSuccess(cn.com.heaton.blelibrary.ble.model.BleDevice device, BluetoothGattCharacteristic characteristic) {
            super.onReadSuccess(device, characteristic);
        }
    }

    //    初始化用户信息以及连接iot
    public void initUser() {
        // Loads the profile for the stored token and uses it to set up later steps. On code 200 it
        // starts the product list request, caches the profile and the cloud credentials, and sets
        // the crash-report user and the push alias. It then either starts initIot or asks the UI
        // to pick a cloud account. Code 10000 posts the logout event, other codes are only logged,
        // onError posts isNewUserInfo, and onFail only logs. Results are handled on an io thread,
        // so every post here comes from a background thread.
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        MMKV.mmkvWithID("netInfo", MMKV.MULTI_PROCESS_MODE).putBoolean("newState", false);
        LogUtils.e("我是请求initUser()");

        RetrofitHelper.getApiService().appUserForToken(token)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new ResponseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        try {
                            // An OkHttp body can be read only once, so the text is read here a
                            // single time and parsed into the wrapper.
                            BasicResponse<MyUserInfoResponse> userInfoResult = GsonUtils.fromJsonObject(responseBody.string(), MyUserInfoResponse.class);
                            if (userInfoResult.getCode() == 200) {
                                //请求产品列表
                                initProductNet();

                                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("UserInfo", userInfoResult.getData());

                                // The user id as text, used both for crash reports and as the push
                                // alias.
                                String identifier = "" + userInfoResult.getData().getId();
                                CrashReport.putUserData(getApp(), "userkey", identifier);    //自定义键值对
                                CrashReport.setUserId(identifier);

                                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("nickname", userInfoResult.getData().getNickname());
                                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("fullPhone", userInfoResult.getData().getFullPhone());
                                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("email", "" + userInfoResult.getData().getEmail());
                                // The stored userId is read later by the push tag callback, by
                                // isRPC's logging and by the logout cleanup.
                                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("userId", "" + userInfoResult.getData().getId());

                                //校验标签和别名是否一直
                                MobPush.setAlias(identifier);
                                // The current tags come back through onTagsCallback, which brings
                                // them in line with the userId just stored.
                                MobPush.getTags();

                                //如果没有绑定邮箱
                                if (null != userInfoResult.getData().getPassword() && !TextUtils.isEmpty(userInfoResult.getData().getPassword())) {

                                } else {
                                    long BindingEmailTime = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getLong("BindingEmailTime", 0);
                                    Math.abs(System.currentTimeMillis() - BindingEmailTime);

                                    // Reached when the profile's password is null or empty; the UI
                                    // is then asked to prompt for email binding.
                                    EventBus.getDefault().post(ActionEvent.getInstance("isBindingEmail"));
                                }

                                //如果不为空则开始连接阿里云接口
                                if (null != userInfoResult.getData().getAliyunUser()) {
                                    LogUtils.e("我是请求initIot()");
                                    // The region id, endpoint, device credentials and product key
                                    // are written before initIot, because startIot reads them back
                                    // from this store rather than from the response.
                                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putInt("areaId", userInfoResult.getData().getAliyunUser().getAreaId());
                                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("Aliyun_BaseUrl", userInfoResult.getData().getAliyunUser().getAliyunArea().getBaseUrl());
                                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("Aliyun_DeviceName", userInfoResult.getData().getAliyunUser().getDeviceName());
                                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("Aliyun_DeviceSecret", userInfoResult.getData().getAliyunUser().getDeviceSecret());
                                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("Aliyun_ProductKey", userInfoResult.getData().getAliyunUser().getAliyunArea().getProductKey());
                                    // Clears the guard so this call isn't refused as already
                                    // running; the AntiShake debounce in initIot can still drop
                                    // it.
                                    isToIotInit = false;
                                    initIot();
                                } else {
                                    // The profile has no cloud account, so the UI is asked to
                                    // offer a choice instead of connecting.
                                    EventBus.getDefault().post(ActionEvent.getInstance("isChoiceDialogAliyun"));
                                }

                                // Copies the unsuffixed MyKepPadListSet value to a per-user key
                                // when it is not empty; for example, user id 42 writes
                                // MyKepPadListSet42. The unsuffixed key stays as it is.
                                String MyKepPadListSet = MMKV.mmkvWithID("localSaveList", MMKV.MULTI_PROCESS_MODE).getString("MyKepPadListSet", "");
                                if (!TextUtils.isEmpty(MyKepPadListSet)) {
                                    MMKV.mmkvWithID("localSaveList", MMKV.MULTI_PROCESS_MODE).putString("MyKepPadListSet" + userInfoResult.getData().getId(), MyKepPadListSet);
                                }

                            } else if (userInfoResult.getCode() == 10000) {
                                // Code 10000 posts isFinishToLogin, which both ToLoginEvent
                                // subscribers below handle as a logout.
                                EventBus.getDefault().post(ToLoginEvent.getInstance("isFinishToLogin"));
                            } else {
                                LogUtils.e("initUser()我是其他返回");

                            }

                        } catch (IOException e) {
                            LogUtils.e("initUser()IOException");

                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors post isNewUserInfo so the UI can react to the missing
                        // profile; onFail, by contrast, only logs.
                        super.onError(e);
                        LogUtils.e("我是请求失败initUser()onError");
                        //用户信息请求错误
                        EventBus.getDefault().post(ActionEvent.getInstance("isNewUserInfo"));
                    }

                    @Override
                    public void onFail(String message) {
                        super.onFail(message);
                        LogUtils.e("我是请求失败initUser()");

                    }
                });
    }


    /**
     * Caches each product under "ProductType" plus its id; for example, id 7 is stored as
     * ProductType7. A repeated id overwrites the earlier entry, a null list stores nothing, and
     * without a token no request is made.
     */
    private void initProductNet() {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }
        RetrofitHelper.getApiService().getProductListToken(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<List<ProductResponse>>() {
                    @Override
                    public void onSuccess(List<ProductResponse> productResponses) {
                        if (null != productResponses) {
                            for (ProductResponse productResponse : productResponses) {
                                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("ProductType" + productResponse.getId(), productResponse);
                            }
                        }
                    }
                    @Override
                    public void onFail(String message) {
                        super.onFail(message);
                    }
                });
    }


    /**
     * 初始化一些信息
     */
    public void initIot() {
        // isToIotInit is set once the debounce has let the call through. It is cleared in initUser
        // success, startIot's callbacks, the CONNECTFAIL foreground path and logout.
        LogUtils.d("LinKit", "initIot");
        //如果正在重新初始化中就不再初始化。并且得等上一次完成之后才行。
        if (isToIotInit) {
            // A run is already in progress, so this call is dropped rather than queued.
            LogUtils.d("LinKit", "initIot CONNECTING");
            MMKV.mmkvWithID("LinKit", MMKV.MULTI_PROCESS_MODE).getInt("isToIotInit", 0);
            return;
        }

        //防抖
        if (AntiShake.check("initIot()")) {
            // Repeated calls within the debounce window are dropped here, before the guard is set,
            // so a dropped call leaves isToIotInit unchanged.
            LogUtils.d("LinKit", "initIot return");
            return;
        }
        // Set before the teardown, so calls that arrive while deinitIot's thread runs stop at the
        // guard above.
        isToIotInit = true;

        deinitIot();
    }

    /**
     * 取消初始化 然后继续进行初始化
     */
    public void deinitIot() {
        // Clears the subscription flag and unregisters on the calling thread, then tears LinkKit
        // down and starts it again on a new thread. startIot and its immediate work therefore run
        // off the caller's thread.
        getApp().isMqttSubscribe = false;
        InitManager.unRegister();
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("LinKit", "deinitIot开始执行");
                MMKV.mmkvWithID("netInfo", MMKV.MULTI_PROCESS_MODE).putBoolean("newState", false);
                // deinit runs on the worker thread, and startIot is called only after it returns,
                // so the new init never overlaps the old teardown.
                LinkKit.getInstance().deinit();
                LogUtils.d("LinKit", "deinitIot执行反初始化成功");
                startIot();
            }
        }).start();

    }

    /**
     * iot 连接
     */
    public void startIot() {
        // Connects LinkKit with the cached credentials. With no stored device name it calls
        // initUser to fetch them; initUser's success then calls initIot again, which leads back
        // here with credentials. Otherwise InitManager.init connects, and its callback either
        // clears the guard after an error or goes on to subscribe.
        LogUtils.d("LinKit", "准备执行initIot");
        MMKV.mmkvWithID("netInfo", MMKV.MULTI_PROCESS_MODE).putBoolean("newState", false);
        String Aliyun_DeviceName = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "");
        String Aliyun_DeviceSecret = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceSecret", "");
        String Aliyun_ProductKey = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_ProductKey", "");
        LogUtils.e("LinKit", "deviceName= " + Aliyun_DeviceName);
        //如果没有获取到用户信息就先获取用户信息
        if (TextUtils.isEmpty(Aliyun_DeviceName)) {
            //初始化获取一次用户信息
            initUser();
            // Cleared right after initUser is started. The request is asynchronous, so the guard
            // is already off by the time its result arrives.
            isToIotInit = false;
        } else {
            // A fixed endpoint is used when no region URL was stored.
            String Aliyun_BaseUrl = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_BaseUrl", "iot-as-mqtt.eu-central-1.aliyuncs.com");
            MqttConfigure.automaticReconnect = true;
            InitManager.init(getApplicationContext(), Aliyun_ProductKey, Aliyun_DeviceName, Aliyun_DeviceSecret, Aliyun_BaseUrl, new IDemoCallback() {
                @Override
                public void onError(AError aError) {
                    LogUtils.i("LinkKit onError" + aError.getSubMsg() + " code =" + aError.getCode());

                    // Every branch clears isToIotInit, so initIot can run again after any result.
                    // Code 514 is handled as a working connection through setIotNetOk, which also
                    // subscribes when nothing is subscribed yet. All other codes clear isIotNetOk,
                    // and -33 and -4 also show the error's sub-message.
                    switch (aError.getCode()) {
                        case 514: {
                            //是正常状态
                            setIotNetOk(true);
                            isToIotInit = false;
                            break;
                        }
                        case 4300:
                        case 1101101:
                        case 1101020: {
                            isToIotInit = false;
                            isIotNetOk = false;
                            break;
                        }
                        case 4101: {
                            isIotNetOk = false;
                            isToIotInit = false;
                            break;
                        }
                        case -33:
                        case -4: {
                            isIotNetOk = false;
                            isToIotInit = false;
                            ToastUtils.show(getApplicationContext(), aError.getSubMsg());
                            break;
                        }
                        default: {
                            //除了514这个状态 都是属于异常状态。
                            isToIotInit = false;
                            isIotNetOk = false;
                            break;
                        }
                    }


                }

                @Override
                public void onInitDone(Object data) {
                    LogUtils.i("Linkit onInitDone 初始化");
                    LogUtils.d("LinKit", "onInitDone 初始化完成");
                    isToIotInit = false;
                    initMqttSubscribe();
                }
            });
        }
    }


    /**
     * Subscribes to the app's message topic, built from the cached product key and device name, or
     * fetches the profile through initUser when no device name is cached. The callback receives
     * both the subscribe acknowledgement and each incoming payload.
     */
    public void initMqttSubscribe() {
        isToMqttInit = true;
        String Aliyun_DeviceName = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "");
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceSecret", "");
        String productKey = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_ProductKey", "");
        if (TextUtils.isEmpty(Aliyun_DeviceName)) {
            //初始化获取一次用户信息
            initUser();
        } else {
            // With product key pk and device name dev, this gives /pk/dev/user/app/message/get.
            String topic = "/" + productKey + "/" + Aliyun_DeviceName + "/user/app/message/get";
            mqttSubscribe(topic, new IDemoCallback() {
                @Override
                public void onError(AError aError) {
                    isToMqttInit = false;
                    isMqttSubscribe = false;
                    LogUtils.i("LinKit mqttSubscribe onError");

                }

                @Override
                public void onInitDone(Object data) {
                    // Runs for the subscribe acknowledgement and for each received payload, and
                    // marks the link and the subscription as up each time.
                    isMqttSubscribe = true;
                    isIotNetOk = true;
                    isToMqttInit = false;
                    if (data instanceof String) {
                        String string = (String) data;
                        LogUtils.i("LinkKit return:" + string);


                        try {
                            JSONObject jsonObject = new JSONObject((String) data);
                            // The acknowledgement {"now":"ok"} has no type, so it only passes the
                            // now check; received payloads of type 1 or 113 are forwarded raw to
                            // iotMessage. The type is read from the raw text, so a type 1 message
                            // still matches here even though mqttSubscribe has already set its
                            // posted bean to 99.
                            if (jsonObject.has("type")) {
                                int type = jsonObject.getInt("type");
                                AliControlsBean aliControlsBean = GsonUtils.getInstance().fromJson(string, AliControlsBean.class);
                                if (type == 1 || type == 113) {
                                    iotMessage(string);
                                }
                            }

                            if (jsonObject.has("now")) {
                                jsonObject.getString("now");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                }
            });

            // Set as soon as the request is handed to LinkKit, before its result is known. A later
            // onSubscribeFailed reaches onError above, which clears isToMqttInit and
            // isMqttSubscribe again.
            isIotNetOk = true;
            isMqttSubscribe = true;
            isToMqttInit = false;
        }
    }


    /**
     * Fetches temporary storage credentials and builds ossService from the key id, secret and
     * security token in the reply. A read error is printed and leaves ossService as it was.
     */
    public void initSTS() {
        RetrofitHelper.getApiService().getOSS_STS()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody response) {
                        try {

                            String json = response.string();
                            STSResponse stsResponse = GsonUtils.getInstance().fromJson(json, STSResponse.class);

                            ossService = new OssService(getApp(), stsResponse.getAccessKeyId(), stsResponse.getAccessKeySecret()
                                    , stsResponse.getSecurityToken(), "http://oss-cn-hangzhou.aliyuncs.com", "juhuico");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }


    /**
     * 订阅RRPC
     *
     * @param subTopic 订阅的动作
     * @param callback 回调函数
     */
    public static void mqttSubscribe(final String subTopic, final IDemoCallback callback) {


        // Registers an RRPC handler for subTopic. On success it marks the app subscribed, sends
        // {"now":"ok"} to the callback and posts toResumeDeviceState. On failure it clears the
        // flag and passes the error on. Each received request is parsed and posted as an
        // AliControlsBean.
        MqttRrpcRegisterRequest mqttRpcRegisterRequest = new MqttRrpcRegisterRequest();
        mqttRpcRegisterRequest.topic = subTopic;

        LinkKit.getInstance().subscribeRRPC(mqttRpcRegisterRequest, new IConnectRrpcListener() {
            @Override
            public void onSubscribeSuccess(ARequest aRequest) {
                // Set before setIotNetOk runs, so setIotNetOk sees a subscription and doesn't
                // start another.
                getApp().isMqttSubscribe = true;
                LogUtils.e(subTopic + " 订阅成功_LinkKit onSubscribeSuccess");
                callback.onInitDone("{\"now\":\"ok\"}");

                //设置网络正常
                getApp().setIotNetOk(true);

                EventBus.getDefault().post(ActionEvent.getInstance("toResumeDeviceState"));

            }

            @Override
            public void onSubscribeFailed(ARequest aRequest, AError aError) {
                // Cleared so that setIotNetOk or the foreground handler can try again.
                getApp().isMqttSubscribe = false;
                LogUtils.i("LinkKit onSubscribeFailed");
                LogUtils.i("LinkKit onError " + subTopic + "：" + aError.getSubMsg() + " code =" + aError.getCode());
                callback.onError(aError);
            }

            @Override
            public void onReceived(ARequest aRequest, IConnectRrpcHandle iConnectRrpcHandle) {
                if (iConnectRrpcHandle != null) {
                    AResponse aResponse = new AResponse();


                    // The payload is taken as bytes and decoded with the platform default charset.
                    byte[] bytes = (byte[]) ((MqttRrpcRequest) aRequest).payloadObj;
                    String data = new String(bytes);
                    LogUtils.e("LinkKit Received onNotifyMessageReceive:" + data);

                    AliControlsBean aliControlsBean = GsonUtils.getInstance().fromJson(data, AliControlsBean.class);
                    // The first control takes on the message type when its state isn't 4 and its
                    // own type is 0; only after that is a message type of 1 turned into 99. For
                    // {"type":1,"controls":[{"state":1,"type":0}]}, the control ends with type 1
                    // and the message with type 99.
                    if (aliControlsBean != null && aliControlsBean.getControls() != null && !aliControlsBean.getControls().isEmpty()) {
                        ControlsBean controlsBean = aliControlsBean.getControls().get(0);
                        if (controlsBean.getState() != 4) {
                            if (controlsBean.getType() == 0) {
                                controlsBean.setType(aliControlsBean.getType());
                            }
                        }

                        if (aliControlsBean.getType() == 1) {
                            aliControlsBean.setType(99);
                        }

                        EventBus.getDefault().post(aliControlsBean);

                    } else {
                        // Without controls, the parsed bean is posted unchanged.
                        EventBus.getDefault().post(aliControlsBean);
                    }

                    // The raw text, not the changed bean, goes to the callback, which is how
                    // initMqttSubscribe sees the original type.
                    callback.onInitDone(data);
                }

            }

            @Override
            public void onResponseSuccess(ARequest aRequest) {
                LogUtils.e("LinkKit Received onResponseSuccess:" + aRequest);

            }

            @Override
            public void onResponseFailed(ARequest aRequest, AError aError) {
                LogUtils.e("LinkKit Received onResponseFailed:" + aRequest);
            }
        });
    }

    /**
     * 发布
     */
    public static void isRPC(String subTopic, String data, IDemoCallback callback) {
        // Publishes data to subTopic as a plain MQTT message with QoS 0, which means at most once
        // and no broker acknowledgement. onResponse reports "ok" to the callback. onFailure posts
        // an IotEvent for codes 4201, 4011, 4012 and 4013, then passes the error to the callback
        // for every code.
        MqttPublishRequest request = new MqttPublishRequest();
        //RRPC模式 发送
        request.isRPC = false;
        //订阅与动作
        request.topic = subTopic;

        //订阅的数据
        LogUtils.e("LinkKit topic:" + request.topic);
        LogUtils.e("LinkKit data:" + data);
        request.qos = 0;
        // The payload is the JSON text itself; the logging below parses the same string.
        request.payloadObj = data;

        LinkKit.getInstance().publish(request, new IConnectSendListener() {
            @Override
            public void onResponse(ARequest aRequest, AResponse aResponse) {
                LogUtils.e("我是發送 LinkKit response:" + data + aResponse.toString());
                callback.onInitDone("ok");
            }


            @Override
            public void onFailure(ARequest aRequest, AError aError) {
                int errorCode = aError.getCode();
                // The four listed codes each post an IotEvent carrying that code; any other code
                // goes only to the callback.
                switch (errorCode) {
                    case 4201: {
                        EventBus.getDefault().post(new IotEvent(4201));
                    }
                    break;
                case 4012:
                case 4011:
                case 4013:EventBus.getDefault().post(new IotEvent(aError.getCode()));break;

                }
                callback.onError(aError);
            }
        });

        // Runs right after the publish is queued, not after it succeeds, and data must parse as a
        // JSON object. For type 1 with a non-empty controls array, the first control is sent to
        // the device log; other types except 3 and 7 are logged as well.
        com.alibaba.fastjson.JSONObject object = JSON.parseObject(data);
        if (object.containsKey("type")) {
            int type = object.getIntValue("type");
            // detailsId is null when the key is missing, because fastjson's getString returns null
            // for absent keys.
            String detailsId = object.getString("detailsId");
            // The userId cached by initUser; it is empty before the first successful profile load.
            String userId = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "");
            LogUtils.e(data);
            switch (type) {
                case 1: {
                    LogRequest logRequest;
                    if (object.containsKey("controls")) {
                        object.getString("controls");
                        JSONArray controls2 = object.getJSONArray("controls");
                        WiFiMessageControl controlFormat;
                        // Example:
                        // {"type":1,"detailsId":"d1","controls":[{"num":2,"state":1,"type":5}]}
                        // produces a LogRequest with detailsId d1, the cached userId, control
                        // number 2, state "1", request type "1" and type 5.
                        if (controls2.size() != 0) {
                            controlFormat = controls2.getObject(0, WiFiMessageControl.class);
                            logRequest = new LogRequest(detailsId, userId, controlFormat.getNum(), controlFormat.getState() + "", type + "", controlFormat.getType());
                            toLogInfo(logRequest);
                        }
                    }
                    break;
                }
                case 3:
                    break;
                case 7: {
                    break;
                }
                default: {
                    // Other types log control number 0 and state "0", with the type given both as
                    // text and as a number; for example, type 5 gives request type "5" and type 5.
                    LogRequest logRequest = new LogRequest(detailsId, userId, 0, "0", type + "", type);
                    toLogInfo(logRequest);
                }
            }
        }

    }

    /**
     * Returns the instance set in onCreate, or null if called earlier.
     */
    public static BaseApplication getApp() {
        return app;
    }

    /**
     * Tracks activities that register through addActivity. An ArrayList allows the same activity
     * twice, and delActivity removes only the first match.
     */
    public static ArrayList<Activity> allActivities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        allActivities.add(activity);
    }

    public static void delActivity(Activity activity) {
        allActivities.remove(activity);
    }


    /**
     * Package-visible. While it is true, update posts showUpdateDialog without contacting the
     * server.
     */
    boolean isOk = false;

    /**
     * Checks the server for a newer version at most once per calendar day, unless the user asked.
     * Example: an automatic check at 09:00 stores the time, so a second automatic check at 15:00
     * the same day only posts showUpdateDialog, while update(true) would query again.
     */
    public void update(boolean myClick) {
        if (this.isOk) {
            EventBus.getDefault().post("showUpdateDialog");
            return;
        }
        String versionCode1 = AppUtils.getVersionName(this);
        long updateTime = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeLong("updateTime", 0L);

        // Days are compared in the device's default time zone, so a change of zone can shift the
        // day boundary.
        boolean isSameDay = TimeUtils.isSameDay(updateTime, System.currentTimeMillis(), TimeZone.getDefault());


        if (isSameDay && myClick == false) {
            LogUtils.e("是同一天");
            //同一天
            EventBus.getDefault().post("showUpdateDialog");
            return;
        }
        // Stored before the request, so a failed check still counts for today.
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("updateTime", System.currentTimeMillis());

        RetrofitHelper.getApiService().lastInfo(versionCode1, "2", getLanguage())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {

                        try {
                            String string = responseBody.string();

                            BasicResponse<UpDateAppResponse> updateAppResponse = GsonUtils.fromJsonObject(string, UpDateAppResponse.class);
                            // Code 200 posts the published version to the screens' subscribers,
                            // which show the update. Any other code, an IOException, onFail or
                            // onError each post showUpdateDialog.
                            if (updateAppResponse.getCode() == 200) {
                                EventBus.getDefault().post(updateAppResponse.getData());
                            } else {
                                //需要提醒一次
                                EventBus.getDefault().post("showUpdateDialog");
                            }
                        } catch (IOException e) {
                            //需要提醒一次
                            EventBus.getDefault().post("showUpdateDialog");
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFail(String message) {
                        super.onFail(message);
                        //弹窗
                        EventBus.getDefault().post("showUpdateDialog");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        //弹窗
                        EventBus.getDefault().post("showUpdateDialog");
                    }
                });
    }

    /**
     * Sends a log record to the device log service on an io thread; the response body is logged
     * and any error is passed to updateError. app::updateError binds app when the expression is
     * evaluated, so app must be set by then, or the call throws a NullPointerException.
     */
    public static void toLogInfo(LogRequest logRequest) {
        RetrofitHelper.getDeviceLogService()
                .getIotMessage(logRequest.getDetailsId(), logRequest.getUserId(), logRequest.getControlNum(), logRequest.getControlState(),
                        logRequest.getRequestType(), logRequest.getType(), logRequest.getTime(), logRequest.getVerify())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(body -> LogUtils.e(body.string()), app::updateError);
    }

    public void updateError(Throwable throwable) {

    }

    public void gotoScanBle() {
    }

    /**
     * Checks the stored token together with the version name, device id and language. Code 10000
     * removes the token and the three cached cloud credentials, so the next startIot goes through
     * initUser, then posts isFinishToLogin and isRestart; any other code does nothing. An
     * exception thrown while reading the body ends in updateError, like any other error.
     */
    public void sendToken() {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        RetrofitHelper.getApiService().checkTokenIsExists(token, AppUtils.getVersionName(this), UniqueIDUtils.getUniqueID(getApp()), AppUtils.getLanguage(), "2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> {
                    String json = body.string();
                    BasicResponse<Boolean> basicResponse = GsonUtils.fromJsonObject(json, Boolean.class);
                    if (basicResponse.getCode() == 10000) {
                        MySpUtils.getInstance().removeToken();
                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).remove("Aliyun_DeviceName");
                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).remove("Aliyun_DeviceSecret");
                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).remove("Aliyun_ProductKey");
                        //登陆
                        EventBus.getDefault().post(ToLoginEvent.getInstance("isFinishToLogin"));
                        EventBus.getDefault().post(ToLoginEvent.getInstance("isRestart"));
                    }
                }, this::updateError);
    }


    /**
     * Returns "cn" only when the locale's country is CN, and "en" otherwise. The language part
     * plays no role, so zh-TW gives "en" and en-CN gives "cn".
     */
    public String getLanguage() {

        //获取手机当前语言
        Locale myLocale;
        //语言-国家/地区
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // LocaleList exists from API 24 on; its first entry is the user's top preference.
            myLocale = LocaleList.getDefault().get(0);//在7.0以上才可以使用LocaleList
        } else {
            myLocale = Locale.getDefault();
        }
        // Built only for the log line below.
        String language = myLocale.getLanguage() + "-" + myLocale.getCountry();
        LogUtils.e("language：" + language);
        if ("CN".equals(myLocale.getCountry())) {
            return "cn";
        } else {
            return "en";
        }
    }

    /**
     * Forwards a raw IoT JSON message to the device push service on an io thread and logs the
     * reply text.
     */
    public static void iotMessage(String data) {
        RetrofitHelper.getDevicePushService().getIotMessage(data)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new ResponseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        try {
                            LogUtils.e("iotMessage:" + responseBody.string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        super.onFail(message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }


    /**
     * ble扫描事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleScanEvent(NewBleScanEvent myEvent) {
        // Runs on the main thread; each NewBleScanEvent starts a fresh scan.
        initBleScan(myEvent.bleName);
    }

    private void initBleScan(String bleName) {
        // Stops any scan in progress and drops connected devices first, so the results start from
        // a clean list.
        clearBleDevice();
        String[] uuid_services;
        // The service UUID list is a fixed comma-separated string with a single entry, so
        // uuid_services always has one element here.
        if (TextUtils.isEmpty("0000ffe0-0000-1000-8000-00805f9b34fb")) {
            uuid_services = null;
        } else {
            uuid_services = "0000ffe0-0000-1000-8000-00805f9b34fb".split(",");
        }

        UUID[] serviceUuids = null;
        if (null != uuid_services && uuid_services.length > 0) {
            serviceUuids = new UUID[uuid_services.length];
            for (int i = 0; i < uuid_services.length; i++) {
                String uuid = uuid_services[i];
                // Entries that don't split into five dash groups leave a null slot instead of
                // throwing from UUID.fromString.
                if (uuid.split("-").length != 5) {
                    serviceUuids[i] = null;
                    continue;
                }
                serviceUuids[i] = UUID.fromString(uuid);
            }
        }
        // The rule sets auto connect and a 10-second scan timeout, and adds no service, name or
        // address filter.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setAutoConnect(true)
                .setScanTimeOut(10000)
                .build();

        BleManager.getInstance().initScanRule(scanRuleConfig);
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                LogUtils.e("扫描开始");
                //UI
                EventBus.getDefault().post(ActionEvent.getInstance(getString(R.string.ble_scan)));
            }

            @Override
            public void onLeScan(BleDevice bleDevice) {
                super.onLeScan(bleDevice);
            }

            @Override
            public void onScanning(BleDevice result) {
                //扫描到一个符合扫描规则的BLE设备
                LogUtils.e("扫描到一个符合设备");
                // addDevice replaces an earlier entry with the same key, so a device seen twice is
                // listed once.
                addDevice(result);
                EventBus.getDefault().post(BleScanToInfoEvent.getInstance("scanBleOne", result));

            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                //扫描完毕
                LogUtils.e("扫描完成");
                // Completion is announced three ways: two ActionEvents (a fixed key and a
                // localized string) and a BleScanToInfoEvent with no device.
                EventBus.getDefault().post(ActionEvent.getInstance("scanBleOk"));
                EventBus.getDefault().post(BleScanToInfoEvent.getInstance("scanBleOk", null));

                EventBus.getDefault().post(ActionEvent.getInstance(getString(R.string.ble_scan_ok)));

            }
        });

    }

    /**
     * 添加设备
     */
    public void addDevice(BleDevice bleDevice) {
        // Removing before adding keeps one entry per key and moves a rescanned device to the end
        // with its latest data.
        removeDevice(bleDevice);
        bleDeviceList.add(bleDevice);
    }

    /**
     * 删除设备
     */
    public void removeDevice(BleDevice bleDevice) {
        // Matches on getKey(); bleDevice must not be null.
        for (int i = 0; i < bleDeviceList.size(); i++) {
            BleDevice device = bleDeviceList.get(i);
            if (bleDevice.getKey().equals(device.getKey())) {
                bleDeviceList.remove(i);
            }
        }

    }

    //清除设备
    public void clearConnectedDevice() {
        // Disconnects everything first, then removes the list entries that the manager still
        // reports as connected. The index steps back after each removal: with [A connected, B], A
        // is removed at 0, i becomes -1 and then 0, and B, now at 0, is checked next.
        BleManager.getInstance().disconnectAllDevice();
        for (int i = 0; i < bleDeviceList.size(); i++) {
            BleDevice bleDevice = bleDeviceList.get(i);
            if (BleManager.getInstance().isConnected(bleDevice)) {
                BleManager.getInstance().disconnect(bleDevice);
                bleDeviceList.remove(i);
                i--;
            }
        }
    }

    public void clearScanDevice() {
        try {
            // Cancels only while a scan is running; any exception from the state query or the
            // cancel is swallowed.
            if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
                BleManager.getInstance().cancelScan();
            }
        } catch (Exception e) {

        }
    }

    public void clearBleDevice() {
        // Scanning is stopped before devices are disconnected and removed.
        clearScanDevice();
        clearConnectedDevice();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ToLoginEvent event) {
        // Logout cleanup on the main thread for isFinishToLogin. It stops the cloud link, removes
        // the user's widget data, blanks the stored userId and token, clears the push tags and
        // alias, stops push, then exits and restarts.
        if (!TextUtils.isEmpty(event.getAction())) {
            if (event.getAction().equals("isFinishToLogin")) {
                //已经退出登录

                onLineState.clear();

                // The guard is cleared and the listeners unregistered so that the next login can
                // start initIot again.
                isToIotInit=false;
                InitManager.unRegister();

                // The key is built from userId before the next step blanks it; with userId 42,
                // this removes AppWidgetDataList42.
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).remove("AppWidgetDataList" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", ""));

                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
                        .putString("userId", "");
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
                        .putString("token", "");
                MySpUtils.getInstance().removeToken();

                // Push tags and alias are cleared before push is stopped; addPush restarts push on
                // the next initMobSdk.
                MobPush.cleanTags();
                MobPush.deleteAlias();
                MobPush.stopPush();

                // LinkKit is torn down on the main thread here, unlike deinitIot, which uses a
                // worker thread.
                LinkKit.getInstance().deinit();
                exit();
                restart();
            }
        }
    }

    /**
     * Handles switches between foreground and background; repeated identical events inside the
     * debounce window are dropped. In the foreground it checks the persistent connection:
     * CONNECTED needs nothing, CONNECTFAIL reconnects if init parameters exist and otherwise
     * clears isToIotInit, DISCONNECTED reconnects only when no subscription is in place, and any
     * other state is left to finish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToLoginEvent(ToForegroundEvent event) {
        //防抖
        if (AntiShake.check(event.getClass().getName() + event)) {
            //判定为多次重复操作
            return;
        }
        if (event.getAction()) {

            if (PersistentNet.getInstance().getConnectState() == PersistentConnectState.CONNECTED) {
                //如果已经连接完成
                LogUtils.d("TAG", "当前程序切换到前台 CONNECTED" + isToIotInit);

            } else if (PersistentNet.getInstance().getConnectState() == PersistentConnectState.CONNECTFAIL) {
                LogUtils.d("TAG", "当前程序切换到前台CONNECTFAIL" + isToIotInit);
                // Without init parameters there is nothing to reconnect with, so the guard is
                // cleared to let a later initIot start from scratch.
                if (PersistentNet.getInstance().getInitParams() != null) {
                    PersistentNet.getInstance().reconnect();
                } else {
                    getApp().isToIotInit = false;
                }
            } else if (PersistentNet.getInstance().getConnectState() == PersistentConnectState.DISCONNECTED) {
                //检测是否订阅成功，如果没有就重连
                LogUtils.d("TAG", "当前程序切换到前台DISCONNECTED");
                // A link that is subscribed but disconnected is left alone.
                if (!getApp().isMqttSubscribe()) {
                    LogUtils.d("TAG", "订阅失败 当前程序切换到前台 DISCONNECTED");
                    if (PersistentNet.getInstance().getInitParams() != null) {
                        PersistentNet.getInstance().reconnect();
                    }
                }

            } else {
                LogUtils.d("TAG", "当前程序切换到前台CONNECTING");

            }


        } else {
            LogUtils.d("TAG", "当前程序切换到后台");
        }
    }

    /**
     * Runs on EventBus's background thread. isRestart is passed on to InitManager, and
     * isFinishToLogin removes the user's widget data and refreshes the widgets. The same
     * isFinishToLogin event also reaches onMessageEvent on the main thread, which blanks userId,
     * and the two handlers run on different threads.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onToLoginEvent(ToLoginEvent event) {
        if (!TextUtils.isEmpty(event.getAction())) {
            if (event.getAction().equals("isRestart")) {
                InitManager.unRestart();
            }

            // Checked separately from isRestart, so one event can match only one action, but
            // sendToken posts both actions in turn.
            if (event.getAction().equals("isFinishToLogin")) {
                //更新小部件
                //先删除小部件的数据
                String userId = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "");
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).remove("AppWidgetDataList" + userId);

                delectUserDB();

                //更新小部件
                updateAppwidgetView();
            }

        }
    }

    public void delectUserDB() {
    }

    /**
     * Pushes a freshly built RemoteViews, with no changes applied, to the widgets and then
     * broadcasts an update action. A new Intent carries no extras, so mClockWidget is -1, the
     * default. The ComponentName call updates every widget of TestWidgetProvider, and the
     * broadcast carries the update action and a message extra without naming a receiver.
     */
    public void updateAppwidgetView() {
        //得到RemoteView
        RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.wideget_layout);
        //每个widget是可以同时被N多个桌面控制的，所以AppWidgetManager中通过AppWidget数组来保存当前APP所有的Widget
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        int mClockWidget = new Intent().getIntExtra("appWidgetId", -1);
        ComponentName thisWidget = new ComponentName(getApplicationContext(),
                TestWidgetProvider.class);
        //更新数据
        appWidgetManager.updateAppWidget(mClockWidget, remoteViews);
        appWidgetManager.updateAppWidget(thisWidget, remoteViews);
        //更新数据
        Intent intent1 = new Intent();
        intent1.putExtra("message", "恭喜你，成功接收到发送的广播");
        intent1.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        //更新
        sendBroadcast(intent1);

    }


}
