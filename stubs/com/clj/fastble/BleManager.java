// Stand-in for FastBle 2.4 as modified for this app (com.clj.fastble), not served: no Bluetooth here; only the members this app calls.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleIndicateCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanAndConnectCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Bluetooth is off here (there is no radio), so isBlueEnable() is false, a scan ends at once with
 * nothing found, a connect fails, and no device is ever connected: writes, notify, indicate and MTU
 * requests fail with "This device not connect!" as FastBle reports it. Callbacks come on the main
 * thread, as FastBle delivers them. What the app sends is kept: {@link #written} holds the byte[]s
 * written per characteristic UUID, {@link #connectRequests} the MACs it asked to connect to.
 * <p>
 * With a {@link #peripheral} in range Bluetooth is on: scanAndConnect finds it (by the scan rule's
 * names) and connects, MTU and notify succeed, and each write to it is answered with the
 * notifications it returns for those bytes, delivered to the notify callback.
 */
public class BleManager {
    private static final String NOT_ENABLED = "Bluetooth not enable!";
    private static final String NOT_CONNECTED = "This device not connect!";

    public static final Map<String, List<byte[]>> written = Collections.synchronizedMap(new LinkedHashMap<>());
    public static final List<String> connectRequests = Collections.synchronizedList(new ArrayList<>());

    /** A Bluetooth device in range, answering what is written to it. */
    public interface Peripheral {
        String name();

        String mac();

        /** The notification the device sends back for these written bytes, or null for none. */
        byte[] answer(byte[] written);
    }

    public static volatile Peripheral peripheral;

    private static final BleManager instance = new BleManager();
    private BleDevice connected;
    private BluetoothGatt gatt;
    private BleNotifyCallback notifyCallback;

    private Application context;
    private BleScanRuleConfig scanRuleConfig;
    private Handler mainHandler;
    private boolean enableLog;
    private int reConnectCount;
    private long reConnectInterval;
    private int splitWriteNum = 20;
    private long connectOverTime = 10000;
    private int operateTimeout = 5000;

    public static BleManager getInstance() {
        return instance;
    }

    public void init(Application app) {
        context = app;
    }

    public BleManager enableLog(boolean enable) {
        enableLog = enable;
        return this;
    }

    public BleManager setReConnectCount(int count, long interval) {
        reConnectCount = count;
        reConnectInterval = interval;
        return this;
    }

    public BleManager setSplitWriteNum(int num) {
        splitWriteNum = num;
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        connectOverTime = time;
        return this;
    }

    public BleManager setOperateTimeout(int timeout) {
        operateTimeout = timeout;
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRuleConfig = config;
    }

    public BluetoothManager getBluetoothManager() {
        return context == null ? null : (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    }

    public boolean isBlueEnable() {
        return peripheral != null;
    }

    public BleScanState getScanSate() {
        return BleScanState.STATE_IDLE;
    }

    public void scan(final BleScanCallback callback) {
        post(() -> {
            callback.onScanStarted(false);
            callback.onScanFinished(new ArrayList<>());
        });
    }

    public void scanAndConnect(final BleScanAndConnectCallback callback) {
        Peripheral in = peripheral;
        if (in == null || !wanted(in.name())) {
            post(() -> {
                callback.onScanStarted(in != null);
                callback.onScanFinished(null);
            });
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(in.mac());
        BleDevice found = new BleDevice(device, -50, null, 0);
        connectRequests.add(in.mac());
        post(() -> {
            callback.onScanStarted(true);
            callback.onScanning(found);
            callback.onScanFinished(found);
            callback.onStartConnect();
            connected = found;
            gatt = device.connectGatt(context, false, new BluetoothGattCallback() {
            });
            callback.onConnectSuccess(found, gatt, 0);
        });
    }

    private boolean wanted(String name) {
        String[] names = scanRuleConfig == null ? null : scanRuleConfig.getDeviceNames();
        if (names == null || names.length == 0) {
            return true;
        }
        for (String n : names) {
            if (n != null && name.contains(n)) {
                return true;
            }
        }
        return false;
    }

    private boolean isPeripheral(BleDevice bleDevice) {
        return connected != null && bleDevice != null && connected.getMac().equals(bleDevice.getMac());
    }

    public void cancelScan() {
    }

    public BluetoothGatt connect(String mac, BleGattCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BleDevice bleDevice = new BleDevice(adapter == null ? null : adapter.getRemoteDevice(mac), 0, null, 0);
        return connect(bleDevice, callback);
    }

    public BluetoothGatt connect(final BleDevice bleDevice, final BleGattCallback callback) {
        connectRequests.add(bleDevice == null ? null : bleDevice.getMac());
        post(() -> callback.onConnectFail(bleDevice, new BleException(BleException.ERROR_CODE_OTHER, NOT_ENABLED)));
        return null;
    }

    public boolean isConnected(BleDevice bleDevice) {
        return isPeripheral(bleDevice);
    }

    public List<BleDevice> getAllConnectedDevice() {
        List<BleDevice> list = new ArrayList<>();
        if (connected != null) {
            list.add(connected);
        }
        return list;
    }

    public BluetoothGatt getBluetoothGatt(BleDevice bleDevice) {
        return isPeripheral(bleDevice) ? gatt : null;
    }

    public void write(BleDevice bleDevice, String uuidService, String uuidWrite, byte[] data, BleWriteCallback callback) {
        write(bleDevice, uuidService, uuidWrite, data, true, callback);
    }

    public void write(BleDevice bleDevice, String uuidService, String uuidWrite, byte[] data, boolean split,
                      final BleWriteCallback callback) {
        synchronized (written) {
            List<byte[]> list = written.get(uuidWrite);
            if (list == null) {
                list = new ArrayList<>();
                written.put(uuidWrite, list);
            }
            list.add(data);
        }
        Peripheral in = peripheral;
        if (in != null && isPeripheral(bleDevice)) {
            post(() -> {
                callback.onWriteSuccess(1, 1, data);
                byte[] answer = in.answer(data);
                if (answer != null && notifyCallback != null) {
                    notifyCallback.onCharacteristicChanged(answer);
                }
            });
            return;
        }
        post(() -> callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, NOT_CONNECTED)));
    }

    public void notify(BleDevice bleDevice, String uuidService, String uuidNotify, final BleNotifyCallback callback) {
        if (isPeripheral(bleDevice)) {
            notifyCallback = callback;
            post(callback::onNotifySuccess);
            return;
        }
        post(() -> callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_OTHER, NOT_CONNECTED)));
    }

    public void notify2(BleDevice bleDevice, String uuidService, String uuidNotify,
                        BluetoothGattCharacteristic characteristic, BleNotifyCallback callback) {
        notify(bleDevice, uuidService, uuidNotify, callback);
    }

    public void indicate(BleDevice bleDevice, String uuidService, String uuidIndicate, final BleIndicateCallback callback) {
        post(() -> callback.onIndicateFailure(new BleException(BleException.ERROR_CODE_OTHER, NOT_CONNECTED)));
    }

    public boolean stopNotify(BleDevice bleDevice, String uuidService, String uuidNotify) {
        return false;
    }

    public void setMtu(BleDevice bleDevice, int mtu, final BleMtuChangedCallback callback) {
        if (isPeripheral(bleDevice)) {
            post(() -> callback.onMtuChanged(mtu));
            return;
        }
        post(() -> callback.onSetMTUFailure(new BleException(BleException.ERROR_CODE_OTHER, NOT_CONNECTED)));
    }

    public void disconnect(BleDevice bleDevice) {
        if (isPeripheral(bleDevice)) {
            disconnectAllDevice();
        }
    }

    public void disconnectAllDevice() {
        connected = null;
        gatt = null;
        notifyCallback = null;
    }

    public void destroy() {
    }

    public void clearCharacterCallback(BleDevice bleDevice) {
    }

    public void removeConnectGattCallback(BleDevice bleDevice) {
    }

    public void removeMtuChangedCallback(BleDevice bleDevice) {
    }

    public void removeRssiCallback(BleDevice bleDevice) {
    }

    public void removeNotifyCallback(BleDevice bleDevice, String uuidNotify) {
    }

    public void removeWriteCallback(BleDevice bleDevice, String uuidWrite) {
    }

    private synchronized void post(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }
}
