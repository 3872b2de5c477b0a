/*
 * Callbacks a transport delivers: connection state changes and received message payloads.
 */
package com.aliyun.isoc.aps;

/**
 * DASClient 回调方式
 */
public interface DASConnectionClient {
    boolean onConnectionStatus(DASConnectionStatus status);

    boolean onMessage(byte[] data);
}
