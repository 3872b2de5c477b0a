/*
 * Holds one received UDP command: the sender's address and port, the payload split into a 32-byte
 * TRID and the remaining DCmd text, and response bookkeeping (count, last response time,
 * acknowledgement flag) that starts at zero and false.
 */
package com.p2p.model;

import java.net.DatagramPacket;
import java.net.InetAddress;

public class DCSModel {
    public String TRID;
    public String DCmd;
    public byte[] pack;
    public InetAddress address;
    public int port;
    public int cmdIndex;
    public int respCount;
    public Long lastRespTime;
    public boolean getRespAck = false;
    public int pkg_size;



    public DCSModel(int cmdIndex, DatagramPacket pkg,int size) {

        this.pack = pkg.getData();
        this.pkg_size = size;
        this.cmdIndex = cmdIndex;
        this.address = pkg.getAddress();
        this.port = pkg.getPort();
        // Clamps the reported size to the buffer, so the substrings never overrun; e.g. size 40
        // gives TRID from bytes 0–31 and an 8-byte DCmd, while size 20 gives a 20-byte TRID and an
        // empty DCmd.
        int validLen = Math.max(0, Math.min(this.pkg_size, pack.length));
        this.TRID = new String(pack, 0, Math.min(32, validLen));
        this.DCmd = validLen > 32 ? new String(pack, 32, validLen - 32) : "";
        this.respCount = 0;
        this.lastRespTime = 0L;

    }

    @Override
    public String toString() {
        return "{" +
                "cmdIndex=" + cmdIndex +
                ", TRID='" + TRID + '\'' +
                ", DCmd='" + DCmd + '\'' +
                ", getRespAck=" + getRespAck +
                '}';
    }
}
