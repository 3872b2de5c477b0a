package com.alrelix.iotandroid.utils.DeviceConnectionUtils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleIndicateCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanAndConnectCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.clj.fastble.utils.HexUtil;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseApp;
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.bean.domain.ControlsBean;
import com.alrelix.iotandroid.bean.domain.WifiScanListBean;
import com.alrelix.iotandroid.bean.domain.bluetooth.BlueteoothSend;
import com.alrelix.iotandroid.bean.domain.control.WiFiMessageControl;
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.domain.event.NewBleScanEvent;
import com.alrelix.iotandroid.bean.request.LogRequest;
import com.alrelix.iotandroid.bean.request.WifiIotRequest;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.bean.udp.MyConfigStatus;
import com.alrelix.iotandroid.utils.ClsUtils;
import com.clj.fastble.utils.ConvertUtils;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.comm.Observer;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.comm.ObserverManager;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.utils.butterknife.AntiShake;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.Utils;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class DeviceConnetcitonUtls2 implements Observer {
    private String serviceUuid = "fff88888-8888-8888-8888-666666666666";
    private String characteristicUuid = "fff88888-8888-8888-8888-777777777777";
    private String readUuid = "fff88888-8888-8888-8888-555555555555";
    private BleDevice mBleDevice;
    private Context mContext;

    //序列号
    private String serialNum;
    //    校验码
    private String verifyCode;

    private LinkedList list = new LinkedList<>();
    static int loginfo = DeviceConnetcitonUtls2.class.hashCode();
    private DeviceListResponse.ItemsBean itemsBean;
    private boolean isSendOk = true;
    private boolean isReset = false;
    private boolean isAppScanOk = true;

    //    单例模式
    private volatile static DeviceConnetcitonUtls2 manager;

    public static DeviceConnetcitonUtls2 getInstance() {
        if (manager == null) {
            synchronized (DeviceConnetcitonUtls2.class) {
                manager = new DeviceConnetcitonUtls2();
            }
        }
        return manager;
    }

    public void sendLog(String send) {
        JSONObject jsonObject = JSON.parseObject(send);

        if (jsonObject.containsKey("type")) {
            int type = jsonObject.getIntValue("type");
            String detailsId = jsonObject.getString("detailsId");

            String icoid = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "");
            switch (type) {
                case 1:

                    if (jsonObject.containsKey("controls")) {
                        String controls = jsonObject.getString("controls");
                        JSONArray controlsList = jsonObject.getJSONArray("controls");
                        if (controlsList.size() != 0) {
                            WiFiMessageControl temp = controlsList.getObject(0, WiFiMessageControl.class);

                            BaseApplication.toLogInfo(new LogRequest(detailsId, icoid, temp.getNum(), temp.getState() + "", temp.getType() + "", 2));
                        }
                    }


                    break;
                case 3:
                case 7:


                    break;
                case 666:
                    if (jsonObject.containsKey("statusType")) {
                        int statusType = jsonObject.getIntValue("statusType");
                        if (statusType == 0xAF01) {
                            LogUtils.e("重启命令发送成功");
                        }
                    }


                    break;
                default:
                    BaseApplication.toLogInfo(new LogRequest(detailsId, icoid, 0, 0 + "", type + "", 1));

                    break;
            }

        }
    }


    public String getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void init(Context context, String serialNum) {
        ObserverManager.getInstance().addObserver(this);
        mContext = context;
        this.serialNum = serialNum;
        this.verifyCode = "";
    }

    public void init(Context context, DeviceListResponse.ItemsBean itemsBean) {
        ObserverManager.getInstance().addObserver(this);
        mContext = context;
        this.itemsBean = itemsBean;
        this.serialNum = itemsBean.getDetails().getSerialNum();
        this.verifyCode = itemsBean.getDetails().getVerifyCode();
    }


    public void initBleScanAndConnect() {
        //如果打断之后再重新连接  NOtifing  消息同步 直接清理
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).remove("BLE_NotifyString");
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).remove("BLE_NotifyByte");
        LogUtils.e("initBleScanAndConnect =" + isAppScanOk);

        if (isAppScanOk) {
            isAppScanOk = false;
            BleDevice bleDevice = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable(serialNum, BleDevice.class);

            List<BleDevice> bleDeviceList = BaseApplication.app.getBleDeviceList();
            boolean isFind = false;

            for (int i = 0; i < bleDeviceList.size(); i++) {
                BleDevice device = bleDeviceList.get(i);
                if (!TextUtils.isEmpty(device.getName()) && serialNum.equals(device.getName())) {
                    mBleDevice = device;
                    isFind = true;
                }
            }
            if (!isFind) {
                for (int i = 0; i < bleDeviceList.size(); i++) {
                    BleDevice device = bleDeviceList.get(i);
                    if (!TextUtils.isEmpty(device.getName()) && device.getName().contains("JH-iDoor-")) {

                    }
                }
            }
            if (mBleDevice == null) {
                if (mContext != null && findActivity(mContext) != null) {
                    ((BaseActivity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((BaseActivity) mContext).dialogUtils.showProgress(mContext, "Scanning", true);
                        }
                    });
                }


                if (isBleConnection()) {
                    RxTimeUtils.timer(200, aLong -> {
                        LogUtils.e("initBleScanAndConnect =    384bleInit()" + isAppScanOk);

                        bleInit(mBleDevice);
                    });
                } else {
                    EventBus.getDefault().post(ActionEvent.getInstance(BaseApplication.app.getString(R.string.ble_scan)));
                    EventBus.getDefault().post(new NewBleScanEvent(""));
                }

            } else {
                if (BleManager.getInstance().isConnected(mBleDevice)) {

                    if (bleDevice != null) {
                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode(serialNum, bleDevice);
                    }
                    isDialogDimiss();

                    RxTimeUtils.timer(200, aLong -> {
                        LogUtils.e("initBleScanAndConnect =    406bleInit()" + isAppScanOk);
                        bleInit(mBleDevice);
                    });
                } else {
                    bleConnerctedQuick();
                }
            }
        } else {
            if (isBleConnection()) {
                RxTimeUtils.timer(200, aLong -> {
                    LogUtils.e("initBleScanAndConnect =    422bleInit()" + isAppScanOk);
                    bleInit(mBleDevice);
                });
            } else {
                EventBus.getDefault().post(new NewBleScanEvent(""));
            }
        }

    }


    public void initBleAppScanAndConnect() {
        LogUtils.e(" 全局扫码 回来了 -》初始化扫描：" + serialNum);
        BleDevice bleDevice = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable(serialNum, BleDevice.class);

        List<BleDevice> bleDeviceList = BaseApplication.app.getBleDeviceList();
        boolean isFind = false;
        for (int i = 0; i < bleDeviceList.size(); i++) {
            BleDevice device = bleDeviceList.get(i);
            if (!TextUtils.isEmpty(device.getName()) && serialNum.equals(device.getName())) {
                mBleDevice = device;
                isFind = true;
            }
        }
        if (!isFind) {
            for (int i = 0; i < bleDeviceList.size(); i++) {
                BleDevice device = bleDeviceList.get(i);
                if (!TextUtils.isEmpty(device.getName()) && device.getName().contains("JH-iDoor-")) {
                    mBleDevice = device;
                }
            }
        }

        if (mBleDevice == null) {
            if (mContext != null) {
                ((BaseActivity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isDialogDimiss();
                    }
                });
            }

            EventBus.getDefault().post(ActionEvent.getInstance(BaseApplication.app.getString(R.string.not_find_ble)));
            LogUtils.e("tag", "null == mBleDevice");
            onDestroy();
        } else {
            if (BleManager.getInstance().isConnected(mBleDevice)) {
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode(serialNum, bleDevice);
                isDialogDimiss();
                LogUtils.e("我是已连接进来的");
                RxTimeUtils.timer(200, aLong -> {
                    LogUtils.e(" 全局扫码 回来了 -》初始化扫描： 495bleInit" + serialNum);
                    bleInit(mBleDevice);
                });

            } else {
                bleConnerctedQuick();
            }
        }
    }

    public void initBleAppScanAndConnectAdd() {

        BleDevice bleDevice = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable(serialNum, BleDevice.class);

        List<BleDevice> bleDeviceList = BaseApplication.app.getBleDeviceList();
        boolean isFind = false;
        for (int i = 0; i < bleDeviceList.size(); i++) {
            BleDevice device = bleDeviceList.get(i);
            if (!TextUtils.isEmpty(device.getName()) && serialNum.equals(device.getName())) {
                mBleDevice = device;
                isFind = true;
            }
        }
        if (!isFind) {
            for (int i = 0; i < bleDeviceList.size(); i++) {
                BleDevice device = bleDeviceList.get(i);
                if (!TextUtils.isEmpty(device.getName()) && device.getName().contains("JH-iDoor-")) {
                    mBleDevice = device;
                    LogUtils.e("我是选择初始化的设备jhidoor");
                }
            }
        }

        if (mBleDevice == null) {
            if (mContext != null) {
                ((BaseActivity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
            EventBus.getDefault().post(ActionEvent.getInstance(BaseApplication.app.getString(R.string.not_find_ble)));
            isAppScanOk = true;
        } else {
            if (BleManager.getInstance().isConnected(mBleDevice)) {
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode(serialNum, bleDevice);
                isDialogDimiss();
                try {
                    Thread.sleep(200);
                    LogUtils.e(" initBleAppScanAndConnectAdd 添加设备的全局化扫描 -》初始化扫描： 564bleInit" + serialNum);

                    bleInit(mBleDevice);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            } else {
                bleConnerctedQuick();
            }
        }
    }

    private void setUUID() {
        BluetoothGatt gatt = BleManager.getInstance().getBluetoothGatt(mBleDevice);

        if (gatt != null) {
            if (verifyCode != null && !TextUtils.isEmpty(verifyCode)) {
                for (BluetoothGattService service : gatt.getServices()) {
                    for (BluetoothGattCharacteristic localcharacteristic : service.getCharacteristics()) {
                        LogUtils.e("service:characteristic:" + localcharacteristic.getService().getUuid() + ":"
                                + localcharacteristic.getUuid());
                        if (localcharacteristic.getService().getUuid().toString().equals("fff88888-8888-8888-8888-666666666666")) {
                            serviceUuid = localcharacteristic.getService().getUuid().toString();
                            characteristicUuid = "fff88888-8888-8888-8888-777777777777";
                            readUuid = "fff88888-8888-8888-8888-555555555555";
                        }
                    }
                }

            } else {
                for (BluetoothGattService service : gatt.getServices()) {
                    for (BluetoothGattCharacteristic localcharacteristic : service.getCharacteristics()) {
                        LogUtils.e("service:characteristic:" + localcharacteristic.getService().getUuid() + ":"
                                + localcharacteristic.getUuid());
                        if (localcharacteristic.getService().getUuid().toString().equals("fff88888-8888-8888-8888-666666666666")) {
                            serviceUuid = localcharacteristic.getService().getUuid().toString();
                            characteristicUuid = "fff88888-8888-8888-8888-777777777777";
                            readUuid = "fff88888-8888-8888-8888-555555555555";
                        }
                    }
                }

            }
        }
    }

    public void bleConnect() {

        if (findActivity(mContext) != null) {
            if (((BaseActivity) mContext).dialogUtils != null) {
                ((BaseActivity) mContext).dialogUtils.showProgress(mContext, "Scanning", true);
            }
        }
        BleScanRuleConfig scanRuleConfig;
        if (itemsBean != null) {

            scanRuleConfig = new BleScanRuleConfig.Builder()
                    .setDeviceName(true, itemsBean.getDetails().getSerialNum(), "JH-iDoor-")
                    .setAutoConnect(true)
                    .setScanTimeOut(6000)
                    .build();
        } else {

            scanRuleConfig = new BleScanRuleConfig.Builder()
                    .setDeviceName(true, serialNum, "JH-iDoor-")
                    .setAutoConnect(true)
                    .setScanTimeOut(6000)
                    .build();
        }
        BleManager.getInstance().initScanRule(scanRuleConfig);
        LogUtils.e("bleConnect");
        BleManager.getInstance().
                scanAndConnect(new BleScanAndConnectCallback() {
                    @Override
                    public void onScanStarted(boolean success) {
                        LogUtils.e("开始扫描");

                    }

                    @Override
                    public void onScanning(BleDevice result) {
                        LogUtils.e("扫描到一个符合设备：" + result.getName());
                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode(serialNum, result);
                    }

                    @Override
                    public void onScanFinished(BleDevice scanResult) {
                        LogUtils.e("onScanFinished");
                        if (scanResult == null) {
                            gotoConnectFail(scanResult, null);
                        }
                    }

                    @Override
                    public void onStartConnect() {

                        gotoStartConnect();
                    }

                    @Override
                    public void onConnectFail(BleDevice bleDevice, BleException exception) {
                        gotoConnectFail(bleDevice, exception);
                    }


                    @Override
                    public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                        LogUtils.e("bleConnect onConnectSuccess");
                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode(serialNum, bleDevice);
                        gotoConnectSuccess(bleDevice, gatt, status);
                    }

                    @Override
                    public void onDisConnected(boolean isActiveDisConnected, BleDevice
                            device, BluetoothGatt gatt, int status) {
                        LogUtils.e("onDisConnected");
                        gotoDisConnected(isActiveDisConnected, device, gatt, status);
                    }
                });
    }

    private void bleConnerctedQuick() {
        try {
            if (findActivity(mContext) != null) {
                ((BaseActivity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((BaseActivity) mContext).dialogUtils.showProgress(mContext, "Scanning", true);

                    }
                });
            }
        } catch (Exception e) {

        }
        LogUtils.e("bleConnerctedQuick");
        BleManager.getInstance().connect(mBleDevice.getMac(), new BleGattCallback() {
            @Override
            public void onStartConnect() {
                gotoStartConnect();
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                gotoConnectFail(bleDevice, exception);
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode(serialNum, bleDevice);
                LogUtils.e("bleConnerctedQuick onConnectSuccess");
                if (null == mBleDevice) {
                    LogUtils.e("bleConnerctedQuick onConnectSuccess  null ==mBleDevice");
                    BleManager.getInstance().disconnect(bleDevice);
                } else {
                    LogUtils.e("bleConnerctedQuick onConnectSuccess  null ！=mBleDevice");
                    gotoConnectSuccess(bleDevice, gatt, status);
                }

            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {

                LogUtils.e("bleConnerctedQuick ---bleConnerctedQuick");
                gotoDisConnected(isActiveDisConnected, device, gatt, status);
            }
        });
    }

    public void toNowsleep(long time) {
        try {
            Thread.sleep(time);
            bleInit(mBleDevice);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void bleInit(BleDevice bleDevice) {


        if (AntiShake.check(bleDevice.getMac())) {
            LogUtils.e("开始订阅AntiShake 打断");
            return;
        } else {
            LogUtils.e("开始订阅");
        }

        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).remove("BLE_NotifyString");
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).remove("BLE_NotifyByte");
        mtuNum = 0;

        setUUID();

        if (!TextUtils.isEmpty(serviceUuid) && "fff88888-8888-8888-8888-666666666666".equals(serviceUuid)) {
            readUuid = "fff88888-8888-8888-8888-555555555555";
            LogUtils.e("开始订阅" + readUuid);
            bleIndicate(bleDevice);
        } else {
            LogUtils.e("开始订阅" + readUuid);
            bleIndicate(bleDevice);
        }
    }

    private int mtuNum = 0;

    public void bleIndicate(BleDevice bleDevice) {
        if (mtuNum == 0) {
            BleManager.getInstance().setMtu(bleDevice, 256, new BleMtuChangedCallback() {
                @Override
                public void onSetMTUFailure(BleException exception) {
                    if (exception.getCode() == 102) {
                        gotoConnectFail(mBleDevice, exception);
                    }
                }

                @Override
                public void onMtuChanged(int mtu) {
                    LogUtils.e("我是成功设置：" + mtu);
                    toNowsleep(200);
                    mtuNum = mtu;
                    bleNotify(bleDevice);
                }
            });
        } else if (mtuNum == 1) {
        } else {
            bleNotify(bleDevice);
        }
    }

    public void indede() {
        BleManager.getInstance().indicate(
                mBleDevice,
                serviceUuid,
                readUuid,
                new BleIndicateCallback() {
                    @Override
                    public void onIndicateSuccess() {

                    }

                    @Override
                    public void onIndicateFailure(BleException exception) {

                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        byte[] lastNotifyByte = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeBytes("BLE_NotifyByte", new byte[0]);
                        byte[] allNotifyByte = DeviceConnetcitonUtls2.byteMerger(lastNotifyByte, data);
                        String message = ConvertUtils.hexStringToString(HexUtil.formatHexString(allNotifyByte, true));
                        if (ConvertUtils.isValid(message)) {
                            message = message.replace("\u0000", "");
                            LogUtils.e("indedeBle_校验成功onCharacteristicChanged" + message);
                        }
                    }
                }
        );
    }

    public void bleNotify(BleDevice bleDevice) {

        //如果打断之后再重新连接  NOtifing  消息同步 直接清理
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).remove("BLE_NotifyString");
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).remove("BLE_NotifyByte");
        toNowsleep(200);

        LogUtils.e("notify  serviceUuid:" + serviceUuid +" readUuid："+readUuid);
        BluetoothGatt gatt = BleManager.getInstance().getBluetoothGatt(bleDevice);
        //打印uuid
        BluetoothGattCharacteristic localBluetoothGattCharacteristic = null;
        for (BluetoothGattService service : gatt.getServices()) {

            for (BluetoothGattCharacteristic localcharacteristic : service.getCharacteristics()) {
                LogUtils.e("service:characteristic:" + localcharacteristic.getService().getUuid() + ":"
                        + localcharacteristic.getUuid());
                if (localcharacteristic.getUuid().toString().equals("fff88888-8888-8888-8888-555555555555")) {
                    serviceUuid = localcharacteristic.getService().getUuid().toString();
                    localBluetoothGattCharacteristic = localcharacteristic;
                }
            }
        }


        BleManager.getInstance().notify2(
                bleDevice,
                serviceUuid,
                readUuid,
                localBluetoothGattCharacteristic,
                new BleNotifyCallback() {

                    @Override
                    public void onNotifySuccess() {
                        LogUtils.e("notify success");
                        isReset = true;
                        isAppScanOk = true;
                        if (TextUtils.isEmpty(DeviceConnetcitonUtls2.this.verifyCode)) {
                            EventBus.getDefault().post("Ble_Add_Device_NotifySuccessful");
                            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).remove("BLE_NotifyByte");

                            if (itemsBean != null) {
                                if (itemsBean.getDetails() != null) {
                                    LogUtils.e("Ble_Add_Device_NotifySuccessfulmtu===" + mtuNum);
                                    if (mtuNum > 200) {
                                        //开启同步
                                        LogUtils.e("Ble_Add_Device_NotifySuccessful   sendIotmtu===" + mtuNum);
                                        toNowsleep(200);

                                        sendIot();
                                    } else {
                                        LogUtils.e("Ble_Add_Device_NotifySuccessful  false  sendIotEmtu===" + mtuNum);
                                        mtuNum = 1;
                                        bleIndicate(bleDevice);
                                    }
                                }
                            }
                        } else {
                            //开启同步
                            sendIot();
                        }

                    }

                    @Override
                    public void onNotifyFailure(final BleException exception) {
                        LogUtils.e("onNotifyFailure" + exception.toString());
                        if (exception.getCode() == 102) {
                            if ("This device not connect!".equals(exception.getDescription())) {
                                gotoConnectFail(mBleDevice, exception);
                                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).remove("BLE_NotifyByte");


                            }
                        }

                    }


                    @Override
                    public void onCharacteristicChanged(byte[] data) {

                        byte[] lastNotifyByte = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeBytes("BLE_NotifyByte", new byte[0]);
                        byte[] allNotifyByte = DeviceConnetcitonUtls2.byteMerger(lastNotifyByte, data);
                        String message = ConvertUtils.hexStringToString(HexUtil.formatHexString(allNotifyByte, true));

                        if (ConvertUtils.isValid(message)) {
                            LogUtils.e("Ble_校验成功1 " + message);
                            message = message.replace("\u0000", "");
                            LogUtils.e("Ble_校验成功 " + message);
                            MMKV.mmkvWithID("juhuico",
                                    MMKV.MULTI_PROCESS_MODE).remove("BLE_NotifyString");
                            MMKV.mmkvWithID("juhuico",
                                    MMKV.MULTI_PROCESS_MODE).remove("BLE_NotifyByte");
                            try {

                                JSONObject jsonObject = JSON.parseObject(message);
                                if (jsonObject.containsKey("type")) {
                                    int type = jsonObject.getIntValue("type");
                                    String version;
                                    AliControlsBean iotReplyControls;
                                    switch (type) {
                                        case 113:
                                        case 112:
                                            iotReplyControls = GsonUtils.getInstance().fromJson(message, AliControlsBean.class);
                                            EventBus.getDefault().post(iotReplyControls);
                                            if (type == 113) {
                                                BaseApplication.iotMessage(message);
                                            }
                                            break;
                                        case 93:
                                            iotReplyControls = GsonUtils.getInstance().fromJson(message, AliControlsBean.class);
                                            EventBus.getDefault().post(iotReplyControls);
                                            if (jsonObject.containsKey("version")) {
                                                version = jsonObject.getString("version");
                                            }
                                            break;
                                        case 8:
                                            iotReplyControls = GsonUtils.getInstance().fromJson(message, AliControlsBean.class);
                                            EventBus.getDefault().post(iotReplyControls);
                                            if (jsonObject.containsKey("state")) {
                                                int state = jsonObject.getIntValue("state");
                                            }


                                            break;
                                        case 97:
                                        case 99:
                                        case 106:
                                            iotReplyControls = GsonUtils.getInstance().fromJson(message, AliControlsBean.class);
                                            if (iotReplyControls != null && iotReplyControls.getControls() != null) {
                                                ControlsBean temp = iotReplyControls.getControls().get(0);
                                                if (temp.getType() == 0) {
                                                    temp.setType(iotReplyControls.getType());
                                                }
                                            }
                                            EventBus.getDefault().post(iotReplyControls);
                                            if (jsonObject.containsKey("version")) {
                                                version = jsonObject.getString("version");
                                            }
                                            break;
                                        case 1:
                                            iotReplyControls = GsonUtils.getInstance().fromJson(message, AliControlsBean.class);
                                            LogUtils.e("type:"+type+"= sent sevice"+message);
                                            if ( iotReplyControls != null) {
                                                if (iotReplyControls.getControls() != null) {
                                                    ControlsBean temp = iotReplyControls.getControls().get(0);
                                                    if (temp.getType() == 0) {
                                                        temp.setType(iotReplyControls.getType());
                                                    }
                                                }
                                            }
                                            EventBus.getDefault().post(iotReplyControls);
                                            BaseApplication.iotMessage(message);


                                            break;

                                        case 666:
                                            LogUtils.e("666666");


                                            int statusType = jsonObject.getIntValue("statusType");
                                            if (statusType == 44805) {

                                                long nowTime = System.currentTimeMillis();
                                                long lastTime = MMKV.mmkvWithID("LinkConnetcition", MMKV.MULTI_PROCESS_MODE).getLong("now44805Time", 0);
                                                if ((nowTime - lastTime) > 1000 * 8) {

                                                    String lastMessage = MMKV.mmkvWithID("LinkConnetcition",
                                                            MMKV.MULTI_PROCESS_MODE).getString("now44805", "");
                                                    if (message.equals(lastMessage)) {
                                                        MMKV.mmkvWithID("LinkConnetcition",
                                                                MMKV.MULTI_PROCESS_MODE).putString("now44805", message);
                                                        MMKV.mmkvWithID("LinkConnetcition",
                                                                MMKV.MULTI_PROCESS_MODE).putLong("now44805Time", System.currentTimeMillis());

                                                        MyConfigStatus myConfigStatus = GsonUtils.getInstance().fromJson(message, MyConfigStatus.class);
                                                        EventBus.getDefault().post(myConfigStatus);
                                                        EventBus.getDefault().post("Ble_Add_Device_Successful");
                                                        EventBus.getDefault().post(ActionEvent.getInstance("Ble_Add_Device_Successful"));
                                                    } else {

                                                        MMKV.mmkvWithID("LinkConnetcition",
                                                                MMKV.MULTI_PROCESS_MODE).putString("now44805", message);
                                                        MMKV.mmkvWithID("LinkConnetcition",
                                                                MMKV.MULTI_PROCESS_MODE).putLong("now44805Time", System.currentTimeMillis());
                                                        MyConfigStatus myConfigStatus = GsonUtils.getInstance().fromJson(message, MyConfigStatus.class);
                                                        EventBus.getDefault().post(myConfigStatus);
                                                        EventBus.getDefault().post("Ble_Add_Device_Successful");
                                                        EventBus.getDefault().post(ActionEvent.getInstance("Ble_Add_Device_Successful"));
                                                    }


                                                }
                                            }
                                            break;
                                        case 1000:

                                            iotReplyControls = GsonUtils.getInstance().fromJson(message, AliControlsBean.class);
                                            EventBus.getDefault().post(iotReplyControls);
                                            break;

                                        //wifi列表
                                        case 107:
                                            WifiScanListBean wifiScanListBean = GsonUtils.getInstance().fromJson(message, WifiScanListBean.class);
                                            EventBus.getDefault().post(wifiScanListBean);

                                            break;
                                        case 103:
                                        case 109:
                                        case 115:
                                            iotReplyControls = GsonUtils.getInstance().fromJson(message, AliControlsBean.class);
                                            EventBus.getDefault().post(iotReplyControls);
                                            break;
                                    }


                                }

                            } catch (Exception e) {
                            }
                        } else {

                            MMKV.mmkvWithID("juhuico",
                                    MMKV.MULTI_PROCESS_MODE).encode("BLE_NotifyString", message);
                            MMKV.mmkvWithID("juhuico",
                                    MMKV.MULTI_PROCESS_MODE).encode("BLE_NotifyByte", allNotifyByte);

                        }

                    }
                }
        );
    }

    public static byte[] byteMerger(byte[] bt1, byte[] bt2) {
        byte[] bt3 = new byte[bt1.length + bt2.length];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
        return bt3;
    }

    public void bleTestWrite(BleDevice bleDevice, String serviceUUID, String characteristicUUID,
                             BlueteoothSend blueteoothSend) {
        if (bleDevice == null) {
            bleDevice = mBleDevice;
        }
        if (mBleDevice == null) {
            return;
        }


        LogUtils.e("Ble_send==" + blueteoothSend.toHexString());
        if (!BleManager.getInstance().isBlueEnable()) {
            if (findActivity(mContext) != null) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                ((BaseActivity) mContext).startActivityForResult(enableBtIntent, 1);
            }


            ToastUtils.show(Utils.getContext(), Utils.getContext().getString(R.string.ble_no_open));
        }

        if (!BleManager.getInstance().isConnected(bleDevice)) {
            ToastUtils.show(Utils.getContext(), Utils.getContext().getString(R.string.ble_no_connection));

            try {
                LogUtils.e("TAG", "未连接initBleScanAndConnect");
                initBleScanAndConnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        String temp = TextUtils.isEmpty(serviceUUID) ? serviceUuid : serviceUUID;
        String temp2 = TextUtils.isEmpty(characteristicUUID) ? characteristicUuid : characteristicUUID;
        BleManager.getInstance().write(
                bleDevice,
                temp,
                temp2,
                ConvertUtils.HexToByteArr(blueteoothSend.toHexString()),
                true,
                new BleWriteCallback() {

                    @Override
                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                        LogUtils.e("Ble_send==发送成功");

                    }

                    @Override
                    public void onWriteFailure(final BleException exception) {
                        LogUtils.e("bleTestWrite" + exception.toString());
                        if (BleManager.getInstance().isConnected(mBleDevice)) {
                            sendIot();
                        }


                    }
                });
    }

    public synchronized void bleNetWrite(String send) {

        LogUtils.e(loginfo + "Ble_send==" + send);

        if (!BleManager.getInstance().isBlueEnable()) {
            if (findActivity(mContext) == null) {
                return;
            }
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            ((BaseActivity) mContext).startActivityForResult(enableBtIntent, 1);
            ToastUtils.show(Utils.getContext(), Utils.getContext().getString(R.string.ble_no_open));
        }

        if (!BleManager.getInstance().isConnected(mBleDevice)) {
            ToastUtils.show(Utils.getContext(), Utils.getContext().getString(R.string.ble_no_connection));

            try {
                initBleScanAndConnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        if (mBleDevice == null) {
            return;
        }
        LogUtils.e("wrzInfo" + list.toString());
        BleManager.getInstance().write(
                mBleDevice,
                serviceUuid,
                characteristicUuid,
                ConvertUtils.HexToByteArr(ConvertUtils.str2HexStr(send)),
                new BleWriteCallback() {

                    @Override
                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                        LogUtils.e("bleNetWrite " + "Ble_send==发送成功" + "serviceUuid:" + serviceUuid +" WriteUuid："+characteristicUuid);

                        if (current == total) {
                            sendLog(send);
                        }
                    }

                    @Override
                    public void onWriteFailure(final BleException exception) {
                        LogUtils.e("bleNetWrite " + exception.toString() + "\n" + send + "serviceUuid:" + serviceUuid +" readUuid："+characteristicUuid);
                        if (exception.getCode() == 102) {
                            if ("gatt writeCharacteristic fail".equals(exception.getDescription())) {
                                LogUtils.e("bleNetWrite " + "尝试重发");
                                try {
                                    RxTimeUtils.timer(500, aLong -> {
                                        LogUtils.e("bleNetWrite " + "尝试重发500");


                                        WifiIotRequest wifiIotRequest = GsonUtils.getInstance().fromJson(send,
                                                WifiIotRequest.class);

                                        if (wifiIotRequest.getRetag() == null) {
                                            wifiIotRequest.setRetag(404);
                                            String sn = MMKV.mmkvWithID("juhuico",
                                                    MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "");
                                            wifiIotRequest.getMyVerify(wifiIotRequest.getDetailsId(), sn);
                                            bleNetWrite(GsonUtils.getInstance().toJson(wifiIotRequest));
                                        }

                                    });
                                } catch (Exception exception1) {

                                }
                            } else if ("This device not connect!".equals(exception.getDescription())) {
                                gotoConnectFail(mBleDevice, exception);

                            }

                        }
                    }
                });
    }

    public synchronized void bleNetWriteIsAdd(String send) {

        LogUtils.e(loginfo + "Ble_send==" + send);

        if (!BleManager.getInstance().isBlueEnable()) {
            if (findActivity(mContext) == null) {
                return;
            }
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            ((BaseActivity) mContext).startActivityForResult(enableBtIntent, 1);
            ToastUtils.show(Utils.getContext(), Utils.getContext().getString(R.string.ble_no_open));
        }

        if (!BleManager.getInstance().isConnected(mBleDevice)) {
            ToastUtils.show(Utils.getContext(), Utils.getContext().getString(R.string.ble_no_connection));

            try {
                initBleAppScanAndConnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        if (mBleDevice == null) {
            return;
        }
        LogUtils.e("wrzInfo" + list.toString());
        BleManager.getInstance().write(
                mBleDevice,
                serviceUuid,
                characteristicUuid,
                ConvertUtils.HexToByteArr(ConvertUtils.str2HexStr(send)),
                new BleWriteCallback() {

                    @Override
                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                        LogUtils.e("bleNetWrite " + "Ble_send==发送成功" + "serviceUuid:" + serviceUuid +" readUuid："+characteristicUuid);

                        if (current == total) {
                            sendLog(send);
                        }
                    }

                    @Override
                    public void onWriteFailure(final BleException exception) {
                        LogUtils.e("bleNetWrite " + exception.toString() + "\n" + send + "serviceUuid:" + serviceUuid +" readUuid："+characteristicUuid);
                        if (exception.getCode() == 102) {
                            if ("gatt writeCharacteristic fail".equals(exception.getDescription())) {
                                LogUtils.e("bleNetWrite " + "尝试重发");
                                try {
                                    RxTimeUtils.timer(500, aLong -> {
                                        LogUtils.e("bleNetWrite " + "尝试重发500");


                                        WifiIotRequest wifiIotRequest = GsonUtils.getInstance().fromJson(send,
                                                WifiIotRequest.class);

                                        if (wifiIotRequest.getRetag() == null) {
                                            wifiIotRequest.setRetag(404);
                                            String sn = MMKV.mmkvWithID("juhuico",
                                                    MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "");
                                            wifiIotRequest.getMyVerify(wifiIotRequest.getDetailsId(), sn);
                                            bleNetWrite(GsonUtils.getInstance().toJson(wifiIotRequest));
                                        }

                                    });
                                } catch (Exception exception1) {

                                }
                            } else if ("This device not connect!".equals(exception.getDescription())) {
                                gotoConnectFail(mBleDevice, exception);

                            }

                        }
                    }
                });
    }

    public synchronized void bleNetWriteMtu20(String send) {

        LogUtils.e(loginfo + "Ble_send==" + send);

        if (!BleManager.getInstance().isBlueEnable()) {
            if (findActivity(mContext) != null) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                ((BaseActivity) mContext).startActivityForResult(enableBtIntent, 1);
            }
            ToastUtils.show(Utils.getContext(), Utils.getContext().getString(R.string.ble_no_open));
        }

        if (!BleManager.getInstance().isConnected(mBleDevice)) {
            ToastUtils.show(Utils.getContext(), Utils.getContext().getString(R.string.ble_no_connection));

            try {
                initBleScanAndConnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        if (mBleDevice == null) {
            return;
        }
        if (!list.contains(send)) {
            list.addLast(send);
            mHandler.sendEmptyMessage(1);
        }
    }


    private void gotoStartConnect() {
        LogUtils.e("开始连接");
        EventBus.getDefault().post(ActionEvent.getInstance(BaseApp.getContext().getString(R.string.In_connection)));
    }

    public void gotoConnectFail(BleDevice bleDevice, BleException exception) {

        isReset = false;
        isAppScanOk = true;
        mtuNum = 0;


        try {
            LogUtils.e("连接失败" + bleDevice.getName());
        } catch (Exception e) {

        }
        EventBus.getDefault().post(ActionEvent.getInstance(BaseApp.getContext().getString(R.string.connection_failed)));
        BaseApplication.getApp().clearBleDevice();
        isDialogDimiss();
    }

    public void gotoConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
        isDialogDimiss();
        mBleDevice = bleDevice;
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                EventBus.getDefault().post(ActionEvent.getInstance(BaseApp.getContext().getString(R.string.On_line)));
                for (BluetoothGattService service : gatt.getServices()) {
                    for (BluetoothGattCharacteristic localcharacteristic : service.getCharacteristics()) {
                        LogUtils.e("service:characteristic:" + localcharacteristic.getService().getUuid() + ":"
                                + localcharacteristic.getUuid());
                        if (localcharacteristic.getUuid().toString().equals("fff88888-8888-8888-8888-777777777777")) {
                            serviceUuid = localcharacteristic.getService().getUuid().toString();
                            characteristicUuid = localcharacteristic.getUuid().toString();
                        }
                    }
                }
                LogUtils.e("我是连接成功进来的");
                bleInit(bleDevice);


            }
        }, 500);
    }

    public void isDialogDimiss() {
        if (findActivity(mContext) != null) {
            if (((BaseActivity) findActivity(mContext)).dialogUtils != null) {
                ((BaseActivity) findActivity(mContext)).dialogUtils.dismissProgress();
            }
        }
    }


    public Activity findActivity(Context context) {
        // 对Context类型进行判断，如果是ContextWrapper则继续获取，否则判断context是否是activity，不是则返回null
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public void gotoDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
        LogUtils.e("ble onDisConnected status=" + status + "isActiveDisConnected==" + isActiveDisConnected);
        isReset = false;
        isAppScanOk = true;
        mtuNum = 0;
        if (!isActiveDisConnected) {
            ToastUtils.show(Utils.getContext(), Utils.getContext().getString(R.string.bleDisconnect));
            EventBus.getDefault().post(ActionEvent.getInstance(BaseApp.getContext().getString(R.string.connection_failed)));
            ObserverManager.getInstance().notifyObserver(device);

        }

    }

    public void sendIot() {
        if (itemsBean != null) {
            if (itemsBean.getDetails() != null) {
                WifiIotRequest wifiIotRequest = new WifiIotRequest();
                wifiIotRequest.getMyVerify("" + itemsBean.getDetails().getId(),
                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""));
                wifiIotRequest.setType(7);
                if (itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 101) {
                    wifiIotRequest.setsM(101);
                }
                bleNetWrite(GsonUtils.getInstance().toJson(wifiIotRequest));
            }
        }
    }

    public boolean isBleConnection() {
        if (null == mBleDevice) {
            return false;
        }
        return BleManager.getInstance().isConnected(mBleDevice);
    }

    @Override
    public void disConnected(BleDevice bleDevice) {
        BleManager.getInstance().disconnect(bleDevice);
    }

    public void onDisconnect() {
        mtuNum = 0;
        LogUtils.e("ble 停止连接onDisconnect");

        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).remove("BLE_NotifyString");
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).remove("BLE_NotifyByte");

        if (isBleConnection()) {
            if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
                BleManager.getInstance().cancelScan();
            }

            if (null != mBleDevice) {
                BleManager.getInstance().stopNotify(mBleDevice, serviceUuid, readUuid);
                BleManager.getInstance().removeNotifyCallback(mBleDevice, readUuid);
                BleManager.getInstance().clearCharacterCallback(mBleDevice);
                BleManager.getInstance().removeConnectGattCallback(mBleDevice);
                BleManager.getInstance().removeMtuChangedCallback(mBleDevice);
                BleManager.getInstance().removeRssiCallback(mBleDevice);
                BleManager.getInstance().removeWriteCallback(mBleDevice, characteristicUuid);

                BleManager.getInstance().disconnect(mBleDevice);
                try {
                    BluetoothDevice device = mBleDevice.getDevice();
                    if (device != null) {
                        ClsUtils.cancelBondProcess(device.getClass(), device);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtils.e("ble 停止连接onDisconnect null != mBleDevice");
            } else {
                LogUtils.e("ble 停止连接onDisconnect null == mBleDevice");
            }


            EventBus.getDefault().post(ActionEvent.getInstance(BaseApp.getContext().getString(R.string.connection_failed)));
            if (isBleConnection()) {
                List<BluetoothDevice> allConnectedDevice = BleManager.getInstance().getBluetoothManager().getConnectedDevices(7);
                for (BluetoothDevice device : allConnectedDevice) {
                    BleDevice tempDevice = new BleDevice(device, 0, null, 0);
                    BleManager.getInstance().disconnect(tempDevice);
                }
                List<BleDevice> allConnectedDeviceTemp = BleManager.getInstance().getAllConnectedDevice();
                for (BleDevice device : allConnectedDeviceTemp) {
                    BleManager.getInstance().disconnect(device);
                }
            }
        } else {

            List<BleDevice> allConnectedDeviceTemp = BleManager.getInstance().getAllConnectedDevice();
            for (BleDevice device : allConnectedDeviceTemp) {
                BleManager.getInstance().disconnect(device);
            }
        }
        list.clear();
        isReset = false;
        isAppScanOk = true;

        mHandler.removeCallbacksAndMessages(null);
        BleManager.getInstance().disconnectAllDevice();
        try {
            if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
                BleManager.getInstance().cancelScan();
            }
            BleManager.getInstance().destroy();
        } catch (Exception e) {
        }
    }

    public void onDestroy() {

        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).remove("BLE_NotifyString");
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).remove("BLE_NotifyByte");
        RxTimeUtils.cancel();
        mContext = null;
        LogUtils.e(loginfo + "ble onDestroy");
        list.clear();
        isReset = false;
        isAppScanOk = true;
        mHandler.removeCallbacksAndMessages(null);
        manager = null;
        mtuNum = 0;
        if (null != mBleDevice) {
            BleManager.getInstance().disconnect(mBleDevice);
            BleManager.getInstance().clearCharacterCallback(mBleDevice);
            BleManager.getInstance().removeConnectGattCallback(mBleDevice);
            BleManager.getInstance().removeMtuChangedCallback(mBleDevice);
            BleManager.getInstance().removeRssiCallback(mBleDevice);
            BleManager.getInstance().removeWriteCallback(mBleDevice, characteristicUuid);

            BleManager.getInstance().removeNotifyCallback(mBleDevice, readUuid);
            try {
                BluetoothDevice device = mBleDevice.getDevice();
                if (device != null) {
                    ClsUtils.cancelBondProcess(device.getClass(), device);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            LogUtils.e("ble 停止连接onDisconnect null != mBleDevice");
        } else {
            LogUtils.e("ble 停止连接onDisconnect null == mBleDevice");
            List<BleDevice> allConnectedDeviceTemp = BleManager.getInstance().getAllConnectedDevice();
            for (BleDevice device : allConnectedDeviceTemp) {
                BleManager.getInstance().disconnect(device);
            }
        }
        BleManager.getInstance().disconnectAllDevice();
        ObserverManager.getInstance().deleteObserver(this);
        mBleDevice = null;
        try {
            if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
                BleManager.getInstance().cancelScan();
            }
            BleManager.getInstance().destroy();
        } catch (Exception e) {
        }
    }


    public BleDevice getmBleDevice() {
        return mBleDevice;
    }

    public void setmBleDevice(BleDevice result) {
        this.mBleDevice = result;
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isReset) {
                switch (msg.what) {
                    case 1:
                        if (isSendOk) {
                            if (list.isEmpty()) {

                            } else {

                                isSendOk = false;
                                String temp = (String) list.removeFirst();
                                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).remove("BLE_WriteByte");
                                synchronized (this) {
                                    try {
                                        BleManager.getInstance().write(
                                                mBleDevice,
                                                serviceUuid,
                                                characteristicUuid,
                                                ConvertUtils.HexToByteArr(ConvertUtils.str2HexStr(temp)),
                                                new BleWriteCallback() {

                                                    @Override
                                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {

                                                        //拼接已写入的分包数据
                                                        byte[] lastNotifyByte = MMKV.mmkvWithID("juhuico",
                                                                MMKV.MULTI_PROCESS_MODE).decodeBytes("BLE_WriteByte",
                                                                new byte[0]);
                                                        byte[] allNotifyByte = DeviceConnetcitonUtls2.byteMerger(lastNotifyByte, justWrite);
                                                        String message = ConvertUtils.hexStringToString(HexUtil.formatHexString(allNotifyByte, true));
                                                        message = message.replaceAll("\ufffd\ufffd", "");
                                                        if (ConvertUtils.isValid(message)) {


                                                            LogUtils.e("Ble_send==校验成功 准备下一条" + message);
                                                            MMKV.mmkvWithID("juhuico",
                                                                    MMKV.MULTI_PROCESS_MODE).remove("BLE_WriteByte");
                                                            isSendOk = true;
                                                            mHandler.sendEmptyMessageDelayed(1, 0);
                                                            sendLog(temp);


                                                        } else {
                                                            MMKV.mmkvWithID("juhuico",
                                                                    MMKV.MULTI_PROCESS_MODE).encode("BLE_WriteByte", allNotifyByte);
                                                        }
                                                    }

                                                    @Override
                                                    public void onWriteFailure(final BleException exception) {
                                                        isSendOk = true;
                                                        mHandler.sendEmptyMessage(1);
                                                        LogUtils.e(loginfo + "onWriteFailure " + exception.toString() + " serviceUuid=" + serviceUuid +
                                                                "  characteristicUuid=" + characteristicUuid);
                                                        LogUtils.e(loginfo + "onWriteFailure send=" + temp);

                                                        if (BleManager.getInstance().isConnected(mBleDevice)) {
                                                            LogUtils.e("initBleScanAndConnect() BleManager.getInstance().isConnected(mBleDevice)" +
                                                                    BleManager.getInstance().isConnected(mBleDevice));
                                                            if ("This device not connect!".equals(exception.getDescription())) {
                                                                LogUtils.e("我是发送失败重连" + BleManager.getInstance().isConnected(mBleDevice));
                                                            }

                                                        } else {
                                                            LogUtils.e("BleManager.getInstance().isConnected(mBleDevice)" +
                                                                    BleManager.getInstance().isConnected(mBleDevice));
                                                            if ("Gatt Exception Occurred!".equals(exception.getDescription())) {
                                                                EventBus.getDefault().post(ActionEvent.getInstance("scanBleOk"));
                                                            }


                                                        }

                                                    }
                                                });
                                    } catch (Exception e) {

                                    }

                                }


                            }
                        }
                        break;
                }
            }

        }
    };
}
