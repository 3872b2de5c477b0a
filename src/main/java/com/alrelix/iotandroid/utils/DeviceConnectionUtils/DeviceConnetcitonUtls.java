/*
 * Drives one Bluetooth LE link, through the FastBle BleManager, for the device chosen by init.
 * connect runs startConnectFlow, then a filtered scanAndConnect, then onDeviceConnected, a
 * 512-byte MTU request, characteristic discovery and a notify subscription, after which the state
 * becomes READY and the writer thread starts. Every state change goes through updateState into the
 * volatile currentState, and the writer thread polls it to decide when to stop. Notified bytes
 * pass through bufferPool, and each packet it yields is parsed by type and posted on EventBus.
 * Scan failures, connection errors and passive disconnects all end in disconnect(false), which
 * tears everything down and schedules a delayed reconnect while the retry counter allows.
 */
package com.alrelix.iotandroid.utils.DeviceConnectionUtils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanAndConnectCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseApp;
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.bean.domain.ControlsBean;
import com.alrelix.iotandroid.bean.domain.bluetooth.BlueteoothSend;
import com.alrelix.iotandroid.bean.domain.control.WiFiMessageControl;
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.domain.event.BleScanToInfoEvent;
import com.alrelix.iotandroid.bean.request.LogRequest;
import com.alrelix.iotandroid.bean.request.WifiIotRequest;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.bean.udp.MyConfigStatus;
import com.alrelix.iotandroid.utils.ClsUtils;
import com.clj.fastble.utils.ConvertUtils;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.comm.Observer;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.comm.ObserverManager;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxBleTimeUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

/**
 * 蓝牙连接管理类，单例模式，负责扫描、连接、数据收发、断开等全流程。
 */
public class DeviceConnetcitonUtls implements Observer, DefaultLifecycleObserver {

    private static final String TAG = "DeviceConnectionUtils";
    private static volatile DeviceConnetcitonUtls instance;

    // UUID 常量
    private static final String SERVICE_UUID = "fff88888-8888-8888-8888-666666666666";
    /**
     * SERVICE_UUID and NOTIFY_UUID are fallbacks used when discoverAndSubscribe finds no service
     * carrying NOTIFY_UUID. WRITE_UUID is used as is for every write and when removing the write
     * callback.
     */
    private static final String NOTIFY_UUID = "fff88888-8888-8888-8888-555555555555";
    private static final String WRITE_UUID = "fff88888-8888-8888-8888-777777777777";

    // 连接配置
    private static final long CONNECT_TIMEOUT = 10_000L;
    /**
     * scheduleReconnect indexes this array by retry count minus one. The first passive disconnect
     * waits 1000 ms and the second waits 2000 ms. The third raises the counter to 3, which is not
     * below MAX_RETRY_COUNT, so no reconnect is scheduled.
     */
    private static final long[] RETRY_DELAYS = {1000L, 2000L, 4000L};
    private static final int MAX_RETRY_COUNT = 3;
    /**
     * Requested in negotiateMtuAndSubscribe after a cast to int. If the peer refuses, the
     * connection continues with the default MTU.
     */
    private static final long MTU_SIZE = 512L;

    // 数据发送队列容量
    private static final int QUEUE_CAPACITY = 100;

    // 状态机管理
    private volatile ConnectionState currentState = ConnectionState.IDLE;
    /**
     * Guards startScan against overlapping scans. It is cleared in onScanFinished and in the
     * finally block of disconnect.
     */
    private final AtomicBoolean isScanning = new AtomicBoolean(false);
    /**
     * Counts passive disconnects since the last reset. connect and onSubscribeSuccess set it to 0,
     * and scheduleReconnect reads it to pick the delay.
     */
    private final AtomicInteger retryCounter = new AtomicInteger(0);

    // 发送队列与线程池（单线程保证有序）
    private final BlockingQueue<String> sendQueue = new ArrayBlockingQueue<>(QUEUE_CAPACITY);
    /**
     * One daemon thread runs the queue processor, so writes leave in the order they were enqueued.
     */
    private final ExecutorService writeExecutor = Executors.newSingleThreadExecutor(
            r -> {
                Thread t = new Thread(r, "BleWriteThread");
                t.setDaemon(true);
                return t;
            }
    );

    // 主线程 Handler（静态内部类避免内存泄漏）
    private final BleHandler bleHandler = new BleHandler(this);

    // 内部状态
    private BleDevice bleDevice;
    /**
     * The application context is used for toasts and the settings intent. The caller's context is
     * held only weakly in uiContextRef, so the singleton doesn't keep an Activity alive.
     */
    private Context appContext;
    private WeakReference<Context> uiContextRef;
    /**
     * Set by connect and read in discoverAndSubscribe. It is cleared only after a successful
     * subscription, so after a failed attempt an automatic reconnect that succeeds still calls
     * onReady on it.
     */
    private ConnectCallback connectCallback;
    private String serialNum;
    private String verifyCode;
    private DeviceListResponse.ItemsBean currentDevice;

    // 服务 UUID 缓存
    private String cachedServiceUuid;
    /**
     * Service and notify UUIDs found by discoverAndSubscribe. They are null until then and are
     * reset in disconnect, so every reader falls back to the constants.
     */
    private String cachedNotifyUuid;

    // 监控与统计
    private final ConnectionMetrics metrics = new ConnectionMetrics();

    // 粘包缓冲池
    private final ByteBufferPool bufferPool = new ByteBufferPool();

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first read see a fully
     * built instance. destroy sets it back to null, so the next call builds a new object with a
     * fresh executor.
     */
    public static DeviceConnetcitonUtls getInstance() {
        if (instance == null) {
            synchronized (DeviceConnetcitonUtls.class) {
                if (instance == null) {
                    instance = new DeviceConnetcitonUtls();
                }
            }
        }
        return instance;
    }

    /**
     * Registers with ObserverManager so disConnected reaches this instance. In this class only
     * destroy unregisters it.
     */
    private DeviceConnetcitonUtls() {
        ObserverManager.getInstance().addObserver(this);
    }

    /** Lifecycle 自动管理（需要调用 bindLifecycle 绑定） */
    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Runs when an owner bound through bindLifecycle is destroyed. Because the disconnect is
        // active, no reconnect is scheduled.
        disconnect(true);
    }

    /** 绑定生命周期，例如：
     *  DeviceConnetcitonUtls.getInstance().bindLifecycle(this); */
    public void bindLifecycle(@NonNull LifecycleOwner owner) {
        owner.getLifecycle().addObserver(this);
    }

    // ----------------------- 对外 API -----------------------

    public void init(@NonNull Context context, @NonNull DeviceListResponse.ItemsBean device) {
        // Must run before connect, because checkPrerequisites fails while appContext or serialNum
        // is null. The serial number is read from device.getDetails(), so the details must be
        // present.
        this.appContext = context.getApplicationContext();
        this.uiContextRef = new WeakReference<>(context);
        this.currentDevice = device;
        this.serialNum = device.getDetails().getSerialNum();
        this.verifyCode = device.getDetails().getVerifyCode();
    }

    /**
     * Leaves currentDevice as an earlier init set it. startScan filters on currentDevice's serial
     * whenever currentDevice is non-null.
     */
    public void init(@NonNull Context context, @NonNull String serialNum) {
        this.appContext = context.getApplicationContext();
        this.uiContextRef = new WeakReference<>(context);
        this.serialNum = serialNum;
        this.verifyCode = "";
    }

    /**
     * Any state other than IDLE, DISCONNECTED or READY is first torn down with an active
     * disconnect, which schedules no reconnect.
     */
    public void connect(@Nullable ConnectCallback callback) {
        // 不在空闲、已断开或就绪状态时，先断开旧连接
        if (currentState != ConnectionState.IDLE && currentState != ConnectionState.DISCONNECTED
                && currentState != ConnectionState.READY) {
            disconnect(true);
        }
        // Both resets run before the checks below, so even a call answered at once from READY
        // clears bufferPool and the retry count.
        retryCounter.set(0);
        bufferPool.clear();

        // Prerequisites are checked before READY, so with Bluetooth off even a ready link reports
        // onFailed and triggers the enable request.
        if (!checkPrerequisites()) {
            if (callback != null) callback.onFailed("前提条件检查失败");
            return;
        }

        // 如果已经在就绪状态，直接回调
        if (isReady()) {
            if (callback != null) callback.onReady();
            return;
        }

        // 如果已连接但未就绪，尝试直接订阅
        if (currentState == ConnectionState.CONNECTED && bleDevice != null) {
            subscribeDevice(bleDevice, callback);
            return;
        }

        // 设置回调并开始连接
        this.connectCallback = callback;
        // The callback is stored in a field because it is needed only after discovery, several
        // asynchronous steps later.
        startConnectFlow();
    }

    /** 检查蓝牙打开状态、前提条件 */
    private boolean checkPrerequisites() {
        // Returns false without changing state. A switched-off adapter also prompts the user
        // through requestEnableBluetooth.
        if (appContext == null || serialNum == null) {
            logError("未初始化或序列号为空");
            return false;
        }
        if (!BleManager.getInstance().isBlueEnable()) {
            requestEnableBluetooth();
            return false;
        }
        return true;
    }

    /** 连接入口流程：清理旧连接后重新扫描 */
    private void startConnectFlow() {
        // SCANNING lasts only a moment. All devices are disconnected to drop any link the system
        // still holds, then the state becomes DISCONNECTED and the scan starts 500 ms later on the
        // main-thread handler.
        updateState(ConnectionState.SCANNING);
        metrics.recordConnectStart();

        // 清理旧连接（避免系统缓存）
        BleManager.getInstance().disconnectAllDevice();
        // DISCONNECTED during the 500 ms pause matters: an active disconnect in that window takes
        // disconnect's early branch, which removes the posted startScan.
        updateState(ConnectionState.DISCONNECTED);
        bleHandler.postDelayed(this::startScan, 500);
    }

    // 检查缓存与全局设备列表
    private void startConnectFlow22() {
        // Alternative entry that tries shortcuts before scanning. A cached device that is still
        // connected is dropped and rescanned, a match in the application's global list is
        // connected directly, and otherwise a fresh scan starts.
        updateState(ConnectionState.SCANNING);
        metrics.recordConnectStart();

        // 检查缓存设备
        BleDevice cachedDevice = getCachedDevice();
        // getCachedDevice decodes the BleDevice stored under serialNum. The reset runs only if
        // FastBle still reports that device connected.
        if (cachedDevice != null && BleManager.getInstance().isConnected(cachedDevice)) {
            // 缓存设备仍连接时，清理后重新扫描
            BleManager.getInstance().disconnectAllDevice();
            updateState(ConnectionState.DISCONNECTED);
            bleHandler.postDelayed(this::startScan, 500);
            return;
        }

        // 从全局扫描结果中查找
        BleDevice foundDevice = findFromGlobalList();
        if (foundDevice != null) {
            logInfo("从全局列表找到设备");
            onDeviceFound(foundDevice);
            return;
        }

        // 执行重新扫描
        startScan();
    }

    // ----------------------- 扫描与连接核心 -----------------------

    private void startScan() {
        // 防重入
        if (!isScanning.compareAndSet(false, true)) {
            // Another scan already holds the flag. It is released in onScanFinished or in
            // disconnect's finally block.
            logWarning("扫描已在进行中");
            return;
        }

        showProgress("Scanning");

        // 配置扫描规则
        BleScanRuleConfig scanRuleConfig;
        // Uses a fuzzy name filter (FastBle's first setDeviceName argument). It filters on
        // currentDevice's serial when a full device was given to init, and otherwise on serialNum
        // plus the name prefix. Both rules enable auto-connect and stop scanning after 6 s.
        if (currentDevice != null) {
            String sNum = currentDevice.getDetails().getSerialNum();
             scanRuleConfig = new BleScanRuleConfig.Builder()
                    .setDeviceName(true, sNum)
                    .setAutoConnect(true)
                    .setScanTimeOut(6_000L)
                    .build();
            BleManager.getInstance().initScanRule(scanRuleConfig);
        }else {
            scanRuleConfig = new BleScanRuleConfig.Builder()
                    .setDeviceName(true, serialNum,"JH-iDoor-")
                    .setAutoConnect(true)
                    .setScanTimeOut(6_000L)
                    .build();
            BleManager.getInstance().initScanRule(scanRuleConfig);
        }


        // scanAndConnect connects to the first device that matches the rule. Success, failure and
        // drop are routed to onDeviceConnected, onConnectionFailed and onDisconnected.
        BleManager.getInstance().scanAndConnect(new BleScanAndConnectCallback() {
            @Override
            public void onScanStarted(boolean success) {
                logInfo("扫描开始: " + success);
                EventBus.getDefault().post(ActionEvent.getInstance(BaseApp.getContext().getString(R.string.ble_scan)));
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                // Each matching device is written to MMKV under serialNum, so the last one
                // reported wins. Each is also posted as a BleScanToInfoEvent.
                logInfo("扫描到设备: " + bleDevice.getName());
                // 缓存设备
                MMKV mmkvWithID = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
                mmkvWithID.encode(serialNum, bleDevice);
                EventBus.getDefault().post(BleScanToInfoEvent.getInstance("scanBleOne", bleDevice));
            }

            @Override
            public void onScanFinished(BleDevice scanResult) {
                // The flag is released first. A null result means nothing matched and counts as
                // failure, unless an active disconnect has already set the state to IDLE.
                isScanning.set(false);
                if (scanResult == null && currentState != ConnectionState.IDLE) {
                    onScanFailed("未找到设备");
                }
            }

            @Override
            public void onStartConnect() {
                updateState(ConnectionState.CONNECTING);
                EventBus.getDefault().post(ActionEvent.getInstance(BaseApp.getContext().getString(R.string.In_connection)));
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                onConnectionFailed(bleDevice, exception);
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                onDeviceConnected(bleDevice, gatt);
            }

            @Override
            public void onDisConnected(boolean isActive, BleDevice device, BluetoothGatt gatt, int status) {
                onDisconnected(isActive, device);
            }
        });
    }

    // 处理找到的设备
    private void onDeviceFound(BleDevice device) {
        // If FastBle already holds a link to the device, this goes straight to the post-connect
        // steps with the existing gatt. Otherwise it connects by MAC.
        this.bleDevice = device;
        if (BleManager.getInstance().isConnected(device)) {
            onDeviceConnected(device, BleManager.getInstance().getBluetoothGatt(device));
        } else {
            quickConnect(device);
        }
    }

    private void quickConnect(BleDevice device) {
        // Connects by MAC without scanning and uses the same handlers as the scan path. Its
        // onStartConnect leaves the state alone because CONNECTING is set here.
        updateState(ConnectionState.CONNECTING);
        showProgress("Scanning");
        BleManager.getInstance().connect(device.getMac(), new BleGattCallback() {
            @Override
            public void onStartConnect() {
                EventBus.getDefault().post(ActionEvent.getInstance(BaseApp.getContext().getString(R.string.In_connection)));

            }

            @Override
            public void onConnectFail(BleDevice d, BleException exception) {
                onConnectionFailed(d, exception);
            }

            @Override
            public void onConnectSuccess(BleDevice d, BluetoothGatt gatt, int status) {
                onDeviceConnected(d, gatt);
            }

            @Override
            public void onDisConnected(boolean a, BleDevice d, BluetoothGatt gatt, int status) {
                onDisconnected(a, d);
            }
        });

    }

    /**
     * Shared by the scan path and quickConnect. It stores the device, sets CONNECTED, logs the
     * time since recordConnectStart and caches the device in MMKV for getCachedDevice. MTU
     * negotiation then waits 500 ms on the main handler, so a disconnect in between cancels it
     * through removeCallbacksAndMessages.
     */
    private void onDeviceConnected(BleDevice device, BluetoothGatt gatt) {
        dismissProgress();
        this.bleDevice = device;
        updateState(ConnectionState.CONNECTED);
        metrics.recordConnectSuccess();

        // 缓存设备
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode(serialNum, device);

        // MTU协商 + 服务发现（合并操作）
        bleHandler.postSafeDelayed(() -> negotiateMtuAndSubscribe(device), 500);
    }

    // ----------------------- MTU协商与服务发现 -----------------------

    private void negotiateMtuAndSubscribe(BleDevice device) {
        // SUBSCRIBING covers both MTU and notify setup. Either MTU outcome leads to the same
        // discovery step after 200 ms, so a refused MTU never fails the connection.
        updateState(ConnectionState.SUBSCRIBING);
        BleManager.getInstance().setMtu(device, (int) MTU_SIZE, new BleMtuChangedCallback() {
            @Override
            public void onSetMTUFailure(BleException e) {
                logWarning("MTU协商失败: " + e.getDescription());
                // 继续订阅，使用默认MTU
                bleHandler.postSafeDelayed(() -> discoverAndSubscribe(device), 200);
            }

            @Override
            public void onMtuChanged(int mtu) {
                logInfo("MTU协商成功: " + mtu);
                bleHandler.postSafeDelayed(() -> discoverAndSubscribe(device), 200);
            }
        });
    }

    private void discoverAndSubscribe(BleDevice device) {
        // A missing gatt is reported as a connection failure with code 102. That leads to a
        // passive disconnect and possibly a reconnect.
        BluetoothGatt gatt = BleManager.getInstance().getBluetoothGatt(device);
        if (gatt == null) {
            onConnectionFailed(device, new BleException(102, "无法获取BluetoothGatt"));
            return;
        }

        // 遍历服务缓存UUID
        String discoveredService = null;
        String discoveredNotify = null;
        // Checks every characteristic of every service for NOTIFY_UUID. If several services carry
        // it, the last one visited wins.
        for (BluetoothGattService service : gatt.getServices()) {
            for (BluetoothGattCharacteristic chara : service.getCharacteristics()) {
                String uuid = chara.getUuid().toString();
                if (uuid.equals(NOTIFY_UUID)) {
                    discoveredService = service.getUuid().toString();
                    discoveredNotify = uuid;
                }
            }
        }

        // 使用发现的或默认值
        cachedServiceUuid = discoveredService != null ? discoveredService : SERVICE_UUID;
        // The notify UUID found always equals NOTIFY_UUID, so only the cached service UUID can
        // differ from the constants.
        cachedNotifyUuid = discoveredNotify != null ? discoveredNotify : NOTIFY_UUID;

        // Uses the stored connectCallback because this step runs from the handler chain started by
        // startConnectFlow.
        subscribeDevice(device, connectCallback);
    }

    // ----------------------- 订阅与数据接收 -----------------------

    private void subscribeDevice(BleDevice device, ConnectCallback callback) {
        String serviceUuid = cachedServiceUuid != null ? cachedServiceUuid : SERVICE_UUID;
        String notifyUuid = cachedNotifyUuid != null ? cachedNotifyUuid : NOTIFY_UUID;

        // A successful subscription makes the link READY, and a failed one is treated as a
        // connection failure. Each later notification's bytes go to handleNotifyData.
        BleManager.getInstance().notify(device, serviceUuid, notifyUuid,
                new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                        onSubscribeSuccess(device, callback);
                    }

                    @Override
                    public void onNotifyFailure(BleException e) {
                        onConnectionFailed(device, e);
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        handleNotifyData(data);
                    }
                });
    }

    private void onSubscribeSuccess(BleDevice device, ConnectCallback callback) {
        // READY must be set before the processor starts, because its loop exits at once while
        // isReady is false.
        updateState(ConnectionState.READY);
        logInfo("订阅成功，连接就绪");
        EventBus.getDefault().post(ActionEvent.getInstance(BaseApp.getContext().getString(R.string.On_line)));
        EventBus.getDefault().post("Ble_Add_Device_NotifySuccessful");

        // Resets the retry budget, so a later drop again gets the full number of reconnects.
        retryCounter.set(0);
        if (callback != null) {
            callback.onReady();
        }
        // Cleared so a later reconnect doesn't report onReady to this caller a second time.
        connectCallback = null;

        // 启动发送队列处理
        startQueueProcessor();
    }

    /** 处理粘包数据 */
    private void handleNotifyData(byte[] data) {
        // Merges the notification into bufferPool, then parses packets until getNextPacket returns
        // null. connect and disconnect also clear bufferPool.
        bufferPool.merge(data);
        String packet;
        while ((packet = bufferPool.getNextPacket()) != null) {
            logInfo("收到完整数据包: " + packet);
            parseAndDispatch(packet);
        }
    }

    private void parseAndDispatch(String json) {
        try {
            // fastjson reads only the type, and Gson then maps the full message to
            // AliControlsBean. Both parsers must accept the payload, messages without a type are
            // dropped silently, and any exception ends in the catch below.
            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(json);
            if (!jsonObject.containsKey("type")) return;
            int type = jsonObject.getIntValue("type");
            AliControlsBean bean = GsonUtils.getInstance().fromJson(json, AliControlsBean.class);
            switch (type) {
                // Types in this group get their first control's type filled in, then fall through
                // to the shared post. For example, {"type":97,"controls":[{"type":0}]} is posted
                // with controls[0].type set to 97, while a non-zero control type is kept.
                case 1:
                case 93:
                case 97:
                case 99:
                case 106:
                    // 设置第一个control的type
                    if (bean.getControls() != null && !bean.getControls().isEmpty()) {
                        if (bean.getControls().get(0).getType() == 0) {
                            bean.getControls().get(0).setType(type);
                        }
                    }
                    // fallthrough
                case 8:
                case 103:
                case 107:
                case 109:
                case 112:
                case 113:
                case 115:
                case 1000:
                    EventBus.getDefault().post(bean);
                    // Type 113 is also passed as raw JSON to BaseApplication.iotMessage, after the
                    // EventBus post.
                    if (type == 113) {
                        BaseApplication.getApp().iotMessage(json);
                    }
                    break;
                // These messages are not posted as AliControlsBean. handleConfigStatus decides
                // whether any event is sent.
                case 666: // 配网状态上报
                    handleConfigStatus(jsonObject, json);
                    break;
                // Unlisted types are posted unchanged, like the second group.
                default:
                    EventBus.getDefault().post(bean);
            }
        } catch (Exception e) {
            // Any parsing or mapping error is only logged, and that packet is lost.
            logError("解析通知数据失败: " + e.getMessage());
        }
    }

    private void handleConfigStatus(com.alibaba.fastjson.JSONObject jsonObject, String json) {
        int statusType = jsonObject.getIntValue("statusType");
        // getIntValue yields 0 when statusType is absent, so such messages are ignored. Only this
        // value emits the Gson-mapped MyConfigStatus, a plain string and an ActionEvent with the
        // same text.
        if (statusType == 44805) {
            MyConfigStatus status = GsonUtils.getInstance().fromJson(json, MyConfigStatus.class);
            EventBus.getDefault().post(status);
            EventBus.getDefault().post("Ble_Add_Device_Successful");
            EventBus.getDefault().post(ActionEvent.getInstance("Ble_Add_Device_Successful"));
        }
    }

    // ----------------------- 数据发送 -----------------------

    /**
     * 线程安全的发送方法（入队）
     *
     * @param data 要发送的字符串
     */
    public synchronized void bleNetWrite(String data) {
        // 连接未就绪时入队等待，而不是丢弃
        if (!isReady()) {
            // Both branches queue the data; this one only adds a log line. The offer waits up to
            // 100 ms for space in the 100-entry queue. Because the method is synchronized, callers
            // wait on the same monitor as disconnect. Data queued before READY goes out once the
            // processor starts, unless disconnect clears the queue first.
            logWarning("bleNetWrite: 连接未就绪，数据入队等待");
            try {
                // 最多等待100ms，避免长时间阻塞调用方
                if (!sendQueue.offer(data, 100, TimeUnit.MILLISECONDS)) {
                    logError("bleNetWrite: 发送队列已满，丢弃数据");
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return;
        }
        // 连接已就绪，正常入队
        send(data);
    }

    /** 内部发送方法：入队 */
    private boolean send(String data) {
        // Returns whether the data entered the queue. A queue still full after 100 ms, or an
        // interrupt, gives false, and the interrupt flag is restored.
        try {
            if (!sendQueue.offer(data, 100, TimeUnit.MILLISECONDS)) {
                logError("发送队列已满");
                return false;
            }
            return true;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }


    /**
     * 入队失败时的重试策略包装
     *
     * @param data        要发送的数据
     * @param maxRetries  最大重试次数
     * @return 是否最终入队成功
     */
    public boolean sendWithRetry(String data, int maxRetries) {
        // Makes maxRetries + 1 attempts, so 0 means one try. Between attempts it sleeps 100 ms
        // times the attempt number. With maxRetries 2 and every offer waiting its full 100 ms,
        // offers start at about 0, 200 and 500 ms and it gives up near 600 ms, blocking the
        // calling thread throughout.
        for (int i = 0; i <= maxRetries; i++) {
            if (send(data)) {
                return true;
            }
            if (i < maxRetries) {
                try {
                    Thread.sleep(100 * (i + 1)); // 退避延迟
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
        }
        return false;
    }

    // ---- 队列消费线程（在连接就绪时启动） ----
    private void startQueueProcessor() {
        // Submitted on every successful subscription. The executor has one thread, so a new loop
        // waits behind one still running and there is only one consumer at a time.
        writeExecutor.execute(() -> {
            // Exits once the state is no longer READY. The 100 ms poll keeps this check frequent
            // even with an empty queue, and destroy's shutdownNow ends the loop through an
            // interrupt.
            while (isReady() && !Thread.currentThread().isInterrupted()) {
                try {
                    String data = sendQueue.poll(100, TimeUnit.MILLISECONDS);
                    if (data != null) {
                        performWrite(data);
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        });
    }

    /**
     * Writes the UTF-8 bytes of data followed by one zero byte. Success and failure are handled as
     * in performWrite, with an extra log line on failure.
     */
    private void performWrite2(String data) {
        if (bleDevice == null || !BleManager.getInstance().isConnected(bleDevice)) {
            logError("设备未连接，写入失败");
            return;
        }
        byte[] originalBytes = data.getBytes(StandardCharsets.UTF_8);
        byte[] newBytes = new byte[originalBytes.length + 1];
        System.arraycopy(originalBytes, 0, newBytes, 0, originalBytes.length);
        newBytes[originalBytes.length] = '\0';
        String serviceUuid = cachedServiceUuid != null ? cachedServiceUuid : SERVICE_UUID;
        BleManager.getInstance().write(bleDevice, serviceUuid, WRITE_UUID, newBytes,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        logInfo("发送成功: " + current + "/" +total);
                        // 发送成功后上报操作日志
                        if (current == total) sendLog(data);
                    }

                    @Override
                    public void onWriteFailure(BleException e) {
                        logError("发送失败: " + e.getDescription());
                        handleWriteFailure(data, e);
                    }
                });
    }

    /**
     * Runs on the writer thread for each dequeued string. If the device isn't connected, the data
     * is dropped without a log line.
     */
    private void performWrite(String data) {
        if (bleDevice == null || !BleManager.getInstance().isConnected(bleDevice)) {
            return;
        }
        // Converts the string to a hex string and back to bytes with FastBle's ConvertUtils,
        // adding no terminator. The service UUID comes from discovery, but the characteristic is
        // always WRITE_UUID.
        byte[] newBytes = ConvertUtils.HexToByteArr(ConvertUtils.str2HexStr(data));
        String serviceUuid = cachedServiceUuid != null ? cachedServiceUuid : SERVICE_UUID;
        BleManager.getInstance().write(bleDevice, serviceUuid, WRITE_UUID, newBytes,
                new BleWriteCallback() {

                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        // FastBle reports each chunk of a long write. current equals total only
                        // for the last chunk, so sendLog runs once per message.
                        logInfo("发送成功: " + current + "/" +total);
                        // 发送成功后上报操作日志
                        if (current == total) sendLog(data);
                    }

                    @Override
                    public void onWriteFailure(BleException e) {
                        handleWriteFailure(data, e);
                    }
                });
    }

    private void handleWriteFailure(String data, BleException e) {
        // Matches FastBle's failure descriptions exactly. A failed characteristic write is
        // re-queued after 500 ms if still READY, a lost device becomes a connection failure, and
        // any other failure is dropped.
        if ("gatt writeCharacteristic fail".equals(e.getDescription())) {
            RxTimeUtils.timer(500, aLong -> {
                // send appends at the tail, so messages queued in the meantime go out before the
                // retried one.
                if (isReady()) send(data);
            });
        } else if ("This device not connect!".equals(e.getDescription())) {
            onConnectionFailed(bleDevice, e);
        }
    }

    // ----------------------- 断开与清理 -----------------------

    public synchronized void disconnect(boolean isActive) {
        // When already DISCONNECTED or IDLE, a passive call does nothing. An active call cancels
        // posted handler work such as a pending startScan, stops a running scan and settles in
        // IDLE.
        if (currentState == ConnectionState.DISCONNECTED || currentState == ConnectionState.IDLE) {
            if (isActive) {
                // An active disconnect also drops a pending or running scan.
                bleHandler.removeCallbacksAndMessages(null);
                if (isScanning.get()) {
                    BleManager.getInstance().cancelScan();
                }
                updateState(ConnectionState.IDLE);
            }
            return;
        }
        // Full teardown for every other state, including READY and ERROR. Leaving READY makes the
        // writer loop exit.
        updateState(ConnectionState.DISCONNECTING);

        try {
            // Pending writes are discarded, not kept for the next connection, and posted handler
            // steps such as the delayed MTU step are cancelled.
            sendQueue.clear();
            RxBleTimeUtils.cancel();
            RxTimeUtils.cancel();
            bleHandler.removeCallbacksAndMessages(null);

            // Stops the notification and removes the FastBle callbacks registered for this device
            // before the link closes.
            if (bleDevice != null) {
                String serviceUuid = cachedServiceUuid != null ? cachedServiceUuid : SERVICE_UUID;
                String notifyUuid = cachedNotifyUuid != null ? cachedNotifyUuid : NOTIFY_UUID;
                BleManager.getInstance().stopNotify(bleDevice, serviceUuid, notifyUuid);
                BleManager.getInstance().removeNotifyCallback(bleDevice, notifyUuid);
                BleManager.getInstance().clearCharacterCallback(bleDevice);
                BleManager.getInstance().removeConnectGattCallback(bleDevice);
                BleManager.getInstance().removeMtuChangedCallback(bleDevice);
                BleManager.getInstance().removeWriteCallback(bleDevice, WRITE_UUID);
            }

            if (bleDevice != null) {
                // Closes the gatt, then calls ClsUtils.cancelBondProcess on the platform device.
                // Exceptions there are swallowed so teardown continues.
                BleManager.getInstance().disconnect(bleDevice);
                try {
                    BluetoothDevice device = bleDevice.getDevice();
                    if (device != null) {
                        ClsUtils.cancelBondProcess(device.getClass(), device);
                    }
                } catch (Exception ignored) {
                }
            }
            BleManager.getInstance().disconnectAllDevice();
        } finally {
            // Always reset, even if a library call above throws: the state becomes DISCONNECTED
            // and the device, cached UUIDs, scan flag and bufferPool are all cleared.
            updateState(ConnectionState.DISCONNECTED);
            isScanning.set(false);
            bleDevice = null;
            cachedServiceUuid = null;
            cachedNotifyUuid = null;
            bufferPool.clear();

            if (!isActive) {
                EventBus.getDefault().post(ActionEvent.getInstance(BaseApp.getContext().getString(R.string.connection_failed)));
            }

            // 自动重连
            if (!isActive && retryCounter.incrementAndGet() < MAX_RETRY_COUNT) {
                // Passive calls increment the counter and schedule a reconnect while it stays
                // below MAX_RETRY_COUNT. Scheduling happens only after the RxTimeUtils.cancel call
                // above has run.
                scheduleReconnect();
            }
        }
    }

    /** 完全销毁，释放所有资源 */
    public synchronized void destroy() {
        // Disconnects actively, then stops the writer thread, interrupting it if it hasn't ended
        // after 1 s. It also unregisters from ObserverManager and clears the singleton. This
        // object's executor stays shut down afterwards.
        disconnect(true);
        writeExecutor.shutdown();
        try {
            if (!writeExecutor.awaitTermination(1, TimeUnit.SECONDS)) {
                writeExecutor.shutdownNow();
            }
        } catch (InterruptedException e) {
            writeExecutor.shutdownNow();
            Thread.currentThread().interrupt();
        }
        ObserverManager.getInstance().deleteObserver(this);
        instance = null;
    }

    private void scheduleReconnect() {
        // Uses the counter already incremented by disconnect: count 1 picks RETRY_DELAYS[0], which
        // is 1000 ms, and count 2 picks 2000 ms. Math.min clamps larger counts to the last entry.
        int count = retryCounter.get();
        long delay = RETRY_DELAYS[Math.min(count - 1, RETRY_DELAYS.length - 1)];
        logInfo("计划第 " + count + " 次重连，延迟 " + delay + "ms");
        RxTimeUtils.timer(delay, aLong -> {
            // Skips the restart if the state has left DISCONNECTED meanwhile, for example after an
            // active disconnect to IDLE or a new connect.
            if (currentState == ConnectionState.DISCONNECTED) {
                startConnectFlow();
            }
        });
    }

    // ----------------------- 状态与工具方法 -----------------------

    private void onScanFailed(String reason) {
        // ERROR lasts only a moment here. disconnect(false) sees a non-idle state, runs full
        // teardown, posts connection_failed after the not_find_ble event and may schedule a
        // reconnect.
        logError("扫描失败: " + reason);
        updateState(ConnectionState.ERROR);
        dismissProgress();
        EventBus.getDefault().post(ActionEvent.getInstance(BaseApp.getContext().getString(R.string.not_find_ble)));
        disconnect(false);
    }

    private void onConnectionFailed(BleDevice device, BleException e) {
        // Gatt, notify, discovery and lost-device write failures all end here. It records the
        // error and ends in a passive disconnect.
        logError("连接失败: " + e.getDescription());
        metrics.recordError(e.getDescription());
        updateState(ConnectionState.ERROR);
        dismissProgress();
        disconnect(false);
    }

    private void onDisconnected(boolean isActive, BleDevice device) {
        // Passes on the library's active flag, so only a drop reported as passive can schedule a
        // reconnect.
        logInfo("连接断开，主动=" + isActive);
        disconnect(isActive);
    }

    /** 只有完成订阅后才算就绪 */
    public boolean isReady() {
        // READY is reached only after the notify subscription. The writer loop and the write-retry
        // path both depend on this check.
        return currentState == ConnectionState.READY;
    }

    /** 仅表示底层连接存在，不保证能发送 */
    public boolean isConnected() {
        // Asks FastBle about the stored device, so it can be true while the state is still
        // CONNECTED or SUBSCRIBING.
        return bleDevice != null && BleManager.getInstance().isConnected(bleDevice);
    }

    public ConnectionState getCurrentState() {
        return currentState;
    }

    private void updateState(ConnectionState newState) {
        // The only place currentState changes. Being volatile, each change is seen at once by the
        // writer thread.
        logInfo("状态变更: " + currentState + " -> " + newState);
        currentState = newState;
    }

    private BleDevice getCachedDevice() {
        // Reads the same MMKV instance and serialNum key that the scan and connect paths write. It
        // returns null when nothing was cached.
        MMKV mmkv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeParcelable(serialNum, BleDevice.class);
    }

    private BleDevice findFromGlobalList() {
        // Returns the first entry named exactly serialNum or containing the prefix, so an earlier
        // prefix match wins over a later exact match.
        for (BleDevice bd : BaseApplication.getApp().getBleDeviceList()) {
            if (serialNum.equals(bd.getName())) {
                return bd;
            }
            if (bd.getName() != null && bd.getName().contains("JH-iDoor-")) {
                return bd;
            }
        }
        return null;
    }

    private void requestEnableBluetooth() {
        // With a live Activity, asks the system to enable Bluetooth via startActivityForResult
        // with request code 1. Otherwise it opens Bluetooth settings from the application context,
        // which requires FLAG_ACTIVITY_NEW_TASK.
        Context ctx = uiContextRef != null ? uiContextRef.get() : null;
        if (ctx instanceof Activity && !((Activity) ctx).isFinishing()) {
            Activity activity = (Activity) ctx;
            activity.runOnUiThread(() -> {
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // Without the BLUETOOTH_CONNECT permission the request is skipped silently, but
                // the toast below still shows.
                if (ActivityCompat.checkSelfPermission(activity, "android.permission.BLUETOOTH_CONNECT")
                        != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                activity.startActivityForResult(intent, 1);
            });
        } else {
            Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        }
        ToastUtils.show(appContext, appContext.getString(R.string.ble_no_open));
    }

    private void showProgress(String msg) {
        // Shows the dialog only if the weak context is still a BaseActivity with dialogUtils set.
        // Otherwise this does nothing, as dismissProgress does.
        Context ctx = uiContextRef != null ? uiContextRef.get() : null;
        if (ctx instanceof com.alrelix.iotandroid.view.activity.BaseActivity) {
            com.alrelix.iotandroid.view.activity.BaseActivity activity =
                    (com.alrelix.iotandroid.view.activity.BaseActivity) ctx;
            if (activity.dialogUtils != null) {
                activity.dialogUtils.showProgress(ctx, msg, true);
            }
        }
    }

    private void dismissProgress() {
        Context ctx = uiContextRef != null ? uiContextRef.get() : null;
        if (ctx instanceof com.alrelix.iotandroid.view.activity.BaseActivity) {
            com.alrelix.iotandroid.view.activity.BaseActivity activity =
                    (com.alrelix.iotandroid.view.activity.BaseActivity) ctx;
            if (activity.dialogUtils != null) {
                activity.dialogUtils.dismissProgress();
            }
        }
    }

    // ----------------------- 日志与统计 -----------------------

    private void logInfo(String msg) { LogUtils.i(TAG, msg); }
    private void logWarning(String msg) { LogUtils.w(TAG, msg); }
    private void logError(String msg) { LogUtils.e(TAG, msg); }

    /**
     * Parses the outgoing message again once its last chunk is written. Only type 1 with a
     * non-empty controls array sends an operation log, built from the first control, detailsId and
     * the userId stored in MMKV. Every error is ignored.
     */
    private void sendLog(String send) {
        try {
            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(send);
            if (!jsonObject.containsKey("type")) return;
            int type = jsonObject.getIntValue("type");
            String detailsId = jsonObject.getString("detailsId");
            String userId = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
                    .getString("userId", "");
            if (type == 1 && jsonObject.containsKey("controls")) {
                com.alibaba.fastjson.JSONArray controls = jsonObject.getJSONArray("controls");
                if (!controls.isEmpty()) {
                    WiFiMessageControl control = controls.getObject(0, WiFiMessageControl.class);
                    BaseApplication.toLogInfo(new LogRequest(detailsId, userId,
                            control.getNum(), String.valueOf(control.getState()),
                            String.valueOf(control.getType()), 2));
                }
            }
        } catch (Exception ignored) {}
    }

    // ----------------------- 其他 -----------------------

    @Override
    public void disConnected(BleDevice bleDevice) {
        // Observer callback that acts only for the device this instance holds. It disconnects
        // passively, so a reconnect may follow.
        if (null != bleDevice && bleDevice.equals(this.bleDevice)) {
            disconnect(false);
        }
    }

    public boolean isBleConnection() { return isConnected(); }

    /**
     * Passive, so unlike onDestroy it counts toward reconnects and can trigger one.
     */
    public void onDisconnect() { disconnect(false); }

    public void sendIot() {
        // Needs the full device from the first init overload. With only a serial number, nothing
        // is sent.
        if (currentDevice == null) {
            logError("sendIot: currentDevice 为空");
            return;
        }
        WifiIotRequest request = new WifiIotRequest();
        request.getMyVerify(currentDevice.getDetails().getId() + "",
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
                        .getString("Aliyun_DeviceName", ""));
        request.setType(7);
        // The request has type 7 and copies scmMode 101 as sM. It goes through bleNetWrite like
        // any other write.
        if (currentDevice.getDetails().getScmMode() != null && currentDevice.getDetails().getScmMode() == 101) {
            request.setsM(101);
        }
        bleNetWrite(GsonUtils.getInstance().toJson(request));
    }

    /**
     * These entry points call connect without a callback, so their outcome shows only through
     * state and EventBus events.
     */
    public void initBleScanAndConnect() { connect(null); }
    public void initBleAppScanAndConnectAdd() { connect(null); }
    public void initBleAppScanAndConnect() { connect(null); }
    public void bleNetWriteIsAdd(String data) { bleNetWrite(data); }
    /**
     * The new value is used by the next scan when currentDevice is null, and by MMKV caching. The
     * current link is not touched.
     */
    public void setSerialNum(String serial) { this.serialNum = serial; }

    /**
     * Serializes timeSend with Gson and queues it through bleNetWrite. Nothing is sent when
     * timeSend is null.
     */
    public void bleTestWrite(BleDevice device, String serviceUUID, String characteristicUUID, BlueteoothSend timeSend) {
        if (timeSend == null) return;
        bleNetWrite(GsonUtils.getInstance().toJson(timeSend));
    }
    public BleDevice getmBleDevice() { return bleDevice; }
    public void bleConnect() { connect(null); }
    /**
     * Active disconnect with no reconnect. Unlike destroy, it keeps the writer executor and the
     * singleton.
     */
    public void onDestroy() { disconnect(true); }

    // ----------------------- 内部类 -----------------------

    /** 连接状态机 */
    public enum ConnectionState {
        /**
         * Normal path: IDLE, SCANNING, DISCONNECTED during the pre-scan pause, CONNECTING,
         * CONNECTED, SUBSCRIBING, READY. Teardown passes through DISCONNECTING to DISCONNECTED,
         * and an active disconnect from there goes to IDLE.
         */
        IDLE,           // 空闲
        SCANNING,       // 扫描中
        CONNECTING,     // 连接中
        CONNECTED,      // 已连接（未就绪）
        SUBSCRIBING,    // 订阅中
        READY,          // 就绪（可发送）
        DISCONNECTING,  // 断开中
        DISCONNECTED,   // 已断开
        /**
         * Set only by onScanFailed and onConnectionFailed, each of which calls disconnect(false)
         * right away.
         */
        ERROR           // 错误
    }

    /** 连接监控 */
    private static class ConnectionMetrics {
        /**
         * startConnectFlow stamps the start and onDeviceConnected the success, so the logged time
         * covers scan and connect but not MTU or subscription. errorCount only ever grows.
         */
        private long connectStartTime;
        private long connectSuccessTime;
        private int errorCount;

        void recordConnectStart() {
            connectStartTime = System.currentTimeMillis();
        }

        void recordConnectSuccess() {
            connectSuccessTime = System.currentTimeMillis();
            LogUtils.i(TAG, "连接耗时: " + (connectSuccessTime - connectStartTime) + "ms");
        }

        void recordError(String error) {
            errorCount++;
            LogUtils.e(TAG, "连接错误 #" + errorCount + ": " + error);
        }
    }

    /** 静态内部类 Handler 避免内存泄漏 */
    private static class BleHandler extends Handler {
        /**
         * Runs on the main looper. The weak reference stops new posts once the owner is no longer
         * reachable.
         */
        private final WeakReference<DeviceConnetcitonUtls> weakRef;
        BleHandler(DeviceConnetcitonUtls instance) {
            super(Looper.getMainLooper());
            weakRef = new WeakReference<>(instance);
        }
        @Override
        public void handleMessage(android.os.Message msg) {
            // Does nothing beyond the reference check; this class is used only to post and remove
            // runnables.
            DeviceConnetcitonUtls instance = weakRef.get();
            if (instance == null) return;
        }
        /**
         * Posts only while the owner is reachable. disconnect's removeCallbacksAndMessages(null)
         * cancels these runnables together with a pending startScan.
         */
        public void postSafeDelayed(Runnable r, long delay) {
            DeviceConnetcitonUtls instance = weakRef.get();
            if (instance != null) postDelayed(r, delay);
        }
    }

    /** 连接回调 */
    public interface ConnectCallback {
        /**
         * onReady runs from connect when the link is already READY, and after a successful
         * subscription. onFailed runs only when checkPrerequisites rejects the call, so later
         * failures show as state changes and EventBus events.
         */
        void onReady();
        void onFailed(String reason);
    }

}
