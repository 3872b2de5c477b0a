package com.alrelix.iotandroid.bean.domain.bluetooth;

/**
 * @class: BluetoothHeader
 * @description: 自定义协议
 */
public class BluetoothHeader {
    int header;//标志码
    short length;//长度大于0为有数据 等于零没有数据
}
