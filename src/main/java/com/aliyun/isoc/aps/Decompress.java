package com.aliyun.isoc.aps;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip from the app's assets into a directory, keeping the folders of the archive.
 */
public class Decompress {
    private static final String TAG = "Decompress";

    /**
     * @param context   gives the assets
     * @param assetName zip file in assets, e.g. "aps_arm64-v8a.zip"
     * @param outputDir directory the entries are written under; existing files are replaced
     */
    public static void unzipFromAssets(Context context, String assetName, String outputDir) throws IOException {
        File outDir = new File(outputDir);
        if (!outDir.exists()) {
            outDir.mkdirs();
        }
        InputStream inputStream = context.getAssets().open(assetName);
        ZipInputStream zipInputStream = new ZipInputStream(inputStream);
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zipInputStream.getNextEntry()) != null) {
                File file = new File(outDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    OutputStream outputStream = new FileOutputStream(file);
                    try {
                        int count;
                        while ((count = zipInputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, count);
                        }
                    } finally {
                        outputStream.close();
                    }
                }
                zipInputStream.closeEntry();
            }
        } finally {
            zipInputStream.close();
        }
        Log.i(TAG, "unzip " + assetName + " to " + outputDir);
    }
}
