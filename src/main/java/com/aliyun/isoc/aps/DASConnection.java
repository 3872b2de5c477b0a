/*
 * Publish/subscribe transport that DASClient uses to send and receive topic messages.
 */
package com.aliyun.isoc.aps;

/**
 * 对发布订阅行为进行封装
 */
public interface DASConnection {
    boolean publish(String topic, byte[] data);
    boolean subscribe(String topic, DASConnectionClient client);
}
