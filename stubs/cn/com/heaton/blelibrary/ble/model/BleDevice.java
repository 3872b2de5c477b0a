// Stand-in for Android-BLE 3.x (cn.com.heaton.blelibrary), not served: no Bluetooth here; only the members this app uses.
package cn.com.heaton.blelibrary.ble.model;

public class BleDevice {
    private final String bleAddress;
    private final String bleName;

    public BleDevice(String address, String name) {
        this.bleAddress = address;
        this.bleName = name;
    }

    @Override
    public String toString() {
        return "BleDevice{bleAddress='" + bleAddress + "', bleName='" + bleName + "'}";
    }
}
