package com.alrelix.iotandroid.bean.domain.bluetooth;

/**
 * @class: BluetoothFooter
 * @description: 自定义协议尾
 */
public class BluetoothFooter {
    int footer;//标志码
}
