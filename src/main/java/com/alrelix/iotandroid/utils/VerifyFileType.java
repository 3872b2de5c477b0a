package com.alrelix.iotandroid.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Tells a file's type from its first bytes rather than its name: "jpg", "png", "gif", "bmp",
 * "mp4", "mpg", "avi", "h264" (a raw H.264 stream, as the live view records), or null when none
 * matches or the file cannot be read.
 */
public class VerifyFileType {

    public static String getFileType(String path) {
        byte[] head = new byte[12];
        int read;
        try (InputStream in = new FileInputStream(path)) {
            read = in.read(head);
        } catch (IOException e) {
            return null;
        }
        if (read < 4) {
            return null;
        }
        int b0 = head[0] & 0xFF, b1 = head[1] & 0xFF, b2 = head[2] & 0xFF, b3 = head[3] & 0xFF;
        if (b0 == 0xFF && b1 == 0xD8 && b2 == 0xFF) {
            return "jpg";
        }
        if (b0 == 0x89 && b1 == 0x50 && b2 == 0x4E && b3 == 0x47) {
            return "png";
        }
        if (b0 == 0x47 && b1 == 0x49 && b2 == 0x46 && b3 == 0x38) {
            return "gif";
        }
        if (b0 == 0x42 && b1 == 0x4D) {
            return "bmp";
        }
        if (b0 == 0x00 && b1 == 0x00 && b2 == 0x01 && (b3 == 0xBA || b3 == 0xB3)) {
            return "mpg";
        }
        if (read >= 8 && head[4] == 'f' && head[5] == 't' && head[6] == 'y' && head[7] == 'p') {
            return "mp4";
        }
        if (b0 == 0x00 && b1 == 0x00 && b2 == 0x00 && b3 == 0x01) {
            return "h264";
        }
        if (read >= 12 && b0 == 'R' && b1 == 'I' && b2 == 'F' && b3 == 'F'
                && head[8] == 'A' && head[9] == 'V' && head[10] == 'I') {
            return "avi";
        }
        return null;
    }
}
