// Stand-in for Android-BLE 3.x (cn.com.heaton.blelibrary), not served: no Bluetooth here; only the members this app uses.
package cn.com.heaton.blelibrary.ble.callback.wrapper;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import cn.com.heaton.blelibrary.ble.model.BleDevice;

/** Receives every event of the library; each method does nothing unless overridden. */
public abstract class BleWrapperCallback<T extends BleDevice> {
    public void onChanged(T device, BluetoothGattCharacteristic characteristic) {
    }

    public void onServicesDiscovered(T device, BluetoothGatt gatt) {
    }

    public void onWriteSuccess(T device, BluetoothGattCharacteristic characteristic) {
    }

    public void onConnectionChanged(T device) {
    }

    public void onStop() {
    }

    public void onLeScan(T device, int rssi, byte[] scanRecord) {
    }

    public void onNotifySuccess(T device) {
    }

    public void onNotifyFailed(T device, int failedCode) {
    }

    public void onNotifyCanceled(T device) {
    }

    public void onReady(T device) {
    }

    public void onDescWriteSuccess(T device, BluetoothGattDescriptor descriptor) {
    }

    public void onDescWriteFailed(T device, int failedCode) {
    }

    public void onDescReadFailed(T device, int failedCode) {
    }

    public void onDescReadSuccess(T device, BluetoothGattDescriptor descriptor) {
    }

    public void onMtuChanged(T device, int mtu, int status) {
    }

    public void onReadSuccess(T device, BluetoothGattCharacteristic characteristic) {
    }
}
