package com.alrelix.iotandroid.utils;

import com.zhpan.idea.utils.LogUtils;

/**
 * 声波配网用到的十六进制工具
 */
public class VoicePlayerUtils {

    /**
     * "A1B2C3" -> {0xA1, 0xB2, 0xC3}. Two hex digits make one byte; an odd last digit is read as
     * the low half of a byte of its own.
     */
    public static byte[] HexString2Bytes(String src) {
        int len = src.length() / 2 + src.length() % 2;
        byte[] ret = new byte[len];
        for (int i = 0; i < len; i++) {
            int start = i * 2;
            int end = Math.min(start + 2, src.length());
            ret[i] = (byte) Integer.parseInt(src.substring(start, end), 16);
        }
        return ret;
    }

    /**
     * 以十六进制打印字节数组
     */
    public static void printHexString(byte[] b) {
        StringBuilder builder = new StringBuilder();
        for (byte value : b) {
            String hex = Integer.toHexString(value & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            builder.append(hex.toUpperCase());
        }
        LogUtils.e("printHexString:" + builder);
    }
}
