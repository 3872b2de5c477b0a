/*
 * Shows decoded camera video on a GLSurfaceView. The constructor asks for an OpenGL ES 2.0
 * context, which GLSurfaceView accepts only before setRenderer. onSurfaceCreated builds the shader
 * program and three textures on the GL thread. writeSample, called from any thread, copies a frame
 * into three direct buffers under mLock and requests a redraw. onDrawFrame, on the GL thread,
 * uploads the planes under the same lock and draws one full-screen quad.
 */
package com.alrelix.iotandroid.utils;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.zhpan.idea.utils.LogUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 视频渲染: draws the YUV420 planar (I420) frames of the camera with OpenGL ES 2.0.
 * <p>
 * writeSample copies a frame from any thread; onDrawFrame uploads the Y, U and V planes as three
 * luminance textures and converts them to RGB in the fragment shader.
 */
public class MyRender implements GLSurfaceView.Renderer {

    /**
     * Passes the clip-space position through and hands each vertex's texture coordinate to the
     * fragment shader as tc.
     */
    private static final String VERTEX_SHADER =
            "attribute vec4 vPosition;\n"
                    + "attribute vec2 a_texCoord;\n"
                    + "varying vec2 tc;\n"
                    + "void main() {\n"
                    + "  gl_Position = vPosition;\n"
                    + "  tc = a_texCoord;\n"
                    + "}\n";

    /**
     * Each byte arrives as 0..1, so subtracting 0.5 centers the chroma: bytes of 128 give about 0,
     * and then r, g and b all equal y, a gray pixel.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "uniform sampler2D tex_y;\n"
                    + "uniform sampler2D tex_u;\n"
                    + "uniform sampler2D tex_v;\n"
                    + "varying vec2 tc;\n"
                    + "void main() {\n"
                    + "  float y = texture2D(tex_y, tc).r;\n"
                    + "  float u = texture2D(tex_u, tc).r - 0.5;\n"
                    + "  float v = texture2D(tex_v, tc).r - 0.5;\n"
                    + "  float r = y + 1.402 * v;\n"
                    + "  float g = y - 0.344 * u - 0.714 * v;\n"
                    + "  float b = y + 1.772 * u;\n"
                    + "  gl_FragColor = vec4(r, g, b, 1.0);\n"
                    + "}\n";

    /**
     * A triangle strip covering the whole viewport, with corners bottom-left, bottom-right,
     * top-left, top-right.
     */
    private static final float[] SQUARE_VERTICES = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    /**
     * Paired with those corners with t flipped: the first row of the frame, uploaded at t=0, lands
     * at the top of the screen.
     */
    private static final float[] COORD_VERTICES = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };

    private final GLSurfaceView mTargetSurface;
    /**
     * Direct and in native order because glVertexAttribPointer reads them from native memory.
     */
    private final FloatBuffer mVertexBuffer;
    private final FloatBuffer mCoordBuffer;

    /**
     * Stays 0 when compile or link failed; onDrawFrame then shows only the clear color.
     */
    private int mProgram;
    private int mPositionHandle;
    private int mCoordHandle;
    private int mYHandle;
    private int mUHandle;
    private int mVHandle;
    /**
     * Texture names for Y, U and V; uploadPlane uses the same index as the texture unit.
     */
    private final int[] mTextures = new int[3];

    /**
     * Guards the plane buffers, the video size and mHasFrame, which the caller of writeSample and
     * the GL thread share.
     */
    private final Object mLock = new Object();
    private ByteBuffer mYBuffer;
    private ByteBuffer mUBuffer;
    private ByteBuffer mVBuffer;
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Stays false until the first full frame, so nothing is drawn from empty buffers.
     */
    private boolean mHasFrame = false;

    /**
     * Viewport size from onSurfaceChanged, applied again on each draw.
     */
    private int mScreenWidth;
    private int mScreenHeight;

    public MyRender(GLSurfaceView surfaceView) {
        mTargetSurface = surfaceView;
        mTargetSurface.setEGLContextClientVersion(2);
        mVertexBuffer = createFloatBuffer(SQUARE_VERTICES);
        mCoordBuffer = createFloatBuffer(COORD_VERTICES);
    }

    private static FloatBuffer createFloatBuffer(float[] values) {
        // 4 bytes per float; the position is reset to 0 so GL reads from the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values);
        buffer.position(0);
        return buffer;
    }

    /**
     * Takes one I420 frame (width * height luma bytes, then the U and V planes of a quarter of
     * that each). Frames shorter than that are dropped.
     */
    public void writeSample(byte[] data, int width, int height) {
        if (data == null || width <= 0 || height <= 0) {
            return;
        }
        // For 640x480, ySize is 307200 and each chroma plane is 76800, so the frame needs at least
        // 460800 bytes; extra bytes are ignored.
        int ySize = width * height;
        int uvSize = ySize / 4;
        if (data.length < ySize + uvSize * 2) {
            LogUtils.e("MyRender frame too short: " + data.length + " for " + width + "x" + height);
            return;
        }
        synchronized (mLock) {
            // Buffers are reallocated only when the size changes, so steady video reuses them.
            if (width != mVideoWidth || height != mVideoHeight || mYBuffer == null) {
                mVideoWidth = width;
                mVideoHeight = height;
                mYBuffer = ByteBuffer.allocateDirect(ySize);
                mUBuffer = ByteBuffer.allocateDirect(uvSize);
                mVBuffer = ByteBuffer.allocateDirect(uvSize);
            }
            mYBuffer.clear();
            // put advances the position; setting it back to 0 lets glTexImage2D read from the
            // start.
            mYBuffer.put(data, 0, ySize).position(0);
            mUBuffer.clear();
            mUBuffer.put(data, ySize, uvSize).position(0);
            mVBuffer.clear();
            mVBuffer.put(data, ySize + uvSize, uvSize).position(0);
            mHasFrame = true;
        }
        // Called after the lock is released, so the draw it asks for can take the lock.
        mTargetSurface.requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        mProgram = createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        mPositionHandle = GLES20.glGetAttribLocation(mProgram, "vPosition");
        mCoordHandle = GLES20.glGetAttribLocation(mProgram, "a_texCoord");
        mYHandle = GLES20.glGetUniformLocation(mProgram, "tex_y");
        mUHandle = GLES20.glGetUniformLocation(mProgram, "tex_u");
        mVHandle = GLES20.glGetUniformLocation(mProgram, "tex_v");
        // Linear filtering, no mipmaps and clamped edges are what ES 2.0 needs for textures whose
        // sizes are not powers of two, such as 640x480.
        GLES20.glGenTextures(3, mTextures, 0);
        for (int texture : mTextures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mScreenWidth = width;
        mScreenHeight = height;
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Clearing before the check keeps the surface black until a frame arrives.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        synchronized (mLock) {
            if (!mHasFrame || mProgram == 0) {
                return;
            }
            GLES20.glUseProgram(mProgram);
            GLES20.glViewport(0, 0, mScreenWidth, mScreenHeight);
            // Rows are tightly packed: a width of 100 gives chroma rows of 50 bytes, which the
            // default alignment of 4 would read skewed.
            GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
            // Uploading inside the lock stops writeSample from changing a buffer in the middle of
            // a copy.
            uploadPlane(0, mYBuffer, mVideoWidth, mVideoHeight, mYHandle);
            // The chroma planes are half width and half height: 640x480 gives 320x240 for U and V.
            uploadPlane(1, mUBuffer, mVideoWidth / 2, mVideoHeight / 2, mUHandle);
            uploadPlane(2, mVBuffer, mVideoWidth / 2, mVideoHeight / 2, mVHandle);
        }
        // A stride of 8 is two floats per vertex.
        GLES20.glVertexAttribPointer(mPositionHandle, 2, GLES20.GL_FLOAT, false, 8, mVertexBuffer);
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        GLES20.glVertexAttribPointer(mCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mCoordBuffer);
        GLES20.glEnableVertexAttribArray(mCoordHandle);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mCoordHandle);
    }

    private void uploadPlane(int index, ByteBuffer buffer, int width, int height, int samplerHandle) {
        // Y goes to unit 0, U to 1 and V to 2.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + index);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[index]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, buffer);
        // Sets the sampler to this unit; it relies on onDrawFrame having called glUseProgram
        // first.
        GLES20.glUniform1i(samplerHandle, index);
    }

    /**
     * Returns 0 and deletes the shader when compilation fails, after logging its info log.
     */
    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            LogUtils.e("MyRender shader error: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    private static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // If either shader failed, the program is 0 and nothing is drawn.
        if (vertexShader == 0 || fragmentShader == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // A failed link is logged and deleted, leaving the program 0.
        if (linkStatus[0] != GLES20.GL_TRUE) {
            LogUtils.e("MyRender link error: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }
}
