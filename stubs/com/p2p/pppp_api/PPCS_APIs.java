// Stand-in for the CS2 PPCS P2P SDK JNI (com.p2p.pppp_api), not served and its native library cannot load on a JVM: no P2P server or device is reachable.
package com.p2p.pppp_api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A connect waits CONNECT_TIMEOUT_MILLIS for a server that never answers and returns
 * ERROR_PPCS_TIME_OUT, or ERROR_PPCS_USER_CONNECT_BREAK when PPCS_Connect_Break is called meanwhile.
 * So no session handle is ever valid, and every session call returns
 * ERROR_PPCS_INVALID_SESSION_HANDLE. What the app asks for is kept: {@link #connects} (the DID and
 * server string of each connect) and {@link #writes} (each PPCS_Write).
 */
public class PPCS_APIs {
    public static final int ERROR_PPCS_SUCCESSFUL = 0;
    public static final int ERROR_PPCS_NOT_INITIALIZED = -1;
    public static final int ERROR_PPCS_ALREADY_INITIALIZED = -2;
    public static final int ERROR_PPCS_TIME_OUT = -3;
    public static final int ERROR_PPCS_INVALID_SESSION_HANDLE = -11;
    public static final int ERROR_PPCS_USER_CONNECT_BREAK = -19;

    private static final long CONNECT_TIMEOUT_MILLIS = 1000;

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

    /** The init string of the last PPCS_Initialize, null while not initialized. */
    public static volatile String initString;

    public static final List<Connect> connects = Collections.synchronizedList(new ArrayList<>());
    public static final List<Write> writes = Collections.synchronizedList(new ArrayList<>());

    private static final Object connectLock = new Object();
    private static long breakCount;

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
        return waitForServer();
    }

    public static int PPCS_ConnectByServer(String did, byte flags, int udpPort, String server) {
        connects.add(new Connect(did, flags, server));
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

    public static int PPCS_Check(int session, st_PPCS_Session info) {
        return ERROR_PPCS_INVALID_SESSION_HANDLE;
    }

    public static int PPCS_Check_Buffer(int session, byte channel, int[] writeSize, int[] readSize) {
        return ERROR_PPCS_INVALID_SESSION_HANDLE;
    }

    public static int PPCS_Read(int session, byte channel, byte[] data, int[] size, int timeoutMs) {
        if (size != null && size.length > 0) {
            size[0] = 0;
        }
        return ERROR_PPCS_INVALID_SESSION_HANDLE;
    }

    public static int PPCS_PktRecv(int session, byte channel, byte[] data, int[] size, int timeoutMs) {
        if (size != null && size.length > 0) {
            size[0] = 0;
        }
        return ERROR_PPCS_INVALID_SESSION_HANDLE;
    }

    public static int PPCS_Write(int session, byte channel, byte[] data, int size) {
        writes.add(new Write(session, channel, Arrays.copyOf(data, Math.min(size, data.length))));
        return ERROR_PPCS_INVALID_SESSION_HANDLE;
    }

    public static int PPCS_Close(int session) {
        return ERROR_PPCS_INVALID_SESSION_HANDLE;
    }

    public static int PPCS_ForceClose(int session) {
        return ERROR_PPCS_INVALID_SESSION_HANDLE;
    }
}
