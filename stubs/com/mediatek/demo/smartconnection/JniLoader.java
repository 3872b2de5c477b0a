// Stand-in for the MediaTek SmartConnection JNI (com.mediatek.demo.smartconnection), not served and
// its native library cannot load on a JVM: no library, so versions are 0 and nothing is sent.
package com.mediatek.demo.smartconnection;

public class JniLoader {
    private boolean stopped;

    public static boolean LoadLib() {
        return false;
    }

    public int GetProtoVersion() {
        return 0;
    }

    public int GetLibVersion() {
        return 0;
    }

    public int StopSmartConnection() {
        stopped = true;
        return 0;
    }

    public boolean isStopped() {
        return stopped;
    }
}
