/*
 * Connection states a transport reports to onConnectionStatus.
 */
package com.aliyun.isoc.aps;

/**
 * 枚举连接状态
 */
public enum DASConnectionStatus {
    DAS_CONNECTION_DISCONNECTED,

    DAS_CONNECTION_CONNECTED,
}
