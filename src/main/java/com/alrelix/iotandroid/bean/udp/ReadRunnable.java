/*
 * Runs on its own thread and reads one P2P session channel through PPCS_APIs as a stream of
 * 64-byte headers, each followed by a payload. run fills a header, parses it from hex with
 * P2PCameraHeader, and passes video (type 1) and JSON (type 8) headers to gotoJson, which reads
 * the payload and posts the result on EventBus. checkBuff throws away whatever is waiting in the
 * channel, so that reading starts again on a header after startup, after an unknown header or
 * after a failed payload read. errorFrame carries state between frames, so that frames are dropped
 * for a while after a resolution mismatch.
 */
package com.alrelix.iotandroid.bean.udp;

import android.util.Log;

import com.clj.fastble.utils.HexUtil;
import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.bean.domain.ControlsBean;
import com.alrelix.iotandroid.bean.domain.event.PlayVideoMyDataEvent;
import com.alrelix.iotandroid.bean.request.P2PCameraHeader;
import com.clj.fastble.utils.ConvertUtils;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.p2p.Util.LogUtil;
import com.p2p.pppp_api.PPCS_APIs;
import com.zhpan.idea.utils.LogUtils;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class ReadRunnable implements Runnable {
    public volatile boolean exit = false;
    private final int session;
    private final int channel;

    public ReadRunnable(int session, int channel) {
        this.session = session;
        this.channel = channel;
    }

    @Override
    public void run() {
        LogUtils.e("开始执行读取" + session);
        int ret = 0;
        // The header is 64 bytes, which becomes 128 hex characters, hence the substring(0, 128)
        // below.
        final int READ_Length = 64;
        int totalReadSize = 0;
        // Drains stale bytes first so that the first 64 bytes read are a header rather than the
        // tail of an old payload.
        checkBuff();
        while (true) {
            byte[] rbuf = new byte[READ_Length];
            byte[] buff = new byte[READ_Length];
            Arrays.fill(rbuf, (byte) 0);
            int totalReadSizePerFrame = 0;
            int rnum = 0;
            while (true) {
                if (Thread.currentThread().isInterrupted()) {
                    LogUtils.e("我是中断了channel:" + channel + " session：" + session);
                    break;
                }
                Arrays.fill(buff, (byte) 0);
                int[] rSize = new int[1];
                // Asks only for the bytes still missing from this header, so a short read is
                // topped up on the next pass without running into the payload.
                rSize[0] = READ_Length - totalReadSizePerFrame;
                ret = PPCS_APIs.PPCS_Read(session, (byte) channel, buff, rSize, 2000);
                rnum = rSize[0];
                if ((ret != -5) && (ret != -11) && (rnum != 0)) {
                    // 传入参数:本次读取到的数据;本次读取到的数据长度;该帧数据的存储数组;该帧数据的实际存储长度
                    System.arraycopy(buff, 0, rbuf, totalReadSizePerFrame, rnum);
                    totalReadSizePerFrame += rnum;
                    totalReadSize += rnum;
                }
                // mTotalWriteSize is 1,028,096, which is 16,064 × 64, so when only whole headers
                // are counted the total reaches it exactly at the 16,064th header. Payload bytes
                // read in gotoJson are never added to totalReadSize.
                if (READ_Length == totalReadSizePerFrame || mTotalWriteSize == totalReadSize) {
                    break;
                }
                // Success and -3 retry the read; the code's own note below calls -3 a timeout. Any
                // other negative code is logged and ends the header read.
                if ((ret >= 0) || (ret == -3)) {
                    continue;
                }
                if (ret == -13) {
                    LogUtils.e(String.format("ThreadRead CH=%d, ret=%d, Session Closed TimeOUT!!\n", channel, ret));
                } else if (ret == -12) {
                    LogUtils.e(String.format("ThreadRead CH=%d, ret=%d, Session Remote Close!!\n", channel, ret));
                }
                LogUtils.e(String.format("PPCS_Read ret=%d, CH=%d, ReadSize=%d byte, TotalSize=%d byte\n", ret, channel, rnum, totalReadSize));
                break;
            } // 帧头
            // The header is parsed even when the read ended early; any bytes that never arrived
            // stay zero.
            byte[] result = rbuf;
            String str = HexUtil.formatHexString(result);
            P2PCameraHeader p2PCameraHeader;
            try {
                p2PCameraHeader = new P2PCameraHeader();
                String substring = str.substring(0, 128);
                p2PCameraHeader.toInfoByHex(substring);
                if (p2PCameraHeader.getType() == 8) {
                    gotoJson(p2PCameraHeader);
                } else if (p2PCameraHeader.getType() == 1) {
                    gotoJson(p2PCameraHeader);
                } else {
                    LogUtils.e("我是其他");
                    Arrays.fill(buff, (byte) 0);
                    // An unknown header type means the stream position is uncertain, so the
                    // pending data is discarded to resynchronise on a later header.
                    checkBuff();
                }
            } catch (NumberFormatException e) {
                LogUtils.e("我是其他");
            }
            // Because 1,048,576 is a multiple of 64, this holds only while totalReadSize mod 1 MiB
            // is below 64: 1,048,576 logs, 1,048,640 does not.
            if (totalReadSize % READ_Length == totalReadSize % 1048576) {
                LogUtils.e(channel + " ");
            }
            if (Thread.currentThread().isInterrupted()) {
                LogUtils.e(" session：" + session + "我是中断了线程");
                break;
            }
            // 只有读取成功或超时才继续读取下一帧
            if ((ret != 0) && (ret != -3)) {
                break;
            }
        }
        LogUtils.e("stop:" + channel + " ");
        LogUtils.e(" session：" + session + "我完成了线程");
    }

    /**
     * The payload length comes from the header, and a length of zero or less skips the payload
     * read entirely. Only a ret of 0 dispatches by type, and a failed read drains the buffer to
     * resynchronise. A video header whose reported size differs from its resolution code sets
     * errorFrame to 3. The next three matching frames count it down 3→2→1→0 and are dropped, and
     * the fourth is passed to readVideoData.
     */
    public void gotoJson(P2PCameraHeader p2PCameraHeader) {
        byte[] json_rbuf;
        final int[] json_rSize = new int[1];
        json_rSize[0] = p2PCameraHeader.getDataSize();
        int json_ret;
        if (json_rSize[0] > 0) {
            json_rbuf = new byte[json_rSize[0]];
            json_ret = PPCS_APIs.PPCS_Read(session, (byte) channel, json_rbuf, json_rSize, 3000);
            if (json_ret == 0) {
                switch (p2PCameraHeader.getType()) {
                    case 1: // 视频数据
                        if (toPxIntOk(p2PCameraHeader)) {
                            LogUtil.e("header.type()=" + p2PCameraHeader.getType() + "header.wh=" + p2PCameraHeader.getCameraWide() + "*" + p2PCameraHeader.getCameraHeight() + "Error:" + errorFrame);
                            if (errorFrame > 0) {
                                errorFrame--;
                            } else {
                                readVideoData(p2PCameraHeader, json_rbuf);
                            }
                        } else {
                            LogUtil.e("header.type()=" + p2PCameraHeader.getType() + "header.wh=" + p2PCameraHeader.getCameraWide() + "*" + p2PCameraHeader.getCameraHeight());
                            errorFrame = 3;
                        }
                        break;
                    case 8: // JSON数据
                        readJsonData(json_rbuf);
                        break;
                }
            } else {
                LogUtils.e("gotoJson：失败");
                checkBuff();
            }
        }
    }


    private void readJsonData(byte[] json_rbuf) {
        // The payload is turned into spaced hex and back into text by ConvertUtils, then checked
        // with isValid before Gson parses it.
        String message = ConvertUtils.hexStringToString(HexUtil.formatHexString(json_rbuf, true));
        LogUtils.e("接收的数据：" + message);
        if (ConvertUtils.isValid(message)) {
            AliControlsBean aliControlsBean;
            aliControlsBean = GsonUtils.getInstance().fromJson(message, AliControlsBean.class);
            if (aliControlsBean != null)
                if (aliControlsBean.getControls() != null && !aliControlsBean.getControls().isEmpty()) {
                    ControlsBean controlsBean = aliControlsBean.getControls().get(0);
                    // A first control whose type is 0 takes the outer message's type.
                    if (controlsBean.getType() == 0) {
                        controlsBean.setType(aliControlsBean.getType());
                    }
                }
            // The bean is posted even when no controls were found or the Gson result is null.
            EventBus.getDefault().post(aliControlsBean);
        } else {
            LogUtils.e("数据异常");
        }
    }

    /**
     * Turns the header's resolution code into a width and height through the same table as
     * toPxIntOk, with 0×0 for unknown codes. The frame is posted with its size in bytes and whole
     * kilobytes, so 51,200 bytes posts 50.
     */
    private void readVideoData(P2PCameraHeader p2PCameraHeader, final byte[] readBuff) {
        int dataSize = p2PCameraHeader.getDataSize();
        int i = p2PCameraHeader.getEnSize();
        int w;
        int h;
        switch (i) {
            case 1:
                w = 1920;
                h = 1080;
                break;
            case 2:
                w = 1280;
                h = 720;
                break;
            case 3://640x360, 16:9
                w = 640;
                h = 360;
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                w = 480;
                h = 320;
                break;
            case 9999:  // 1280*720
                w = 1280;
                h = 720;
                break;
            case 10:   // 320x240
                w = 320;
                h = 240;
                break;
            case 11:
                w = 480;
                h = 320;
                break;
            case 12:  // 640x480, 4:3
                w = 640;
                h = 480;
                break;
            case 13:  // 800x600, 4:3
                w = 800;
                h = 600;
                break;
            case 14:   // 1024x768, 4:3
                w = 1024;
                h = 768;
                break;
            case 15:   // 1280x720, 16:9
                w = 1280;
                h = 720;
                break;
            default:
                w = 0;
                h = 0;

        }
        EventBus.getDefault().post(PlayVideoMyDataEvent.getInstance(readBuff, 99, dataSize, w, h, 1, dataSize / 1024));
    }


    /**
     * Checks the resolution code against the width and height the header reports itself. Every
     * switch branch, including default, assigns both values, so the initial 0 and 320 are never
     * used. An unknown code passes only when the header also reports 0×0.
     */
    public boolean toPxIntOk(P2PCameraHeader p2PCameraHeader) {
        boolean ret = true;
        int w = 0, h = 320;
        int i = p2PCameraHeader.getEnSize();
        switch (i) {
            case 1:
                w = 1920;
                h = 1080;
                break;
            case 2:
                w = 1280;
                h = 720;
                break;
            case 3://640x360, 16:9
                w = 640;
                h = 360;
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                w = 480;
                h = 320;
                break;
            case 9999:  // 1280*720
                w = 1280;
                h = 720;
                break;
            case 10:   // 320x240
                w = 320;
                h = 240;
                break;
            case 11:
                w = 480;
                h = 320;
                break;
            case 12:  // 640x480, 4:3
                w = 640;
                h = 480;
                break;
            case 13:  // 800x600, 4:3
                w = 800;
                h = 600;
                break;
            case 14:   // 1024x768, 4:3
                w = 1024;
                h = 768;
                break;
            case 15:   // 1280x720, 16:9
                w = 1280;
                h = 720;
                break;
            default:
                w = 0;
                h = 0;

        }
        if (w != p2PCameraHeader.getCameraWide() || h != p2PCameraHeader.getCameraHeight()) {
            ret = false;
        }
        return ret;
    }


    /**
     * The number of matching video frames still to be dropped after a mismatch; it is set and
     * decremented only in gotoJson.
     */
    public int errorFrame = 0;

    public void checkBuff() {
        final int num = 0;
        final int[] rSize = new int[1];
        final int[] wSize = new int[1];
        wSize[0] = num;
        rSize[0] = num;
        // Asks the library how many bytes are waiting to be read on this channel; the count comes
        // back in rSize[0].
        PPCS_APIs.PPCS_Check_Buffer(session, (byte) channel, wSize, rSize);
        LogUtils.e(channel + "还有多少缓存数据：+ rSize[0] = 0;" + rSize[0]);
        byte[] rbuf = new byte[rSize[0]];
        if (rSize[0] != 0) {
            // Reads everything that is pending into a throwaway array, discarding it.
            PPCS_APIs.PPCS_Read(session, (byte) channel, rbuf, rSize, -1);
        } else {
            return;
        }
    }

    /**
     * Logcat cuts off very long lines, so the message is logged in 4000-character chunks tagged
     * with their offset: 9000 characters log as 0–3999, 4000–7999 and 8000–8999.
     */
    public void sendLog(String msg) {
        if (msg.length() > 4000) {
            for (int i = 0; i < msg.length(); i += 4000) {
                if (i + 4000 < msg.length()) {
                    Log.i("接收的数据：" + i, msg.substring(i, i + 4000));
                } else {
                    Log.i("接收的数据：" + i, msg.substring(i, msg.length()));
                }
            }
        } else {
            Log.i("msg", msg);
        }

    }

    final int mOneWriteSize = 251 << 9;
    public final int WRITE_THRESHOLD = 1 << 20;
    public final int WRITE_SIZE_1 = 251 << 12;
    /**
     * Starts at 251 << 12 = 1,028,096 and is the total that run compares with its running count of
     * header bytes.
     */
    public int mTotalWriteSize = WRITE_SIZE_1;
}
