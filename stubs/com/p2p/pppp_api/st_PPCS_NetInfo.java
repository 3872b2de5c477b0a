// Stand-in for the CS2 PPCS P2P SDK JNI (com.p2p.pppp_api), not served and its native library cannot load on a JVM.
package com.p2p.pppp_api;

/**
 * Result of PPCS_APIs.PPCS_NetworkDetect. Nothing is reachable here, so the flags stay 0 (no
 * internet, no server hello), the NAT type 0 (unknown) and the addresses empty.
 */
public class st_PPCS_NetInfo {
    int bFlagInternet;
    int bFlagServerHello;
    int natType;
    String myLanIP = "";
    String myWanIP = "";

    public int getbFlagInternet() {
        return bFlagInternet;
    }

    public int getbFlagServerHello() {
        return bFlagServerHello;
    }

    public int getNAT_Type() {
        return natType;
    }

    public String getMyLanIP() {
        return myLanIP;
    }

    public String getMyWanIP() {
        return myWanIP;
    }
}
