/*
 * Keeps one process-wide UDP endpoint for talking to a device during network setup. startUDPSocket
 * binds the port, then starts a single-thread send executor and a receive thread. The receive
 * thread records the sender of each datagram in mDeviceAddress and mDevicePort and posts a copy of
 * the datagram to the main thread. sendDeviceMessage queues sends on the executor, and each send
 * reads those fields to pick its target. stopUDPSocket closes the socket, which ends the receive
 * loop, and clears the remembered device and the callback, so callers set the callback again after
 * a stop and call startUDPSocket before sending.
 */
package com.alrelix.iotandroid.service;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.alrelix.iotandroid.app.BaseApplication;
import com.zhpan.idea.utils.LogUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 配网时与设备的UDP通信(单例)
 * <p>
 * startUDPSocket binds UDP_PORT and starts a receive thread; every datagram goes to the
 * OnUDPReceiveCallbackBlock on the main thread. sendDeviceMessage answers the device that spoke
 * last (address and port of the last datagram received). Before the device has sent anything,
 * the message goes to UDP_PORT of the Wi-Fi gateway: in AP mode the phone is joined to the
 * device's own hotspot, so the device is the gateway. The "iot.deviceUdp" setting (host:port)
 * names the device in place of the gateway (runs and tests on this machine).
 */
public class UDPBuild {

    /**
     * Bound locally and also the target port of the gateway fallback; mDevicePort starts at this
     * value and is reset to it by stopUDPSocket.
     */
    public static final int UDP_PORT = 8266;
    /**
     * Size of the receive buffer; DatagramSocket.receive cuts a longer datagram to 2048 bytes.
     */
    private static final int BUFFER_LENGTH = 2048;

    /**
     * Each packet handed over owns its own copy of the bytes, so it stays valid after later
     * datagrams arrive.
     */
    public interface OnUDPReceiveCallbackBlock {
        void onParserComplete(DatagramPacket data);
    }

    /**
     * Volatile so the double-checked locking in getUdpBuild publishes a fully constructed
     * instance.
     */
    private static volatile UDPBuild udpBuild;

    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread received the
     * datagram.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * One worker, so sends go out one at a time in call order; null until startUDPSocket binds and
     * again after stopUDPSocket.
     */
    private ExecutorService mSendExecutor;
    private DatagramSocket mSocket;
    private Thread mReceiveThread;
    /**
     * Set by start and stop under the lock and read by the receive thread on each pass; volatile
     * so the loop sees false after stopUDPSocket.
     */
    private volatile boolean isThreadRunning = false;
    /**
     * Written on the receive thread and read on the send thread; null until the device speaks and
     * again after stop.
     */
    private volatile InetAddress mDeviceAddress;
    private volatile int mDevicePort = UDP_PORT;
    /**
     * Read on the main thread when a post runs, so a callback replaced or cleared before then
     * decides who gets that packet.
     */
    private OnUDPReceiveCallbackBlock udpReceiveCallback;

    private UDPBuild() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static UDPBuild getUdpBuild() {
        if (udpBuild == null) {
            synchronized (UDPBuild.class) {
                if (udpBuild == null) {
                    udpBuild = new UDPBuild();
                }
            }
        }
        return udpBuild;
    }

    public void setUdpReceiveCallback(OnUDPReceiveCallbackBlock callback) {
        this.udpReceiveCallback = callback;
    }

    /**
     * Opens the socket once; calling it again while it runs does nothing.
     */
    public synchronized void startUDPSocket() {
        // A socket that exists but is closed counts as stopped, so start runs again.
        if (mSocket != null && !mSocket.isClosed()) {
            return;
        }
        try {
            // Created unbound so that setReuseAddress is applied before bind; it has no effect on
            // a socket that is already bound.
            DatagramSocket socket = new DatagramSocket(null);
            socket.setReuseAddress(true);
            socket.setBroadcast(true);
            // Binds the wildcard address, so datagrams arriving on any interface on UDP_PORT are
            // received.
            socket.bind(new InetSocketAddress(UDP_PORT));
            mSocket = socket;
        } catch (SocketException e) {
            // Nothing else is started after a failed bind, so sendDeviceMessage keeps logging and
            // returning.
            LogUtils.e("UDP 创建失败:" + e.getMessage());
            return;
        }
        mSendExecutor = Executors.newSingleThreadExecutor();
        startSocketThread();
    }

    private void startSocketThread() {
        // The thread keeps its own reference, so stopUDPSocket setting mSocket to null does not
        // affect the loop; closing that socket is what unblocks it.
        final DatagramSocket socket = mSocket;
        isThreadRunning = true;
        mReceiveThread = new Thread(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("UDPBuild", "receive thread start, port " + UDP_PORT);
                // One buffer is reused for every receive, so the bytes are copied out before the
                // next receive overwrites them.
                byte[] buffer = new byte[BUFFER_LENGTH];
                while (isThreadRunning) {
                    // A fresh packet each time, because receive shrinks a packet's length to the
                    // size of the datagram it got.
                    DatagramPacket receivePacket = new DatagramPacket(buffer, buffer.length);
                    try {
                        socket.receive(receivePacket);
                    } catch (IOException e) {
                        // close() in stopUDPSocket ends the blocking receive
                        if (isThreadRunning) {
                            LogUtils.e("UDP 接收失败:" + e.getMessage());
                        }
                        break;
                    }
                    // A device that answers from another port moves the reply target to that port.
                    mDeviceAddress = receivePacket.getAddress();
                    mDevicePort = receivePacket.getPort();
                    // Only the received bytes are copied, from offset up to length: a 5-byte reply
                    // gives a 5-byte array, not 2048.
                    byte[] data = new byte[receivePacket.getLength()];
                    System.arraycopy(receivePacket.getData(), receivePacket.getOffset(), data, 0, data.length);
                    final DatagramPacket packet = new DatagramPacket(data, data.length,
                            receivePacket.getAddress(), receivePacket.getPort());
                    LogUtils.d("UDPBuild", "receive from " + packet.getAddress() + ":" + packet.getPort()
                            + " " + new String(data, StandardCharsets.UTF_8));
                    // Posts run in receive order on the main thread.
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            OnUDPReceiveCallbackBlock callback = udpReceiveCallback;
                            if (callback != null) {
                                callback.onParserComplete(packet);
                            }
                        }
                    });
                }
                LogUtils.d("UDPBuild", "receive thread exit");
            }
        }, "UDPBuild-receive");
        mReceiveThread.start();
    }

    /**
     * Sends message (UTF-8) to the device off the calling thread.
     */
    public synchronized void sendDeviceMessage(final String message) {
        // Checked under the same lock as stopUDPSocket, so no task is queued on an executor that
        // stop has already shut down.
        if (mSocket == null || mSocket.isClosed() || mSendExecutor == null) {
            LogUtils.e("UDP 未启动，无法发送:" + message);
            return;
        }
        // Captured here, so a task already queued uses this start's socket; if stop closes it
        // first, send throws and the failure is logged.
        final DatagramSocket socket = mSocket;
        mSendExecutor.execute(new Runnable() {
            @Override
            public void run() {
                InetAddress address = mDeviceAddress;
                int port = mDevicePort;
                String setting = System.getProperty("iot.deviceUdp");
                // Consulted only while no device has spoken; once a datagram arrives, its sender
                // wins.
                if (address == null && setting != null) {
                    try {
                        address = InetAddress.getByName(setting.substring(0, setting.lastIndexOf(':')));
                        port = Integer.parseInt(setting.substring(setting.lastIndexOf(':') + 1));
                    } catch (IOException | RuntimeException e) {
                        LogUtils.e("iot.deviceUdp: " + setting);
                    }
                }
                // The port is forced to UDP_PORT because the gateway path never uses a learned
                // port.
                if (address == null) {
                    address = getGatewayAddress();
                    port = UDP_PORT;
                }
                if (address == null) {
                    LogUtils.e("UDP 没有设备地址，无法发送:" + message);
                    return;
                }
                byte[] data = message.getBytes(StandardCharsets.UTF_8);
                try {
                    socket.send(new DatagramPacket(data, data.length, address, port));
                    LogUtils.d("UDPBuild", "send to " + address + ":" + port + " " + message);
                } catch (IOException e) {
                    LogUtils.e("UDP 发送失败:" + e.getMessage());
                }
            }
        });
    }

    public synchronized void stopUDPSocket() {
        // Cleared before close, so the receive loop, woken with an exception, exits without
        // logging an error.
        isThreadRunning = false;
        if (mSocket != null) {
            mSocket.close();
            mSocket = null;
        }
        if (mReceiveThread != null) {
            // interrupt does not unblock DatagramSocket.receive; the close above is what ends the
            // loop.
            mReceiveThread.interrupt();
            mReceiveThread = null;
        }
        if (mSendExecutor != null) {
            // shutdown still lets queued sends run; they then hit the closed socket and log the
            // failure.
            mSendExecutor.shutdown();
            mSendExecutor = null;
        }
        // The next start begins with the setting or the gateway as target again.
        mDeviceAddress = null;
        mDevicePort = UDP_PORT;
        udpReceiveCallback = null;
    }

    /**
     * The DHCP gateway of the current Wi-Fi, or null when there is none.
     */
    private InetAddress getGatewayAddress() {
        Context context = BaseApplication.getApp();
        if (context == null) {
            return null;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return null;
        }
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        // A gateway of 0 is treated as none.
        if (dhcpInfo == null || dhcpInfo.gateway == 0) {
            return null;
        }
        // The lowest byte is the first octet: 0x0104A8C0 gives bytes C0, A8, 04, 01, that is
        // 192.168.4.1.
        int gateway = dhcpInfo.gateway;
        // DhcpInfo keeps the address in little-endian order
        byte[] bytes = new byte[]{(byte) (gateway & 0xff), (byte) (gateway >> 8 & 0xff),
                (byte) (gateway >> 16 & 0xff), (byte) (gateway >> 24 & 0xff)};
        try {
            // With four bytes there is no lookup, so the exception branch is not reached here.
            return InetAddress.getByAddress(bytes);
        } catch (IOException e) {
            return null;
        }
    }
}
