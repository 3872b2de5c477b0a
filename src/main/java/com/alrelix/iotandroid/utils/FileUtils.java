package com.alrelix.iotandroid.utils;

import android.content.Context;

import com.alrelix.iotandroid.app.BaseApp;

import java.io.File;

/**
 * File helpers for picked images and the app's cache.
 */
public class FileUtils {

    public static boolean fileIsExists(String path) {
        try {
            return new File(path).exists();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A folder named name in the app's cache folder, created if missing; its absolute path.
     */
    public static String getDir(String name) {
        File dir = new File(BaseApp.getContext().getCacheDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Deletes everything in the internal and external cache folders; the folders stay.
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
