// Stand-in for the CS2 PPCS P2P SDK JNI (com.p2p.pppp_api), not served and its native library cannot load on a JVM: it simulates the P2P server with the cameras added by addCamera.
package com.p2p.pppp_api;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A connect to the DID of an online {@link Camera} (addCamera) opens a session at once; any other
 * connect waits CONNECT_TIMEOUT_MILLIS for a server that never answers and returns
 * ERROR_PPCS_TIME_OUT, or ERROR_PPCS_USER_CONNECT_BREAK when PPCS_Connect_Break is called meanwhile.
 * Calls on a handle that is not open return ERROR_PPCS_INVALID_SESSION_HANDLE. What the app asks
 * for is kept: {@link #connects} (the DID and server string of each connect) and {@link #writes}.
 * <p>
 * The simulated camera reads the requests the app writes: a 72-byte little-endian header (type u64,
 * time u64, user id 20 bytes, angle, page type, pixel format and frame size u16 each, data size
 * u32, md5 8 bytes, verify u64, two reserved u32) followed by data size bytes. It answers, after
 * a short network delay, with frames of a 64-byte little-endian header (type u64, time u64,
 * device state, frame type, frame size, encode type, quality, width, height, frame rate u16 each,
 * data size u32, md5 12 bytes, verify u64, two reserved u32) followed by the data: a JSON
 * command (type 0x12) is kept in {@link Camera#commands} and answered on channel 1 with a type 8
 * frame: type 7 (device info) with a type 97 report of the camera's firmware, a smart-home
 * command ("sh") with a type 112 report of the control it ran. A video request (type 1) starts its
 * picture ({@link vstc2.nativecaller.CameraPicture}) on channel 2: type 1 frames of the frame size the
 * request names (its width and height in the header), each a JPEG picture, FRAME_MILLIS apart, until a
 * stop request (type 2), the session's close or the camera going offline.
 */
public class PPCS_APIs {
    public static final int ERROR_PPCS_SUCCESSFUL = 0;
    public static final int ERROR_PPCS_NOT_INITIALIZED = -1;
    public static final int ERROR_PPCS_ALREADY_INITIALIZED = -2;
    public static final int ERROR_PPCS_TIME_OUT = -3;
    public static final int ERROR_PPCS_INVALID_SESSION_HANDLE = -11;
    public static final int ERROR_PPCS_SESSION_CLOSED_REMOTE = -12;
    public static final int ERROR_PPCS_USER_CONNECT_BREAK = -19;

    private static final long CONNECT_TIMEOUT_MILLIS = 1000;
    private static final long NETWORK_DELAY_MILLIS = 30;
    private static final int FRAME_MILLIS = 200;

    /** One connect: the DID, the connect flags and the server (init) string, null for PPCS_Connect. */
    public static class Connect {
        public final String did;
        public final byte flags;
        public final String server;

        Connect(String did, byte flags, String server) {
            this.did = did;
            this.flags = flags;
            this.server = server;
        }
    }

    /** One PPCS_Write: the session and channel it named and a copy of the bytes. */
    public static class Write {
        public final int session;
        public final byte channel;
        public final byte[] data;

        Write(int session, byte channel, byte[] data) {
            this.session = session;
            this.channel = channel;
            this.data = data;
        }
    }

    /** A simulated camera reachable under its DID. */
    public static class Camera {
        public final String did;
        public volatile boolean online = true;
        /** The firmware version it reports. */
        public volatile String version = "1.0";
        /** The JSON commands it received, in order. */
        public final List<String> commands = Collections.synchronizedList(new ArrayList<>());

        Camera(String did) {
            this.did = did;
        }
    }

    private static final class Session {
        final Camera camera;
        final ByteArrayOutputStream[] channels = new ByteArrayOutputStream[8];
        volatile boolean open = true;
        /** The thread sending its video, null while none is asked for. */
        volatile Thread video;

        Session(Camera camera) {
            this.camera = camera;
            for (int i = 0; i < channels.length; i++) {
                channels[i] = new ByteArrayOutputStream();
            }
        }
    }

    /** The init string of the last PPCS_Initialize, null while not initialized. */
    public static volatile String initString;

    public static final List<Connect> connects = Collections.synchronizedList(new ArrayList<>());
    public static final List<Write> writes = Collections.synchronizedList(new ArrayList<>());

    private static final Map<String, Camera> cameras = new ConcurrentHashMap<>();
    private static final Map<Integer, Session> sessions = new ConcurrentHashMap<>();
    private static final AtomicInteger nextSession = new AtomicInteger(1);
    private static final ScheduledExecutorService network = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "PPCS camera");
        t.setDaemon(true);
        return t;
    });

    private static final Object connectLock = new Object();
    private static long breakCount;

    /** Puts an online camera under that DID. */
    public static Camera addCamera(String did) {
        Camera camera = new Camera(did);
        cameras.put(did, camera);
        return camera;
    }

    /** Removes the cameras and closes their sessions. */
    public static void reset() {
        cameras.clear();
        for (Session s : sessions.values()) {
            close(s);
        }
        sessions.clear();
        connects.clear();
        writes.clear();
    }

    public static synchronized int PPCS_Initialize(byte[] parameter) {
        if (initString != null) {
            return ERROR_PPCS_ALREADY_INITIALIZED;
        }
        initString = new String(parameter);
        return ERROR_PPCS_SUCCESSFUL;
    }

    public static synchronized int PPCS_DeInitialize() {
        if (initString == null) {
            return ERROR_PPCS_NOT_INITIALIZED;
        }
        initString = null;
        return ERROR_PPCS_SUCCESSFUL;
    }

    /** Detection finds no internet and no server; the info keeps its empty values. */
    public static int PPCS_NetworkDetect(st_PPCS_NetInfo netInfo, int udpPort) {
        if (initString == null) {
            return ERROR_PPCS_NOT_INITIALIZED;
        }
        return ERROR_PPCS_SUCCESSFUL;
    }

    public static int PPCS_Connect(String did, byte flags, int udpPort) {
        connects.add(new Connect(did, flags, null));
        return connect(did);
    }

    public static int PPCS_ConnectByServer(String did, byte flags, int udpPort, String server) {
        connects.add(new Connect(did, flags, server));
        return connect(did);
    }

    private static int connect(String did) {
        Camera camera = did == null ? null : cameras.get(did);
        if (camera != null && camera.online) {
            int handle = nextSession.getAndIncrement();
            sessions.put(handle, new Session(camera));
            return handle;
        }
        return waitForServer();
    }

    private static int waitForServer() {
        synchronized (connectLock) {
            long breaksAtStart = breakCount;
            long end = System.currentTimeMillis() + CONNECT_TIMEOUT_MILLIS;
            long left;
            while ((left = end - System.currentTimeMillis()) > 0) {
                if (breakCount != breaksAtStart) {
                    return ERROR_PPCS_USER_CONNECT_BREAK;
                }
                try {
                    connectLock.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            return breakCount != breaksAtStart ? ERROR_PPCS_USER_CONNECT_BREAK : ERROR_PPCS_TIME_OUT;
        }
    }

    public static int PPCS_Connect_Break() {
        synchronized (connectLock) {
            breakCount++;
            connectLock.notifyAll();
        }
        return ERROR_PPCS_SUCCESSFUL;
    }

    /** An open session of an online camera: the info names the camera and a relayed client session. */
    public static int PPCS_Check(int session, st_PPCS_Session info) {
        Session s = sessions.get(session);
        if (s == null) {
            return ERROR_PPCS_INVALID_SESSION_HANDLE;
        }
        if (!s.camera.online) {
            return ERROR_PPCS_SESSION_CLOSED_REMOTE;
        }
        if (info != null) {
            info.did = s.camera.did;
            info.mode = 1;
        }
        return ERROR_PPCS_SUCCESSFUL;
    }

    public static int PPCS_Check_Buffer(int session, byte channel, int[] writeSize, int[] readSize) {
        Session s = sessions.get(session);
        if (s == null) {
            return ERROR_PPCS_INVALID_SESSION_HANDLE;
        }
        if (writeSize != null && writeSize.length > 0) {
            writeSize[0] = 0;
        }
        if (readSize != null && readSize.length > 0) {
            synchronized (s) {
                readSize[0] = s.channels[channel].size();
            }
        }
        return ERROR_PPCS_SUCCESSFUL;
    }

    /**
     * Reads up to size[0] bytes, waiting up to timeoutMs (a negative one: not at all) for them;
     * size[0] is set to what was read. ERROR_PPCS_TIME_OUT when fewer bytes came in time.
     */
    public static int PPCS_Read(int session, byte channel, byte[] data, int[] size, int timeoutMs) {
        int wanted = size[0];
        size[0] = 0;
        Session s = sessions.get(session);
        if (s == null) {
            return ERROR_PPCS_INVALID_SESSION_HANDLE;
        }
        long end = System.currentTimeMillis() + Math.max(0, timeoutMs);
        synchronized (s) {
            while (s.channels[channel].size() < wanted && s.open) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    break;
                }
                try {
                    s.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            byte[] buffered = s.channels[channel].toByteArray();
            int n = Math.min(wanted, buffered.length);
            System.arraycopy(buffered, 0, data, 0, n);
            s.channels[channel].reset();
            s.channels[channel].write(buffered, n, buffered.length - n);
            size[0] = n;
            if (n < wanted) {
                return s.open ? ERROR_PPCS_TIME_OUT : ERROR_PPCS_SESSION_CLOSED_REMOTE;
            }
        }
        return ERROR_PPCS_SUCCESSFUL;
    }

    public static int PPCS_PktRecv(int session, byte channel, byte[] data, int[] size, int timeoutMs) {
        return PPCS_Read(session, channel, data, size, timeoutMs);
    }

    public static int PPCS_Write(int session, byte channel, byte[] data, int size) {
        byte[] bytes = Arrays.copyOf(data, Math.min(size, data.length));
        writes.add(new Write(session, channel, bytes));
        Session s = sessions.get(session);
        if (s == null || !s.open) {
            return ERROR_PPCS_INVALID_SESSION_HANDLE;
        }
        network.schedule(() -> receive(s, bytes), NETWORK_DELAY_MILLIS, TimeUnit.MILLISECONDS);
        return bytes.length;
    }

    public static int PPCS_Close(int session) {
        Session s = sessions.remove(session);
        if (s == null) {
            return ERROR_PPCS_INVALID_SESSION_HANDLE;
        }
        close(s);
        return ERROR_PPCS_SUCCESSFUL;
    }

    public static int PPCS_ForceClose(int session) {
        return PPCS_Close(session);
    }

    private static void close(Session s) {
        s.video = null;
        synchronized (s) {
            s.open = false;
            s.notifyAll();
        }
    }

    // ---- the camera ----

    private static void receive(Session s, byte[] request) {
        if (!s.open || !s.camera.online || request.length < 72) {
            return;
        }
        ByteBuffer in = ByteBuffer.wrap(request).order(ByteOrder.LITTLE_ENDIAN);
        long type = in.getLong(0);
        int dataSize = in.getInt(44);
        if (type == 0x12 && dataSize > 0 && request.length >= 72 + dataSize) {
            String json = new String(request, 72, dataSize, StandardCharsets.UTF_8);
            s.camera.commands.add(json);
            String answer = answer(s.camera, json);
            if (answer != null) {
                byte[] body = answer.getBytes(StandardCharsets.UTF_8);
                send(s, 1, header(8, body.length), body);
            }
        } else if (type == 1) {
            video(s, in.getShort(42) & 0xffff);
        } else if (type == 2) {
            s.video = null;
        }
    }

    /** Sends the camera's picture at that frame size (VIDEO_PIC_* of the app) on channel 2, on a thread of its own. */
    private static void video(Session s, int frameSize) {
        int[] size = frameSize(frameSize);
        Thread thread = new Thread(() -> {
            for (int n = 0; s.video == Thread.currentThread() && s.open && s.camera.online; n++) {
                byte[] frame = vstc2.nativecaller.CameraPicture.i420(size[1], size[2], 0, n);
                byte[] jpeg = vstc2.nativecaller.CameraPicture.i420ToJpeg(frame, size[1], size[2]);
                ByteBuffer h = ByteBuffer.wrap(header(1, jpeg.length)).order(ByteOrder.LITTLE_ENDIAN);
                h.putShort(20, (short) size[0]).putShort(26, (short) size[1]).putShort(28, (short) size[2])
                        .putShort(30, (short) (1000 / FRAME_MILLIS));
                h.putLong(48, h.getLong(48) | size[0] | size[1] | size[2] | 1000 / FRAME_MILLIS);
                send(s, 2, h.array(), jpeg);
                try {
                    Thread.sleep(FRAME_MILLIS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "PPCS camera video");
        thread.setDaemon(true);
        s.video = thread;
        thread.start();
    }

    /** The frame size it sends for the one asked (its code, width, height): HVGA for a size it does not have. */
    private static int[] frameSize(int code) {
        switch (code) {
            case 1:
                return new int[]{code, 1920, 1080};
            case 2:
            case 15:
                return new int[]{code, 1280, 720};
            case 3:
                return new int[]{code, 640, 360};
            case 10:
                return new int[]{code, 320, 240};
            case 12:
                return new int[]{code, 640, 480};
            case 13:
                return new int[]{code, 800, 600};
            case 14:
                return new int[]{code, 1024, 768};
            default:
                return new int[]{code >= 4 && code <= 7 ? code : 11, 480, 320};
        }
    }

    /** The report to a JSON command: the request's user and device, as the camera's firmware sends it. */
    private static String answer(Camera camera, String json) {
        try {
            org.json.JSONObject request = new org.json.JSONObject(json);
            org.json.JSONObject report = new org.json.JSONObject();
            report.put("userId", request.optString("userId"));
            report.put("detailsId", request.optString("detailsId"));
            if (request.has("sh")) {
                org.json.JSONObject sh = request.getJSONObject("sh");
                report.put("type", 112);
                report.put("sh", new org.json.JSONObject().put("cId", sh.optString("cId"))
                        .put("M", "rcId " + sh.optInt("rcId") + " state " + sh.optInt("rcState")));
            } else if (request.optInt("type") == 7) {
                report.put("type", 97);
                report.put("version", camera.version);
                report.put("mode", 0);
            } else {
                return null;
            }
            return report.toString();
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    private static byte[] header(long type, int dataSize) {
        ByteBuffer h = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);
        h.putLong(0, type);
        h.putLong(8, System.currentTimeMillis() / 1000);
        h.putInt(32, dataSize);
        h.putLong(48, type | (System.currentTimeMillis() / 1000) | dataSize);
        return h.array();
    }

    private static void send(Session s, int channel, byte[] header, byte[] body) {
        synchronized (s) {
            if (!s.open) {
                return;
            }
            s.channels[channel].write(header, 0, header.length);
            s.channels[channel].write(body, 0, body.length);
            s.notifyAll();
        }
    }
}
