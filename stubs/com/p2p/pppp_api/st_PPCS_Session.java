// Stand-in for the CS2 PPCS P2P SDK JNI (com.p2p.pppp_api), not served and its native library cannot load on a JVM: filled by the simulated P2P server of PPCS_APIs.
package com.p2p.pppp_api;

/**
 * Session information filled by PPCS_APIs.PPCS_Check for an open session: the camera's DID and
 * mode 1 (relayed); the addresses keep their empty values.
 */
public class st_PPCS_Session {
    int skt = -1;
    String remoteIP = "";
    int remotePort;
    String myLocalIP = "";
    int myLocalPort;
    String did = "";
    int corD;
    int mode;

    public int getSkt() {
        return skt;
    }

    public String getRemoteIP() {
        return remoteIP;
    }

    public int getRemotePort() {
        return remotePort;
    }

    public String getMyLocalIP() {
        return myLocalIP;
    }

    public int getMyLocalPort() {
        return myLocalPort;
    }

    public String getDID() {
        return did;
    }

    /** 0 when this side is the client, 1 when it is the device. */
    public int getCorD() {
        return corD;
    }

    /** 0 for a direct P2P session, 1 for a relayed one. */
    public int getMode() {
        return mode;
    }
}
