/*
 * Hashes strings to lowercase hex MD5 and draws random numbers within a range as strings.
 */
package com.alrelix.iotandroid.utils;

import java.security.MessageDigest;
import java.util.Random;

/**
 * MD5相关工具类
 */
public class MD5Utils {

    public static String encode(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes());
            byte[] b = md.digest();
            //将b编码成16进制
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                // Java bytes are signed, so adding 256 to negatives gives 0 to 255; for example,
                // -1 becomes 255, or ff.
                int i = b[offset];
                if (i < 0) {
                    i += 256;
                }
                // Pads values below 16, for example 10 to 0a, so each byte gives two digits and
                // the hash gives 32 characters.
                if (i < 16) {
                    buf.append("0");
                }
                buf.append(Integer.toHexString(i));
            }
            return buf.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getRandom(int min, int max) {
        Random random = new Random();
        // With min 3 and max 5, nextInt draws 0 to 4, modulo 3 gives 0,1,2,0,1, and adding min
        // gives 3,4,5,3,4. max must be positive.
        return String.valueOf(random.nextInt(max) % (max - min + 1) + min);
    }
}
