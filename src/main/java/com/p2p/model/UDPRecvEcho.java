/*
 * Runs a UDP echo server on its own thread. It binds to the given port on all local interfaces and
 * sets a receive timeout. It then sends every received datagram straight back to its sender and
 * logs the text. It keeps going until stopRun is set or a non-timeout error occurs, and then
 * closes the socket. The receive buffer is allocated once with packetSize bytes, so longer
 * datagrams are cut to that size.
 */
package com.p2p.model;

import com.zhpan.idea.utils.LogUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class UDPRecvEcho extends Thread{
    public int port;
    public int socketTimeout;
    public int packetSize = 1024;
    /**
     * Set from another thread to end the loop; it is only checked between receives, so with a
     * timeout of 0, which blocks indefinitely, the thread exits only after the next packet
     * arrives.
     */
    public volatile boolean stopRun = false;//是否停止的标志

    public UDPRecvEcho(int localPort, int socketTimeout) {
        this.socketTimeout = socketTimeout;
        this.port = localPort;
    }

    @Override
    public void run() {
        super.run();
        LogUtils.d("$$$ UDP_RECV_ECHO_THREAD(port=" + port + ") running.");

        DatagramSocket udpRecvSock;
        InetAddress addr;
        try {
            addr = InetAddress.getByName("0.0.0.0");
        } catch (UnknownHostException e) {
            LogUtils.e("$$$ UDP_PING_THREAD getByName errno: " + e.getMessage());
            return;
        }
        try {
            udpRecvSock = new DatagramSocket(port, addr);
            udpRecvSock.setSoTimeout(socketTimeout);
            LogUtils.d("$$$ create socket success!");
        } catch (SocketException e) {
            LogUtils.e("$$$ UDP_RECV_ECHO_THREAD create socket exception: " + e.getMessage());
            return;
        }
        byte[] buff = new byte[packetSize];
        DatagramPacket recvPkt = new DatagramPacket(buff, buff.length);

        while(!stopRun) {
            try {
                udpRecvSock.receive(recvPkt);
                // The received packet already carries the sender's address and port, so sending it
                // unchanged echoes the same bytes back to that sender.
                udpRecvSock.send(recvPkt);
                LogUtils.d("$$$ UDP_RECV_ECHO_THREAD receive packet(size="+recvPkt.getLength()+"):"
                        + new String(recvPkt.getData(), recvPkt.getOffset(), recvPkt.getLength()));
            } catch (SocketException e) {
                LogUtils.e("$$$ UDP_RECV_ECHO_THREAD SocketException: " + e.getMessage());
                break;
            } catch (IOException e) {
                String em = e.getMessage();
                if(em != null) {
                    // Only a timeout with this exact message keeps the loop polling; any other IO
                    // error, or a null message, stops the thread.
                    if(em.equals("Poll timed out")) {
                        continue;
                    }
                }
                LogUtils.e("$$$ UDP_RECV_ECHO_THREAD IO Exception: " + em);
                break;
            }
        }
        LogUtils.d("$$$ UDP_RECV_ECHO_THREAD(port=" + port + ") exit, socket close.");
        udpRecvSock.close();
    }
    /**
     * Returns the index of the first zero byte, or the array length if there is none; e.g.
     * {65,66,0,67} gives 2, and a null or empty array gives 0.
     */
    int getValidLength(byte[] b) {
        int i = 0;
        if(b == null || b.length == 0)
            return i;
        for (; i < b.length; i++){
            if(b[i] == 0)
                break;
        }
        return i;
    }
}
