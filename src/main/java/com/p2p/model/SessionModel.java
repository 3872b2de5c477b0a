package com.p2p.model;

import com.p2p.pppp_api.st_PPCS_Session;

/**
 * What PPCS_Check reports about an open session.
 */
public class SessionModel {
    public int session;
    public int skt;
    public String did;
    public String remote_ip;
    public int remote_port;
    public String my_lan_ip;
    public int my_lan_port;
    /** "LAN", "P2P", "RLY" or "TCP" */
    public String mode;
    /** true when this side is the device */
    public boolean is_device;
    public boolean supportPkt;

    public SessionModel(int session, st_PPCS_Session info) {
        this.session = session;
        this.skt = info.getSkt();
        this.did = info.getDID();
        this.remote_ip = info.getRemoteIP();
        this.remote_port = info.getRemotePort();
        this.my_lan_ip = info.getMyLocalIP();
        this.my_lan_port = info.getMyLocalPort();
        this.is_device = info.getCorD() == 1;
        this.mode = getModeString(info.getMode(), remote_ip, my_lan_ip);
        // packet mode (PPCS_PktRecv) needs a UDP path, a TCP relay carries streams only
        this.supportPkt = !"TCP".equals(mode);
    }

    /**
     * Mode 0 is a direct session: "LAN" when both ends share the local network (same first three
     * address parts), otherwise "P2P". Mode 1 is a relay ("RLY"), any other value a TCP relay.
     */
    private static String getModeString(int mode, String remoteIp, String myLanIp) {
        switch (mode) {
            case 0:
                return isSameLan(remoteIp, myLanIp) ? "LAN" : "P2P";
            case 1:
                return "RLY";
            default:
                return "TCP";
        }
    }

    private static boolean isSameLan(String remoteIp, String myLanIp) {
        if (remoteIp == null || myLanIp == null) {
            return false;
        }
        int remoteEnd = remoteIp.lastIndexOf('.');
        int myEnd = myLanIp.lastIndexOf('.');
        if (remoteEnd <= 0 || myEnd <= 0) {
            return false;
        }
        return remoteIp.substring(0, remoteEnd).equals(myLanIp.substring(0, myEnd));
    }

    @Override
    public String toString() {
        return String.format("Session=%d, Skt=%d, DID=%s, Mode=%s, %s, Local=%s:%d, Rmt=%s:%d",
                session, skt, did, mode, is_device ? "Device" : "Client",
                my_lan_ip, my_lan_port, remote_ip, remote_port);
    }
}
