/*
 * Runs throughput and latency tests over a P2P session and reports the results to a UI Handler.
 * readWriteTester starts a writer thread, a reader thread or both for each channel. Each thread
 * moves a repeating i % 251 byte pattern through PPCS_Write or PPCS_Read; the tester then joins
 * them and turns the per-channel RWInfo totals into speed lines. A background watcher polls the
 * session for a change of connection mode and stores the new SessionModel in a shared volatile
 * field, which the speed report prefers. A UDP ping sends a timestamped datagram and computes the
 * round-trip time from the timestamp in the reply, and every worker reports through Messages
 * posted to the Handler.
 */
package com.p2p.tester;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.p2p.P2PSDK;
import com.p2p.Util.P2PUtil;
import com.p2p.model.DIDModel;
import com.p2p.model.SessionModel;
import com.p2p.pppp_api.PPCS_APIs;
import com.zhpan.idea.utils.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaseTester {

    /**
     * Volatile because the mode-watch thread writes it while the thread running readWriteTester
     * reads it. It stays null until a mode change is seen.
     */
    public volatile SessionModel sessionModel = null;

    public boolean isTesterRun;
    public boolean isReadWriteDate;

    public final Context mContext;
    public final P2PSDK mP2PSDK;
    public final Handler mHandle;

    /**
     * Takes the SDK singleton and configures it with the given context, so every tester shares one
     * configured P2PSDK.
     */
    public BaseTester(Context context, Handler handle) {
        mContext = context;
        mHandle = handle;
        mP2PSDK = P2PSDK.getInstance();
        mP2PSDK.configP2PSDK(context);
    }

    public static final int MSG_LOG = 0;
    public static final int MSG_SHOW_INFO = 1;
    public static final int MSG_ENABLE_EDIT = 2;

    public int mSession;

    /**
     * Has no body in this class, so calling it on a plain BaseTester does nothing; the same holds
     * for stopTester.
     */
    public void startTester(final DIDModel did_model) {

    }

    public void stopTester() {

    }

    /**
     * Replaces did_model.did with whatever the SDK's checkDID returns, so the caller's model is
     * changed even when validation fails. A null result shows the SDK's last result string and
     * fails. An initString that is null or shorter than 18 characters also fails, but shows no
     * message.
     */
    public boolean checkDID(DIDModel did_model) {
        did_model.did = mP2PSDK.checkDID(did_model.did);
        if(did_model.did == null) {
            showInfo(mP2PSDK.mLastResultString);
            return false;
        }
        if(did_model.initString == null || did_model.initString.length() < 18) return false;
        return true;
    }
    /***********************************************************************
     * UpdateLog
     ***********************************************************************/
    public void updateLog(String log) {
        // Posting a Message lets worker threads log without touching UI objects. The Handler
        // processes it on its own Looper thread, with what == MSG_LOG and the text in obj.
        Message msg = new Message();
        msg.what = MSG_LOG;
        msg.obj = log;
        mHandle.sendMessage(msg);
    }

    public void showInfo(String strInfo) {
        // Takes the same path as updateLog but is tagged MSG_SHOW_INFO, so the Handler can tell it
        // apart from running log lines.
        Message msg = new Message();
        msg.what = MSG_SHOW_INFO;
        msg.obj = strInfo;
        mHandle.sendMessage(msg);
    }

    // 開始檢查外網P2P的Mode是否切換
    public void startDetectRP2PWithSessionModel(final SessionModel att_model) {
        LogUtils.d("startDetectRP2PWithSessionModel Enter.");

        // Polls the session every 100 ms on its own thread. It ends after 60 s, when checkSession
        // returns null, or at the first mode that differs from att_model.mode, so only the first
        // change is recorded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                long lRecPPCS_Check = System.currentTimeMillis();
                while (true) {
                    if (System.currentTimeMillis() - lRecPPCS_Check > 1000 * 1 * 60)
                        break;
                    SessionModel session_model = mP2PSDK.checkSession(att_model.session);
                    if (session_model == null) {
                        LogUtils.d("Thread_PPCS_Check exit for " + mP2PSDK.mLastResultString);
                        break;
                    }
                    // Check Mode
                    if (!att_model.mode.equals(session_model.mode)) {
                        // The old mode comes from att_model; the new mode and all addresses come
                        // from the freshly checked session_model.
                        updateLog(String.format("[%s] Mode is changed!! Mode: %s -> %s, DID=%s,Session=%d,Local=%s:%d,Rmt=%s:%d\n", P2PUtil.getTimeString(),
                                att_model.mode,
                                session_model.mode,
                                session_model.did,
                                session_model.session,
                                session_model.my_lan_ip,
                                session_model.my_lan_port,
                                session_model.remote_ip,
                                session_model.remote_port
                        ));
                        LogUtils.d(String.format("[%s] Mode is changed!! Mode: %s -> %s, DID=%s,Session=%d,Local=%s:%d,Rmt=%s:%d\n", P2PUtil.getTimeString(),
                                att_model.mode,
                                session_model.mode,
                                session_model.did,
                                session_model.session,
                                session_model.my_lan_ip,
                                session_model.my_lan_port,
                                session_model.remote_ip,
                                session_model.remote_port
                        ));
                        // Publishing the fresh model lets readWriteTester's report show the remote
                        // address and mode after the switch instead of the ones it started with.
                        sessionModel = session_model;
                        break;
                    }
                    P2PUtil.mSleep(100);
                }
                LogUtils.d("startDetectRP2PWithSessionModel Exit.");
            }
        }).start();
    }

    /***********************************************************************
     * UDP Ping
     ***********************************************************************/
    public void startUDPPing(final String remoteIP) {
        // Runs on a new thread, so the caller is not blocked by the name lookup or the receive
        // wait.
        new Thread(new Runnable() {
            @Override
            public void run() {
                InetAddress addr;
                try {
                    addr = InetAddress.getByName(remoteIP);
                } catch (UnknownHostException e) {
                    LogUtils.e("UDP_PING_THREAD UnknownHostException: " + e.getMessage());
                    return;
                }
                DatagramSocket socket;
                try {
                    socket = new DatagramSocket();
                    // Bounds the receive wait to 500 ms. If no reply arrives in time,
                    // SocketTimeoutException is raised; it is an IOException and is logged by the
                    // handler below.
                    socket.setSoTimeout(500);
                } catch (SocketException e) {
                    LogUtils.e("UDP_PING_THREAD SocketException: " + e.getMessage());
                    return;
                }
                try {
                    LogUtils.d("$$$ UDP_PING_THREAD start..\n");
                    // 送出資料 格式是: index=[index],Tick_mSec=[Time]&
                    String TickString = String.valueOf(System.currentTimeMillis());
                    // An example payload is index=0,Tick_mSec=5000&, where 5000 is the current
                    // millisecond clock. The reply is parsed for this same Tick_mSec field, so the
                    // round-trip time is only meaningful if the peer returns the timestamp it
                    // received.
                    String stringPayload = String.format("index=%d,Tick_mSec=%s&", 0, TickString);
                    ByteArrayInputStream inputStream = new ByteArrayInputStream(stringPayload.getBytes());
                    byte[] buff = new byte[1024];
                    Arrays.fill(buff, (byte) 0);
                    DatagramPacket dp = new DatagramPacket(buff, buff.length);

                    // Copies the payload bytes into the zero-filled buff. The packet below still
                    // sends all 1024 bytes, so the text is followed by zero padding.
                    int size = inputStream.read(buff);
                    LogUtils.d("inputStream read size=" + size);
                    DatagramPacket packet = new DatagramPacket(buff, buff.length, addr, 8899);
                    socket.send(packet);

                    // 收到封包
                    socket.receive(dp);
                    long lRecTime = System.currentTimeMillis();
                    // Splitting on "Sec=" and then on "&" isolates the returned tick. For example,
                    // the reply index=0,Tick_mSec=5000& received at 5042 gives items[0]="5000" and
                    // time=42ms. A reply without Sec= or with a non-numeric tick lands in the
                    // parse-error catch.
                    String[] items = new String(dp.getData(), 0, P2PUtil.getValidLength(dp.getData())).split("Sec=");
                    items = items[1].split("&");
                    long lSendTime = Long.parseLong(items[0]);
                    updateLog(String.format("[%s] UDP_PING: from %s:%d, Size=%dByte, time=%dms\n", P2PUtil.getTimeString(), remoteIP, 8899, dp.getLength(), lRecTime - lSendTime));
                    LogUtils.d("$$$ UDP_PING_THREAD packet:" + new String(packet.getData(), 0, P2PUtil.getValidLength(packet.getData())));
                    LogUtils.d("$$$ UDP_PING_THREAD receive packet:" + new String(dp.getData(), 0, P2PUtil.getValidLength(dp.getData())));
                    LogUtils.d(("$$$ UDP_PING_THREAD done, time:" + lRecTime));
                } catch (SocketException e) {
                    LogUtils.e("UDP_PING_THREAD SocketException, e: " + e.getMessage());
                } catch (IOException e) {
                    LogUtils.e("UDP_PING_THREAD IOException, e: " + e.getMessage());
                } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                    LogUtils.e("UDP_PING_THREAD reply parse error, e: " + e.getMessage());
                } finally {
                    // Closing the socket in finally releases it whether the ping succeeded, timed
                    // out or failed to parse.
                    socket.close();
                }
            }
        }).start();
    }

    // Per-channel read/write time and size, used to compute the speed
    public static class RWInfo {
        /**
         * Holds elapsed milliseconds, not a count, like writeTimes. Each worker stores its values
         * once its loop ends, and readWriteTester reads them only after join, which makes them
         * visible to the joining thread.
         */
        public long readTimes;
        public long writeTimes;
        public int totalReadSize;
        public int totalWriteSize;
    }

    public final int Allow_Interrupt_Tester = 0;
    public final int Allow_Check_Buffer = 0;
    public final byte CH_CMD = 0;
    public final byte CH_DATA = 1;
    // 512 * 251 bytes, so the i % 251 pattern continues across writes
    final int mOneWriteSize = 128512;
    /**
     * Each channel index has an entry, appended by readWriteTester before that channel's threads
     * start and looked up by channel number in both runnables.
     */
    public final List<RWInfo> RW_INFO_LIST = new ArrayList<>();

    /***********************************************************
     *
     * Write
     *
     ***********************************************************/
    public final int WRITE_THRESHOLD = 1024 * 1024;
    /**
     * 1004 KiB. Each size is a whole number of 128512-byte writes: 8 here, 88 for WRITE_SIZE_10,
     * 880 for WRITE_SIZE_100 and 8192 for WRITE_SIZE_1000. A writer whose every write returns the
     * full buffer therefore sends exactly the total, which the reader's iSize == mTotalWriteSize
     * stop test needs to match.
     */
    public final int WRITE_SIZE_1 = 1004 * 1024;
    public final int WRITE_SIZE_10 = 11309056;
    public final int WRITE_SIZE_100 = 113090560;
    public final int WRITE_SIZE_1000 = 1004 * 1024 * 1024;
    /**
     * Shared by all threads of a run and set once per readWriteTester call, before any thread
     * starts. An unrecognised size option leaves the previous value in place.
     */
    public int mTotalWriteSize = WRITE_SIZE_100;

    /**
     * Blocks the calling thread through join until every reader and writer it started has
     * finished, then writes the per-channel report.
     */
    public void readWriteTester(SessionModel session_model, int iThreadCount, int _iTotalSize, int _iTestMode) {
        updateLog(String.format("[%s] ReadWriteTester start...\n", P2PUtil.getTimeString()));
        LogUtils.d("ReadWriteTester sizeOption=" + _iTotalSize + " directionMode=" + _iTestMode);
        // Options 0 to 3 pick roughly 1, 11, 108 and 1004 MiB.
        switch (_iTotalSize) {
            case 3:
                mTotalWriteSize = WRITE_SIZE_1000;
                break;
            case 2:
                mTotalWriteSize = WRITE_SIZE_100;
                break;
            case 1:
                mTotalWriteSize = WRITE_SIZE_10;
                break;
            case 0:
                mTotalWriteSize = WRITE_SIZE_1;
                break;
        }
        LogUtils.d("TOTAL_WRITE_SIZE=" + mTotalWriteSize);

        boolean isEnableDownload = false, isEnableUpload = false;
        // Direction is relative to the device. Mode 1 makes only the device side write and the
        // other side read, mode 2 does the reverse, and mode 0 or any other value runs both
        // directions on both sides.
        switch (_iTestMode) {
            case 1:
                isEnableUpload = session_model.is_device;
                isEnableDownload = !session_model.is_device;
                break;
            case 2:
                isEnableUpload = !session_model.is_device;
                isEnableDownload = session_model.is_device;
                break;
            case 0:
            default:
                isEnableDownload = true;
                isEnableUpload = true;
                break;
        }

        List<Thread> readThreadList = new ArrayList<>();
        List<Thread> writeThreadList = new ArrayList<>();
        byte[] ChannelList = new byte[iThreadCount];

        for(int i = 0; i < iThreadCount; i++) {
            // The RWInfo for channel i is added before that channel's threads start, so
            // RW_INFO_LIST.get(channel) in the runnables has an entry to use.
            RW_INFO_LIST.add(new RWInfo());

            if (isEnableUpload) {
                LogUtils.d("create write thread " + i + "...\n");
                Thread t_write = new Thread(new WriteRunnable(session_model.session, i));
                t_write.start();
                writeThreadList.add(t_write);
            }
            if (isEnableDownload) {
                LogUtils.d("create read thread " + i + "...\n");
                Thread t_read = new Thread(new ReadRunnable(session_model.session, i));
                t_read.start();
                readThreadList.add(t_read);
            }
            ChannelList[i] = (byte)i; //set it
            P2PUtil.mSleep(2);
        }

        startCheckBuffer(session_model.session, ChannelList);

        // Joins writers and readers index by index. Each list only holds threads for an enabled
        // direction, and get(i) is reached only for those lists.
        for (int i = 0; i < iThreadCount; i++) {
            if (isEnableUpload) {
                Thread t_write = writeThreadList.get(i);
                try {
                    t_write.join();
                } catch (InterruptedException ignored) {}
            }
            if (isEnableDownload) {
                Thread t_read = readThreadList.get(i);
                try {
                    t_read.join();
                } catch (InterruptedException ignored) { }
            }
        }
        updateLog(String.format("\n[%s] ReadWriteTester done.\n", P2PUtil.getTimeString()));
        // The counters split 1 ms sleeps by actual duration into 1~2, 3~10 and >10 ms; the first
        // bucket is derived by subtracting the other two from the total. With more than 5 sleeps
        // over 10 ms, the breakdown goes to the UI log; otherwise it goes only to the debug log.
        if(P2PUtil.mSleepErrorCount > 5) {
            updateLog("Sleep 1ms count:" + P2PUtil.mSleepCount
                    + ", Actual sleep (1~2) ms:" + (P2PUtil.mSleepCount - P2PUtil.mSleepWrongCount - P2PUtil.mSleepErrorCount)
                    + ", (3~10) ms:" + P2PUtil.mSleepWrongCount
                    + ", (>10) ms:" + P2PUtil.mSleepErrorCount + "\n");
        } else {
            LogUtils.d("Sleep 1ms count:" + P2PUtil.mSleepCount
                    + ", Actual sleep (1~2) ms:" + (P2PUtil.mSleepCount - P2PUtil.mSleepWrongCount - P2PUtil.mSleepErrorCount)
                    + ", (3~10) ms:" + P2PUtil.mSleepWrongCount
                    + ", (>10) ms:" + P2PUtil.mSleepErrorCount + "\n");
        }

        for (int i = 0; i < iThreadCount; i++) {
            RWInfo rwInfo = RW_INFO_LIST.get(i);
            // If the watcher saw a mode change, its model replaces the one used in the report, so
            // the remote address and mode reflect the latest mode.
            if(rwInfo != null && sessionModel != null)
                session_model = sessionModel;
            if(rwInfo != null) {
                double dReadSpeed;
                if (rwInfo.totalReadSize == 0) dReadSpeed = 0;
                else dReadSpeed = rwInfo.totalReadSize / (rwInfo.readTimes * 1.0);
                String strRead = String.format("Read Channel %d RemoteAddr=%s:%d,\nMode=%s, TotalSize: %d Byte(%.2f MByte),\nTime:%.2f sec, ", i, session_model.remote_ip, session_model.remote_port, session_model.mode,
                        rwInfo.totalReadSize, rwInfo.totalReadSize / (1024.0 * 1024), rwInfo.readTimes / 1000.0);
                if (dReadSpeed > 1024) strRead += String.format("%.2f MBytes/Sec.\n", dReadSpeed / 1024);
                else strRead += String.format("%.2f KBytes/Sec.\n", dReadSpeed);


                double dWriteSpeed;
                if (rwInfo.totalWriteSize == 0) dWriteSpeed = 0;
                else dWriteSpeed = rwInfo.totalWriteSize / (rwInfo.writeTimes * 1.0);
                String strWrite = String.format("Write Channel %d RemoteAddr=%s:%d,\nMode=%s, TotalSize: %d Byte(%.2f MByte),\nTime:%.2f sec, ", i, session_model.remote_ip, session_model.remote_port, session_model.mode,
                        rwInfo.totalWriteSize, rwInfo.totalWriteSize / (1024.0 * 1024), rwInfo.writeTimes / 1000.0);
                if (dWriteSpeed > 1024) strWrite += String.format("%.2f MBytes/Sec.\n", dWriteSpeed / 1024);
                else strWrite += String.format("%.2f KBytes/Sec.\n", dWriteSpeed);


                // The read line reaches the UI only in a download-only run and otherwise goes to
                // the debug log. The write line is shown whenever upload ran.
                if (isEnableDownload && !isEnableUpload) {
                    updateLog(strRead);
                } else {
                    LogUtils.d(strRead);
                }
                if (isEnableUpload) {
                    updateLog(strWrite);
                }
            }
        }
    }

    /**
     * Each instance owns its 128512-byte pattern buffer. It writes that buffer repeatedly on one
     * channel until mTotalWriteSize bytes are accepted and the channel's send queue reads empty.
     */
    public class WriteRunnable implements Runnable {
        private final byte[] data = new byte[mOneWriteSize];
        private final int channel;
        private final int session;

        WriteRunnable(int s, int c) {
            this.channel = c;
            this.session = s;
            for (int i = 0; i < data.length; i++) {
                // Byte i is i % 251. Because the buffer length is 512 * 251, whole writes keep the
                // byte at stream offset n equal to n % 251, which ReadRunnable checks.
                data[i] = (byte) (i % 251);
            }
        }

        @Override
        public void run() {
            updateLog(String.format("ThreadWrite Channel %d running...\n", channel));
            long lTime = System.currentTimeMillis();

            int ret;
            int iSize = 0;
            int[] pSize = new int[1];
            while (true) {
                // pSize[0] receives the number of bytes still queued for sending on this channel.
                // Any nonzero return ends the writer.
                ret = PPCS_APIs.PPCS_Check_Buffer(session, (byte) channel, pSize, null);
                if (ret != 0) {
                    updateLog(String.format("PPCS_Check_Buffer CH=%d, ret=%d [%s]\n", channel, ret, P2PSDK.getP2PErrorMessage(ret)));
                    break;
                }
                int iVal = pSize[0];
                // 寫入資料
                if (iVal < WRITE_THRESHOLD && iSize < mTotalWriteSize) {
                    ret = PPCS_APIs.PPCS_Write(session, (byte) channel, data, data.length);
                    // On a negative return, the error is logged and the loop retries the same
                    // write. iSize grows only by a non-negative return.
                    if (ret < 0) {
                        if(ret == -13) {
                            updateLog(String.format("ThreadWrite CH=%d, ret=%d, Session Closed TimeOUT!!\n", channel, ret));
                            continue;
                        } else if(ret == -12) {
                            updateLog(String.format("ThreadWrite CH=%d, ret=%d, Session Remote Close!!\n", channel, ret));
                            continue;
                        } else {
                            updateLog(String.format("ThreadWrite CH=%d, ret=%d [%s]\n", channel, ret, P2PSDK.getP2PErrorMessage(ret)));
                            continue;
                        }
                    }
                    iSize += ret;
                } else {
                    // Everything written and the send buffer is drained
                    if(iVal == 0) break;
                    P2PUtil.mSleep(1);
                }
            }
            // The elapsed time includes the wait for the send queue to drain, not just the write
            // calls.
            lTime = System.currentTimeMillis() - lTime;
            RWInfo rwInfo = RW_INFO_LIST.get(channel);
            rwInfo.writeTimes = lTime;
            rwInfo.totalWriteSize = iSize;
            LogUtils.d(String.format("ThreadWrite %d done, TotalSize: %d, TotalTime: %.2f sec", channel, iSize, lTime / 1000.0));
        }
    }


    /**
     * Reads one channel in 256 KiB chunks and checks each chunk against the i % 251 pattern. It
     * stops when mTotalWriteSize bytes have arrived or when a read fails.
     */
    public class ReadRunnable implements Runnable {
        private final int channel;
        private final int session;

        ReadRunnable(int s, int c) {
            this.session = s;
            this.channel = c;
        }

        @Override
        public void run() {
            byte[] recv_buf = new byte[256 * 1024];
            byte[] tmp_buf = new byte[256 * 1024];

            int ret;
            int iSize = 0;
            long startTm = System.currentTimeMillis();
            int check = 0;

            updateLog(String.format("ThreadRead Channel %d running...\n", channel));
            while (true) {
                Arrays.fill(recv_buf, (byte) 0);
                int sizeCount = 0;
                while (true) {
                    int remoteSize = recv_buf.length - sizeCount;
                    Arrays.fill(tmp_buf, (byte) 0);
                    // pSize works in both directions: it passes the free space left in recv_buf
                    // and comes back with the number of bytes actually read into tmp_buf.
                    int[] pSize = {remoteSize};
                    ret = PPCS_APIs.PPCS_Read(session, (byte) channel, tmp_buf, pSize, 800);
                    remoteSize = pSize[0];
                    // Bytes are kept unless the return is -5 or -11 or nothing was read. Copying
                    // at offset sizeCount appends them to the current chunk.
                    if(ret != -5 && ret != -11 && remoteSize != 0) {
                        System.arraycopy(tmp_buf, 0, recv_buf, sizeCount, remoteSize);
                        sizeCount += remoteSize;
                        iSize += remoteSize;
                    }

                    // The inner loop ends when the chunk is full, when the whole expected total
                    // has arrived, or on an error other than -3.
                    if(recv_buf.length == sizeCount) break;
                    if(mTotalWriteSize == iSize) break;
                    // -3: read timed out, keep reading
                    if(ret < 0 && ret != -3) {
                        if(ret == -13) {
                            updateLog(String.format("ThreadRead CH=%d, ret=%d, Session Closed TimeOUT!!\n", channel, ret));
                        } else if(ret == -12) {
                            updateLog(String.format("ThreadRead CH=%d, ret=%d, Session Remote Close!!\n", channel, ret));
                        }
                        updateLog(String.format("PPCS_Read ret=%d, CH=%d, ReadSize=%d byte, TotalSize=%d byte\n", ret, channel, remoteSize, iSize));
                        break;
                    }
                } // End while


                // Sample about 100 bytes and compare them with the i % 251 write pattern
                int byteVal;
                // For example, a full 262144-byte chunk gives step 2621, so indexes 0, 2621, 5242
                // and so on are checked. check starts at the chunk's stream offset and advances by
                // the same step, so the expected byte is (offset + i) % 251. Only the first
                // mismatch in each chunk is logged.
                int step = Math.max(1, sizeCount / 100);
                for (int i = 0; i < sizeCount; i += step) {
                    byteVal = recv_buf[i] & 0xFF;
                    int expected = check % 251;
                    if (expected != byteVal) {
                        updateLog(String.format("@@@ Read %d ret=%d, sizeCount=%d, totalSize=%d, check=%d, i=%d, j=%d\n", channel, ret, sizeCount, iSize, byteVal, expected, i));
                        break;
                    }
                    check += step;
                }
                // This holds exactly when iSize mod 1 MiB is below 256 KiB. For example, 1048576
                // logs (0 == 0) while 524288 does not (0 vs 524288), so with full chunks the
                // channel number is printed about once per MiB.
                if (iSize % (256 * 1024) == iSize % (1 * 1024 * 1024)) {
                    updateLog(channel + " ");
                }
                if (iSize == mTotalWriteSize) break;
                // The outer loop also stops on the last read's error code, except -3, which lets
                // it continue.
                if (ret != 0 && ret != -3) break;
                // Sets check to the total bytes received, which is the stream offset of the next
                // chunk's first byte.
                check = iSize;
            }
            long lTime = System.currentTimeMillis();
            lTime = lTime - startTm;
            RWInfo rwInfo = RW_INFO_LIST.get(channel);
            // As with the writer, readTimes is wall-clock milliseconds from thread start and
            // includes any read timeouts.
            rwInfo.readTimes = lTime;
            rwInfo.totalReadSize = iSize;
            LogUtils.d(String.format("Thread Read %d done, TotalSize: %d, TotalTime: %.2f sec", channel, iSize, lTime / 1000.0));
        }
    }

    /***********************************************************
     *
     * Check_Buffer
     *
     ***********************************************************/
    public void startCheckBuffer(final int session, final byte[] ChannelList) {
        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();
    }
}
