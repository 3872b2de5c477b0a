/*
 * Collects incoming byte chunks in a fixed 2048-byte buffer and splits them into packets ended by
 * a zero byte, returning a packet only if it parses as JSON. Callers add data with merge and then
 * call getNextPacket. Each call removes one ended packet and moves the remaining bytes to the
 * front. getNextPacket returns null both when no zero byte is buffered and when the packet it
 * removed is not valid JSON. All public methods synchronize on the instance.
 */
package com.alrelix.iotandroid.utils.DeviceConnectionUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.zhpan.idea.utils.LogUtils;

import java.nio.charset.StandardCharsets;

// 数据池类
public class ByteBufferPool {

    private byte[] buffer;
    private int position;
    private static final int MAX_CAPACITY = 2048;

    public ByteBufferPool() {
        buffer = new byte[MAX_CAPACITY];
        position = 0;
    }

    // 合并数据到池中
    public synchronized void merge(byte[] data) {
        if (data == null || data.length == 0) return;

        // A chunk that would overflow drops the data already buffered as well as itself; e.g. 2000
        // bytes held plus 100 incoming exceeds 2048, so position becomes 0.
        if (position + data.length > MAX_CAPACITY) {
            // 容量不足，清空池
            clear();
            return;
        }

        System.arraycopy(data, 0, buffer, position, data.length);
        position += data.length;
    }

    // 获取下一个完整的包
    public synchronized String getNextPacket() {
        int end = -1;
        for (int i = 0; i < position; i++) {
            if (buffer[i] == 0) {  // 找到分隔符
                end = i;
                break;
            }
        }

        if (end == -1) {
            return null;  // 没有完整的包
        }

        // A zero byte at index 0 yields an empty packet, which isValidJson rejects.
        byte[] packetData = new byte[end];
        System.arraycopy(buffer, 0, packetData, 0, end);

        // The +1 skips the zero byte; with position 10 and the zero byte at index 3, remaining is
        // 6 and bytes 4..9 move to 0..5.
        int remaining = position - (end + 1);
        if (remaining > 0) {
            System.arraycopy(buffer, end + 1, buffer, 0, remaining);
        }
        position = remaining;

        String packetString = new String(packetData, StandardCharsets.UTF_8);

        // 校验是否为合法 JSON
        if (isValidJson(packetString)) {
            return packetString;
        } else {
            LogUtils.w("ByteBufferPool", "丢弃无效 JSON 包: " + packetString);
            return null;  // 丢弃非法包
        }
    }

    // 判断字符串是否是合法 JSON
    private boolean isValidJson(String str) {
        if (str == null || str.isEmpty()) return false;
        try {
            JSON.parse(str);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    // 清空池
    public synchronized void clear() {
        position = 0;
    }
}
