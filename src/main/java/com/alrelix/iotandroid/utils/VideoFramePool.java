package com.alrelix.iotandroid.utils;

import android.opengl.GLSurfaceView;

import com.zhpan.idea.utils.LogUtils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 视频帧缓冲: frames pushed by the video callbacks are queued and handed to MyRender by a
 * thread of its own at the set frame rate, so the callbacks never wait for drawing.
 * <p>
 * pushBytes copies the frame, since the camera callback reuses its buffer. When the queue is
 * full the oldest frame is dropped, the picture stays live instead of lagging behind.
 */
public class VideoFramePool extends Thread {

    private static final int MAX_FRAMES = 5;

    private static class Frame {
        final byte[] data;
        final int width;
        final int height;

        Frame(byte[] data, int width, int height) {
            this.data = data;
            this.width = width;
            this.height = height;
        }
    }

    private final GLSurfaceView mSurfaceView;
    private final MyRender mRender;
    private final ArrayBlockingQueue<Frame> mFrames = new ArrayBlockingQueue<>(MAX_FRAMES);
    private volatile boolean isRunning = true;
    private volatile int mFrameRate = 15;

    public VideoFramePool(GLSurfaceView surfaceView, MyRender render) {
        super("VideoFramePool");
        mSurfaceView = surfaceView;
        mRender = render;
    }

    /**
     * Frames shown per second; values below 1 count as 1.
     */
    public void setFrameRate(int frameRate) {
        mFrameRate = Math.max(1, frameRate);
    }

    /**
     * Queues the first len bytes of data, a YUV420 frame of width x height.
     */
    public void pushBytes(byte[] data, int len, int width, int height) {
        if (!isRunning || data == null || len <= 0) {
            return;
        }
        int length = Math.min(len, data.length);
        byte[] copy = new byte[length];
        System.arraycopy(data, 0, copy, 0, length);
        Frame frame = new Frame(copy, width, height);
        while (!mFrames.offer(frame)) {
            mFrames.poll();
        }
    }

    @Override
    public void run() {
        while (isRunning) {
            long start = System.currentTimeMillis();
            Frame frame;
            try {
                frame = mFrames.poll(500, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                break;
            }
            if (frame == null || !isRunning) {
                continue;
            }
            mRender.writeSample(frame.data, frame.width, frame.height);
            long wait = 1000L / mFrameRate - (System.currentTimeMillis() - start);
            if (wait > 0) {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        mFrames.clear();
        LogUtils.d("VideoFramePool", "exit");
    }

    /**
     * Stops the thread and drops the queued frames; later pushBytes calls are ignored.
     */
    public void exit() {
        isRunning = false;
        mFrames.clear();
        interrupt();
    }
}
