// Stand-in for FastBle 2.4 as modified for this app (com.clj.fastble), not served: no Bluetooth here; only the members this app calls.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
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
 * By default Bluetooth is off here (there is no radio), so isBlueEnable() is false, a scan ends at
 * once with nothing found, a connect fails, and no device is ever connected: writes, notify,
 * indicate and MTU requests fail with "This device not connect!" as FastBle reports it. A run or a
 * test can turn Bluetooth on ({@link #bluetoothOn}) and put a device in range ({@link #inRange}):
 * a scan whose name rule it passes finds it, connects to it, and then MTU, notify and writes on it
 * succeed; what is written to it goes to the device, and its answers come back as notifications.
 * Callbacks come on the main thread, as FastBle delivers them. What the app sends is kept:
 * {@link #written} holds the byte[]s written per characteristic UUID, {@link #connectRequests} the
 * MACs it asked to connect to.
 */
public class BleManager {
    private static final String NOT_ENABLED = "Bluetooth not enable!";
    private static final String NOT_CONNECTED = "This device not connect!";

    public static final Map<String, List<byte[]>> written = Collections.synchronizedMap(new LinkedHashMap<>());
    public static final List<String> connectRequests = Collections.synchronizedList(new ArrayList<>());

    private static final BleManager instance = new BleManager();

    /** A device in range: its advertised name, its MAC, and what it answers to the bytes written
     * to it (notifications; null or empty for none). */
    public static class Peripheral {
        public final String name;
        public final String mac;
        public final java.util.function.Function<byte[], byte[]> answer;

        public Peripheral(String name, String mac, java.util.function.Function<byte[], byte[]> answer) {
            this.name = name;
            this.mac = mac;
            this.answer = answer;
        }
    }

    /** The switch: the phone's Bluetooth is on. */
    public static volatile boolean bluetoothOn;
    /** The device in range, or null. */
    public static volatile Peripheral inRange;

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
        return bluetoothOn;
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
        post(() -> {
            Peripheral p = inRange;
            if (!bluetoothOn || p == null || (scanRuleConfig != null && !scanRuleConfig.matches(p.name))) {
                callback.onScanStarted(bluetoothOn);
                callback.onScanFinished(null);
                return;
            }
            callback.onScanStarted(true);
            // As FastBle's scan-and-connect: the match ends the scan (no onScanning), then connects.
            BleDevice device = deviceOf(p);
            callback.onScanFinished(device);
            connectRequests.add(p.mac);
            callback.onStartConnect();
            connected = device;
            callback.onConnectSuccess(device, getBluetoothGatt(device), 0);
        });
    }

    private BleDevice deviceOf(Peripheral p) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BleDevice device = new BleDevice(adapter == null ? null : adapter.getRemoteDevice(p.mac), -50, null, 0);
        device.advertisedName = p.name;
        return device;
    }

    private boolean isInRange(BleDevice device) {
        Peripheral p = inRange;
        return bluetoothOn && p != null && device != null && p.mac.equals(device.getMac());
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
        if (isInRange(bleDevice)) {
            post(() -> {
                callback.onStartConnect();
                connected = bleDevice;
                callback.onConnectSuccess(bleDevice, getBluetoothGatt(bleDevice), 0);
            });
            return getBluetoothGatt(bleDevice);
        }
        post(() -> callback.onConnectFail(bleDevice, new BleException(BleException.ERROR_CODE_OTHER, NOT_ENABLED)));
        return null;
    }

    public boolean isConnected(BleDevice bleDevice) {
        BleDevice c = connected;
        return c != null && bleDevice != null && isInRange(bleDevice) && c.getMac().equals(bleDevice.getMac());
    }

    public List<BleDevice> getAllConnectedDevice() {
        List<BleDevice> list = new ArrayList<>();
        if (connected != null && isConnected(connected)) {
            list.add(connected);
        }
        return list;
    }

    /** The GATT client of the connected device (Android's own, with no services discovered). */
    public BluetoothGatt getBluetoothGatt(BleDevice bleDevice) {
        if (!isConnected(bleDevice) || bleDevice.getDevice() == null) {
            return null;
        }
        if (gatt == null) {
            gatt = bleDevice.getDevice().connectGatt(context, false, new android.bluetooth.BluetoothGattCallback() {
            });
        }
        return gatt;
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
        if (isConnected(bleDevice)) {
            Peripheral p = inRange;
            post(() -> {
                callback.onWriteSuccess(1, 1, data);
                byte[] answer = p.answer == null ? null : p.answer.apply(data);
                BleNotifyCallback listener = notifyCallback;
                if (answer != null && answer.length > 0 && listener != null) {
                    listener.onCharacteristicChanged(answer);
                }
            });
            return;
        }
        post(() -> callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, NOT_CONNECTED)));
    }

    public void notify(BleDevice bleDevice, String uuidService, String uuidNotify, final BleNotifyCallback callback) {
        if (isConnected(bleDevice)) {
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
        if (isConnected(bleDevice)) {
            post(() -> callback.onMtuChanged(mtu));
            return;
        }
        post(() -> callback.onSetMTUFailure(new BleException(BleException.ERROR_CODE_OTHER, NOT_CONNECTED)));
    }

    public void disconnect(BleDevice bleDevice) {
        if (bleDevice != null && connected != null && connected.getMac().equals(bleDevice.getMac())) {
            disconnectAllDevice();
        }
    }

    public void disconnectAllDevice() {
        connected = null;
        notifyCallback = null;
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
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
