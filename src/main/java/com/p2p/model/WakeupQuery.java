/*
 * Sends a sleeping device's wakeup query to every listed server over one UDP socket and combines
 * the answers. query keeps one pending entry per server and loops until all have answered, the
 * 3000 ms window closes or stopQuery is set. Each pass resends to servers that are still silent,
 * then waits up to 100 ms for a reply. Matching replies fill lastLoginMap, and result reduces it
 * to the single return value.
 */
package com.p2p.model;

import com.p2p.Util.LogUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * 查询休眠设备最后一次登录(Wake By Internet)
 * <p>
 * Every wakeup server in the list gets the query over UDP: 32 bytes of transaction id (TRID)
 * followed by the command text (DCmd, see DCSModel). Unanswered queries are sent again until
 * QUERY_TIMEOUT_MS. A reply with the same TRID carries "LastLogin=seconds" (-1: no sleep login
 * known). The value of each server is kept in lastLoginMap by its IP, -99 when it never answered.
 */
public class WakeupQuery {

    public static final int WAKEUP_SERVER_PORT = 12305;
    private static final int QUERY_TIMEOUT_MS = 3000;
    /**
     * Sends to one server are at least this far apart, so a silent server is asked again several
     * times within QUERY_TIMEOUT_MS.
     */
    private static final int RESEND_INTERVAL_MS = 500;
    private static final int NO_RESPONSE = -99;

    /**
     * Volatile so another thread can end a running query; query resets it to false on entry, so a
     * stop set before the call has no effect.
     */
    public volatile boolean stopQuery = false;
    /**
     * Cleared at the start of each query, so it holds only the latest call's values; they are
     * Integers, as result casts them.
     */
    public final Map<String, Object> lastLoginMap = new HashMap<>();

    /**
     * @return the smallest LastLogin of the servers that answered; -1 when they know no sleep
     * login, -99 when no server answered, -2 when the query could not be sent at all
     */
    public int query(String did, CharSequence wakeupKey, List<String> serverIps) {
        stopQuery = false;
        lastLoginMap.clear();
        if (serverIps == null || serverIps.isEmpty()) {
            return NO_RESPONSE;
        }
        // A UUID without its 4 dashes is 32 hex characters, the transaction id that prefixes the
        // request.
        String trid = UUID.randomUUID().toString().replace("-", "");
        String dcmd = String.format(Locale.US, "Cmd=WakeupQuery&DID=%s&WakeupKey=%s&", did, wakeupKey);
        byte[] request = (trid + dcmd).getBytes(StandardCharsets.UTF_8);

        List<DCSModel> pending = new ArrayList<>();
        DatagramSocket socket;
        try {
            socket = new DatagramSocket();
            // The short receive timeout brings the loop back often to resend and to check
            // stopQuery and the time window.
            socket.setSoTimeout(100);
        } catch (IOException e) {
            LogUtil.e("WakeupQuery socket error: " + e.getMessage());
            return -2;
        }
        // Stays false unless some send succeeds; then query returns -2 rather than a result.
        boolean sent = false;
        try {
            int index = 0;
            for (String ip : serverIps) {
                lastLoginMap.put(ip, NO_RESPONSE);
                // An IP that cannot be resolved throws here, which ends the query before anything
                // is sent, so the call returns -2.
                InetAddress address = InetAddress.getByName(ip);
                DatagramPacket packet = new DatagramPacket(request, request.length, address, WAKEUP_SERVER_PORT);
                pending.add(new DCSModel(index++, packet, request.length));
            }

            long start = System.currentTimeMillis();
            byte[] buffer = new byte[1024];
            while (!stopQuery && System.currentTimeMillis() - start < QUERY_TIMEOUT_MS) {
                boolean allAnswered = true;
                for (DCSModel model : pending) {
                    if (model.getRespAck) {
                        continue;
                    }
                    allAnswered = false;
                    long now = System.currentTimeMillis();
                    if (now - model.lastRespTime >= RESEND_INTERVAL_MS) {
                        try {
                            socket.send(new DatagramPacket(request, request.length, model.address, model.port));
                            sent = true;
                        } catch (IOException e) {
                            LogUtil.e("WakeupQuery send error: " + e.getMessage());
                        }
                        model.lastRespTime = now;
                    }
                }
                // Ends early once every server has answered.
                if (allAnswered) {
                    break;
                }
                DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(reply);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                DCSModel resp = new DCSModel(0, reply, reply.getLength());
                // Replies to another query, with a different TRID, are dropped.
                if (!trid.equals(resp.TRID)) {
                    continue;
                }
                for (DCSModel model : pending) {
                    // A reply counts only for the server whose address and port it came from, and
                    // only once; repeated replies are ignored.
                    if (model.address.equals(resp.address) && model.port == resp.port && !model.getRespAck) {
                        model.getRespAck = true;
                        model.respCount++;
                        lastLoginMap.put(model.address.getHostAddress(), parseLastLogin(resp.DCmd));
                        LogUtil.d("WakeupQuery resp " + model);
                    }
                }
            }
        } catch (IOException e) {
            LogUtil.e("WakeupQuery error: " + e.getMessage());
        } finally {
            socket.close();
        }
        return sent ? result(serverIps) : -2;
    }

    private int result(List<String> serverIps) {
        int best = NO_RESPONSE;
        for (String ip : serverIps) {
            Object value = lastLoginMap.get(ip);
            int lastLogin = value == null ? NO_RESPONSE : (Integer) value;
            if (lastLogin == NO_RESPONSE) {
                continue;
            }
            // Example: values -99, -1, 120, 45 skip the -99, set best to -1, then 120, then 45;
            // only -1 values give -1.
            if (lastLogin >= 0) {
                best = best < 0 ? lastLogin : Math.min(best, lastLogin);
            } else if (best == NO_RESPONSE) {
                best = -1;
            }
        }
        return best;
    }

    /**
     * "LastLogin=120&" gives 120; a missing item or a non-number gives -1, which result treats as
     * no known sleep login.
     */
    private static int parseLastLogin(String dcmd) {
        for (String item : dcmd.split("&")) {
            String[] pair = item.trim().split("=", 2);
            if (pair.length == 2 && "LastLogin".equals(pair[0])) {
                try {
                    return Integer.parseInt(pair[1].trim());
                } catch (NumberFormatException e) {
                    return -1;
                }
            }
        }
        return -1;
    }
}
