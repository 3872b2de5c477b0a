/*
 * Streams the body of a successful Retrofit download into a file in the app cache, without using
 * the thread that delivered the response. onResponse turns away error statuses and empty bodies,
 * then hands the body to saveFile on a new thread. saveFile copies the body chunk by chunk and
 * posts each report through mainHandler, so progress, failure and success reach the subclass in
 * the order they were posted.
 */
package com.alrelix.iotandroid.net.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Download of a response body into the file fileName in the context's cache folder. The body is
 * written on a thread of its own; onProgress, onSuccess and onFailure are called on the main
 * thread. An HTTP error status counts as a failure.
 */
public abstract class FileCallBack implements Callback<ResponseBody> {
    /**
     * Each read moves at most this many bytes, so a 20000-byte body gives at least three
     * onProgress calls, for example at 8192, 16384 and 20000.
     */
    private static final int BUFFER_SIZE = 8192;

    private final Context context;
    private final String fileName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static class Progress {
        /**
         * "downloading" while bytes arrive, "finished" once the file is complete.
         */
        public String status;
        public long downloadedSize;
        public long totalSize;
    }

    public FileCallBack(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    public abstract void onSuccess(File file, Progress progress);

    public abstract void onProgress(Progress progress);

    @Override
    public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
        // Here onFailure runs at once on the thread that delivered the response, and no file is
        // created.
        if (!response.isSuccessful() || response.body() == null) {
            onFailure(call, new IOException("download failed: HTTP " + response.code()));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                saveFile(call, response.body());
            }
        }).start();
    }

    private void saveFile(final Call<ResponseBody> call, ResponseBody body) {
        // A file with the same name is overwritten, because FileOutputStream opens it without
        // append.
        final File file = new File(context.getCacheDir(), fileName);
        final Progress progress = new Progress();
        progress.status = "downloading";
        // contentLength is -1 when the server sends no length, so totalSize can be -1.
        progress.totalSize = body.contentLength();
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                progress.downloadedSize += read;
                // The worker keeps changing progress while the posted runnables wait in the queue,
                // so each post gets its own copy. Without the copy, onProgress could see counts
                // from later chunks.
                final Progress snapshot = copy(progress);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onProgress(snapshot);
                    }
                });
            }
            out.flush();
        } catch (final IOException e) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onFailure(call, e);
                }
            });
            // The return skips the success post, so a failed copy reports only onFailure.
            return;
        }
        // The same object goes to onSuccess without a copy, because nothing writes to it after
        // this point.
        progress.status = "finished";
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onSuccess(file, progress);
            }
        });
    }

    private static Progress copy(Progress progress) {
        Progress copy = new Progress();
        copy.status = progress.status;
        copy.downloadedSize = progress.downloadedSize;
        copy.totalSize = progress.totalSize;
        return copy;
    }
}
