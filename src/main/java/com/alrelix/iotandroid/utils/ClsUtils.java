/*
 * Calls BluetoothDevice's hidden cancelBondProcess through reflection and turns its Boolean result
 * into a plain boolean.
 */
package com.alrelix.iotandroid.utils;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/**
 * 蓝牙配对的隐藏方法(反射调用)
 */
public class ClsUtils {

    /**
     * 取消正在进行的配对 (BluetoothDevice.cancelBondProcess)
     */
    public static boolean cancelBondProcess(Class<?> btClass, BluetoothDevice device) throws Exception {
        // getMethod finds only public methods; if it is absent, NoSuchMethodException goes to the
        // caller.
        Method cancelBondProcessMethod = btClass.getMethod("cancelBondProcess");
        Boolean returnValue = (Boolean) cancelBondProcessMethod.invoke(device);
        // A null result counts as false.
        return returnValue != null && returnValue;
    }
}
