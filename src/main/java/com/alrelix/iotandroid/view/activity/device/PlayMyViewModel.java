/*
 * Keeps one peer-to-peer session with a camera device and sends it binary requests built from
 * JSON. init must run first: it stores the device item, picks the device ID and loads the saved
 * resolution. initP2PSDK then starts initConnt, which connects on an io thread, starts reader
 * threads, sends the start message and runs a repeating 3-second session check. Every request
 * method writes to channel 1 of the shared mSession, and a negative session value reaching the
 * main-thread subscriber starts a new connect. stopConnet sets isFinish, which stops further
 * reconnects, then closes the session and interrupts the reader threads.
 */
package com.alrelix.iotandroid.view.activity.device;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseApp;
import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.request.P2PRequestData;
import com.alrelix.iotandroid.bean.request.WifiIotRequest;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.bean.udp.ReadRunnable;
import com.alrelix.iotandroid.net.base.BaseViewModel;
import com.clj.fastble.utils.ConvertUtils;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.SystemValue;
import com.p2p.P2PSDK;
import com.p2p.Util.LogUtil;
import com.p2p.model.SessionModel;
import com.p2p.pppp_api.PPCS_APIs;
import com.p2p.pppp_api.st_PPCS_Session;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import vstc2.nativecaller.NativeCaller;

/**
 * mItemBean, strDID and mP2PSDK are set only in init, and the request methods read mItemBean or
 * the item passed in, so init has to run before any of them.
 */
public class PlayMyViewModel extends BaseViewModel {

    /**
     * Assigned in init; the shown methods call static P2PSDK members rather than this reference.
     */
    public P2PSDK mP2PSDK;
    private DeviceListResponse.ItemsBean mItemBean;
    /**
     * A value of -1 means there is no session. The value changes when a connect returns, when a
     * check fails, or when a check returns a session.
     */
    private int mSession = -1;
    /**
     * Holds did2 when it is non-empty, otherwise did; only the connect call and the NativeCaller
     * methods use it. The request payloads read getDid2 directly, even when it is empty.
     */
    private String strDID = "";

    /**
     * Set inside the connect emitter so that only one connect runs at a time. initP2PSDK clears
     * it, and so does the subscriber whenever it sees a negative session.
     */
    private boolean isConnNetwork = false;
    public int getmSession() {
        return mSession;
    }

    /**
     * Sent as cameraFRAMESIZE in the audio and video start/stop requests; the default 11 matches
     * VIDEO_PIC_ESP32_HVGA below.
     */
    private int nowVideoSize = 11;

    public int getNowVideoSize() {
        return nowVideoSize;
    }

    public void setNowVideoSize(int nowVideoSize) {
        this.nowVideoSize = nowVideoSize;
    }

    public static int VIDEO_PIC_720P = 2;
    public static int VIDEO_PIC_1080P = 1;

    public static int VIDEO_PIC_640x360 = 3;
    public static int VIDEO_PIC_Default = 0;
    public static int VIDEO_PIC_ESP32_80 = 4;
    public static int VIDEO_PIC_ESP32_50 = 5;
    public static int VIDEO_PIC_ESP32_30 = 6;
    public static int VIDEO_PIC_ESP32_20 = 7;

    public static int VIDEO_PIC_ESP32_QVGA = 10; //320*240

    public static int VIDEO_PIC_ESP32_HVGA = 11; //480*320
    public static int VIDEO_PIC_ESP32_VGA = 12; //640*480
    public static int VIDEO_PIC_ESP32_SVGA = 13;//800*600
    public static int VIDEO_PIC_ESP32_XGA = 14;   //1024*768
    public static int VIDEO_PIC_ESP32_HD = 15;   //以上

    public static int VIDEO_PIC_ESP32_SETTING = 999; //设置摄像头参数


    /**
     * Four of these names share the value 0x01, and the writes in this class pass a literal (byte)
     * 1 as the channel.
     */
    public byte CH_CMD = 0x01, CH_DATA = 0x01, Request_Data = 0x01, VIDEO_DATA = 0x01, AUDIO_DATA = 0x02, FirmwareUpgrade_DATA = 0x04;

    /**
     * The codes run 1 to 9 and then jump to 0x10 (16) and 0x11 (17), so 9 is followed by 16, not
     * 10.
     */
    int P2PRequestType_VIDEO = 1, P2PRequestType_STOP_VIDEO = 2, P2PRequestType_AUDIO = 3, P2PRequestType_STOP_AUDIO = 4;
    int P2PRequestType_Snapshot = 5;
    int P2PRequestType_Card_VIDEO_AUDIO = 6, P2PRequestType_Card_VIDEO_AUDIO_STOP = 7;
    int P2PRequestType_CAMERA_ANGLE = 8, P2PRequestType_APP_RECORD_START = 9;
    int P2PRequestType_APP_RECORD_STOP = 0x10, P2PRequestType_Firmware_Update = 0x11;
    /**
     * 0x12 is 18, the literal type that sendJson sets.
     */
    int P2PRequestType_JsonCmd = 0x12,P2PRequestType_StructCmd = 0x13;//结构体

    int P2PDataType_VIDEO = 1, P2PDataType_AUDIO = 2, P2PDataType_DoorInfo = 5, P2PDataType_INFO = 6, P2PDataType_FirmwareUpdate = 7, P2PDataType_AliyunMessageData = 8, P2PDataType_VIDEO_Clear_Cache = 9, P2PDataType_Snapshot = 0x10, P2PDataType_CH_CMD = 0xff;


    /**
     * RequestThread holds the mode-1 reader from getRead or the mode-2 reader from getAudio;
     * RequestVideoThread holds the mode-2 reader from startVideoThread. stopConnet interrupts
     * both.
     */
    private Thread RequestThread, RequestVideoThread;
    public MutableLiveData<Integer> thisTalkAudioType = new MutableLiveData<>(0);
    public MutableLiveData<Boolean> isLongClick = new MutableLiveData<>(false);
    public MutableLiveData<Boolean> isMcriophone = new MutableLiveData<>(false);
    public MutableLiveData<Boolean> isTalking = new MutableLiveData<>(false);
    public MutableLiveData<Boolean> bAudioStart = new MutableLiveData<>(false);
    public MutableLiveData<Boolean> bAudioRecordStart = new MutableLiveData<>(false);
    /**
     * Read on the io thread after a connect succeeds; when it is true, video is requested as soon
     * as the session exists.
     */
    public MutableLiveData<Boolean> isWindowShow = new MutableLiveData<>(false);
    /**
     * Filled from MMKV in init (default 2) and passed to StartPPPPLivestream.
     */
    public MutableLiveData<Integer> nResolution = new MutableLiveData<>( 2);
    public MutableLiveData<Boolean> isFlag = new MutableLiveData<>( false);
    /**
     * Set to true by stopConnet; initConnt returns at once while it is true, which ends the retry
     * cycle.
     */
    public MutableLiveData<Boolean> isFinish = new MutableLiveData<>( false);
    /**
     * Static, so all instances share a single timer; millisecondsTimer disposes the previous one
     * before it stores the new one.
     */
    private static volatile Disposable mDisposable;
    public PlayMyViewModel() {

    }

    @Override
    public void onCleared() {
        super.onCleared();
    }

    public AliControlsBean getAliControlsBean() {
        return aliControlsBean;
    }

    public void setAliControlsBean(AliControlsBean aliControlsBean) {
        this.aliControlsBean = aliControlsBean;
    }

    private AliControlsBean aliControlsBean;

    /**
     * Calls setValue, so it has to run on the main thread.
     */
    public void init(DeviceListResponse.ItemsBean result) {
        // The key is built from did even when strDID ends up holding did2, so the saved resolution
        // is tied to did.
        int nResolutionStatus = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("deviceResolutionStatus" + result.getDetails().getDid(), 2);
        mItemBean = result;
        nResolution.setValue(nResolutionStatus);
        if (!TextUtils.isEmpty(result.getDetails().getDid2())) {
            strDID = result.getDetails().getDid2();
        } else {
            strDID = result.getDetails().getDid();
        }

        mP2PSDK = P2PSDK.getInstance();

    }

    /**
     * The sM field is set only for scmMode 101. The request goes through sendJson, so nothing is
     * sent while the session is negative.
     */
    public void getScmDataInfo(){
        WifiIotRequest mWifiIotRequest = new WifiIotRequest();
        if(mItemBean.getDetails().getScmMode() != null && mItemBean.getDetails().getScmMode()==101){
            mWifiIotRequest.setsM(101);
        }

        // The Aliyun_DeviceName value falls back to an empty string when nothing is stored.
        mWifiIotRequest.getMyVerify(mItemBean.getDetails().getId()+"",MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName",""));
        mWifiIotRequest.setType(7);
        String right2 = GsonUtils.getInstance().toJson(mWifiIotRequest);
        sendJson(mItemBean, right2);
    }
    /**
     * Clears isConnNetwork first; otherwise a flag left true by an earlier attempt would make the
     * emitter skip the connect.
     */
    public void initP2PSDK() {
        isConnNetwork = false;
        initConnt();
    }

    /**
     * synchronized only covers building the subscription; the connect itself runs later on an io
     * thread.
     */
    public synchronized void initConnt() {
        if (isFinish.getValue()){
            return;
        }
        LogUtil.e("开始检查initConnt");
        // The mode byte passed to the connect call depends on AVAILABLE_TCP_RELAY: 122 when it is
        // true, 126 when it is false.
        byte i = (byte) (P2PSDK.AVAILABLE_TCP_RELAY ? 122 : 126);
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            if (!isConnNetwork) {
                isConnNetwork = true;
                // This call blocks. A negative result is emitted as it is. For example, a result
                // of -3 makes accept clear isConnNetwork and call initConnt again at once, with no
                // delay.
                mSession = PPCS_APIs.PPCS_ConnectByServer(strDID, i, 0, "EFGBFFBJKEJKGGJJEEGFFHELHHNNHONHGLFNBHCCAEJDLNLPDDAGCIOFGDLGJMLAAOMOKCDLOONOBICJJIMM");
                emitter.onNext(mSession);
                if (mSession >= 0) {
                    // Each reader is built with the current mSession, so a new reader is started
                    // after every successful connect.
                    getRead();
                    if (isWindowShow.getValue()){
                        startVideoThread();
                        startVideo(mItemBean);
                    }

                    //开始推送启动连接
                    sendstartP2PWithPageType(mItemBean, 1);
                    readBuff();
                    // Disposes any timer left from an earlier connection; millisecondsTimer also
                    // does this before starting its own.
                    cancel();
                    EventBus.getDefault().post(ActionEvent.getInstance("P2PisOnLine"));
                    // Each tick runs on an io thread. The emitter is still open, so a failed check
                    // emits -1 and the subscriber reconnects.
                    millisecondsTimer(3000, number -> {
                        LogUtil.e("开始检查连接状态");
                        // A session id of 0 is valid here, as in the connect check above. The
                        // same holds in sendJson and stopConnet, which require a value of 0 or
                        // above.
                        if (mSession >= 0) {
                            SessionModel sessionCheck = checkSession(mSession);
                            if (sessionCheck != null) {
                                // PPCS_Check returned 0, so the same session ID is kept.
                                mSession = sessionCheck.session;

                            } else {
                                // The check failed: the session is closed and the timer stopped,
                                // and the -1 emitted below then starts a reconnect.
                                PPCS_APIs.PPCS_Close(mSession);
                                mSession = -1;
                                cancel();
                            }
                        } else {
                            mSession = -1;
                            cancel();
                        }

                        emitter.onNext(mSession);
                    });
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) {
                LogUtil.e("当前mSession" + integer);
                // Values of 0 or above are only logged; negative values restart the connection. If
                // isFinish is true, that restart returns early.
                if (integer < 0) {
                    isConnNetwork = false;
                    LogUtil.e("当前mSession" + integer + "尝试重连");
                    initConnt();
                }
            }
        });
    }

    /**
     * Returns a SessionModel that pairs the session ID with the st_PPCS_Session filled by
     * PPCS_Check when the check returns 0, and null for any other result.
     */
    public SessionModel checkSession(int session) {
        SessionModel sessionModel = null;
        int ret = 0;
        st_PPCS_Session sInfo = new st_PPCS_Session();
        long start = System.currentTimeMillis();
        ret = PPCS_APIs.PPCS_Check(session, sInfo);
        long end = System.currentTimeMillis();
        if (ret == 0) {
            sessionModel = new SessionModel(session, sInfo);
        }
        return sessionModel;
    }

    /**
     * Builds a type-3 request with the current frame size and the stored userId, hex-encodes it
     * with did2, userId and the item ID, and writes the bytes to channel 1. It does not check
     * mSession first; a negative write result is passed to getP2PErrorMessage.
     */
    public void startAudio(DeviceListResponse.ItemsBean result) {
        P2PRequestData p2pRequestData = new P2PRequestData();
        p2pRequestData.setType(P2PRequestType_AUDIO);
        p2pRequestData.setCameraFRAMESIZE(getNowVideoSize());
        String userid = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "");
        p2pRequestData.setUserid(userid);
        byte[] data = ConvertUtils.HexToByteArr(p2pRequestData.toJsonHexString3(result.getDetails().getDid2(), userid, result.getDetails().getId() + ""));
        int datalength = data.length;
        int rev = PPCS_APIs.PPCS_Write(mSession, (byte) 1, data, datalength);
        if (rev < 0) {
            P2PSDK.getP2PErrorMessage(rev);
        } else {
            LogUtils.e("发送完成");

        }
    }

    /**
     * The same as startAudio with type 4; stopConnet calls it while the session is still open,
     * just before closing it.
     */
    public void stopAudio(DeviceListResponse.ItemsBean result) {
        P2PRequestData p2pRequestData = new P2PRequestData();
        p2pRequestData.setType(P2PRequestType_STOP_AUDIO);
        p2pRequestData.setCameraFRAMESIZE(getNowVideoSize());
        String userid = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "");
        p2pRequestData.setUserid(userid);
        byte[] data = ConvertUtils.HexToByteArr(p2pRequestData.toJsonHexString3(result.getDetails().getDid2(), userid, result.getDetails().getId() + ""));
        int datalength = data.length;
        int rev = PPCS_APIs.PPCS_Write(mSession, (byte) 1, data, datalength);
        if (rev < 0) {
            P2PSDK.getP2PErrorMessage(rev);
        } else {
            LogUtils.e("停止发送发送完成");
        }
    }

    /**
     * A type-1 request with the current frame size; initConnt calls it after a connect when
     * isWindowShow is true.
     */
    public void startVideo(DeviceListResponse.ItemsBean result) {

        P2PRequestData p2pRequestData = new P2PRequestData();
        p2pRequestData.setType(P2PRequestType_VIDEO);
        p2pRequestData.setCameraFRAMESIZE(getNowVideoSize());
        String userid = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "");
        p2pRequestData.setUserid(userid);
        byte[] data = ConvertUtils.HexToByteArr(p2pRequestData.toJsonHexString3(result.getDetails().getDid2(), userid, result.getDetails().getId() + ""));
        int datalength = data.length;
        int rev = PPCS_APIs.PPCS_Write(mSession, (byte) 1, data, datalength);
        if (rev < 0) {
            P2PSDK.getP2PErrorMessage(rev);
        } else {
            LogUtils.e("发送完成");

        }

    }

    /**
     * Interrupts the video reader before it sends the type-2 stop request.
     */
    public void stopVideo(DeviceListResponse.ItemsBean result) {
        if (null != RequestVideoThread) {
            RequestVideoThread.interrupt();
        }
        P2PRequestData p2pRequestData = new P2PRequestData();
        p2pRequestData.setType(P2PRequestType_STOP_VIDEO);
        p2pRequestData.setCameraFRAMESIZE(getNowVideoSize());
        String userid = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "");
        p2pRequestData.setUserid(userid);

        byte[] data = ConvertUtils.HexToByteArr(p2pRequestData.toJsonHexString3(result.getDetails().getDid2(), userid, result.getDetails().getId() + ""));
        int datalength = data.length;
        int rev = PPCS_APIs.PPCS_Write(mSession, (byte) 1, data, datalength);
        if (rev < 0) {
            P2PSDK.getP2PErrorMessage(rev);
        } else {
            LogUtils.e("停止发送发送完成");
        }
    }
    public interface IRxNext {
        /**
         * 定时回调
         *
         * @param number 已触发的次数
         */
        void doNext(long number);
    }
    /**
     * @param milliseconds 毫秒
     */
    public static void millisecondsTimer(long milliseconds, IRxNext next) {
        // Cancelling first, together with the static mDisposable, means at most one timer runs
        // across all instances.
        cancel();
        // interval emits 0, 1, 2 and so on, the first value after one full period. With 3000 ms
        // the ticks come at about 3 s, 6 s and 9 s, and each one is moved to an io thread.
        Observable.interval(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that the static cancel can stop this subscription from anywhere.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long number) {
                        if (next != null) {
                            next.doNext(number);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancel();
                    }

                    @Override
                    public void onComplete() {
                        cancel();
                    }
                });
    }
    /**
     * Sets only the page type and userId, with no request type. On a successful write it posts the
     * On_line text event and then calls getScmDataInfo, which goes through sendJson on the same
     * session.
     */
    public void sendstartP2PWithPageType(DeviceListResponse.ItemsBean result, int pagetype) {
        P2PRequestData p2pRequestData = new P2PRequestData();
        p2pRequestData.setPageType(pagetype);
        String userid = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "");
        p2pRequestData.setUserid(userid);
        byte[] data = ConvertUtils.HexToByteArr(p2pRequestData.toJsonHexString3(result.getDetails().getDid2(), userid, result.getDetails().getId() + ""));
        int datalength = data.length;
        int rev = PPCS_APIs.PPCS_Write(mSession, (byte) 1, data, datalength);
        if (rev < 0) {
            P2PSDK.getP2PErrorMessage(rev);
        } else {
            LogUtils.e("sendstartP2PWithPageType发送完成");
            EventBus.getDefault().post(ActionEvent.getInstance(BaseApp.getContext().getString(R.string.On_line)));
            getScmDataInfo();
        }
    }

    /**
     * The frame is a header from toJsonHexString3 (type 18, dataSize = JSON byte count) followed
     * by the JSON bytes. For example, "{}" gives dataSize 2 and a write length of the header
     * length plus 2.
     */
    public synchronized void sendJson(DeviceListResponse.ItemsBean result, String right) {

        if (mSession >= 0) {
            LogUtil.e(right);
            LogUtil.e("发送当前mSession" + mSession);
            byte[] jsonbyte = new byte[0];
            try {
                // The result of this call is discarded; the next line repeats the conversion.
                right.getBytes("UTF-8");
                String tempData = ConvertUtils.str2HexStr(new String(right.getBytes("UTF-8"), "UTF-8"));
                jsonbyte = ConvertUtils.HexToByteArr(tempData);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            int hexNow = jsonbyte.length;
            LogUtil.e("当前hexNow：" + hexNow);
            P2PRequestData p2pRequestData = new P2PRequestData();
            p2pRequestData.setType(18);
            p2pRequestData.setDataSize(hexNow);
            String userid = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "");
            p2pRequestData.setUserid(userid);
            String data = p2pRequestData.toJsonHexString3(result.getDetails().getDid2(), userid, result.getDetails().getId() + "");
            // Uses HexToByteArrHead, while the other request methods use HexToByteArr.
            byte[] data2 = ConvertUtils.HexToByteArrHead(data);//待转换最好前两位为空
            byte[] ss = addBytes(data2, jsonbyte);//添加数据流
            int datalength = ss.length;
            LogUtil.e("当前hexNow：" + hexNow + " data=>" + data + "当前write" + datalength);
            int rev = PPCS_APIs.PPCS_Write(mSession, (byte) 1, ss, datalength);
            if (rev < 0) {
                P2PSDK.getP2PErrorMessage(rev);
            } else {
                LogUtils.e("sendJson发送完成");

            }
        } else {
            LogUtils.e("当前不在线");
            // When the session is negative, nothing is written and only the connection-failed
            // event is posted.
            EventBus.getDefault().post(ActionEvent.getInstance(BaseApp.getContext().getString(R.string.connection_failed)));//连接失败，请重新尝试连接

        }

    }


    /**
     * Returns a new array holding data1 followed by data2. A 3-byte and a 2-byte input give 5
     * bytes, with data2 starting at index 3. A null argument throws NullPointerException.
     */
    public static byte[] addBytes(byte[] data1, byte[] data2) {
        byte[] data3 = new byte[data1.length + data2.length];
        System.arraycopy(data1, 0, data3, 0, data1.length);
        System.arraycopy(data2, 0, data3, data1.length, data2.length);
        return data3;
    }

    /**
     * Interrupts any earlier reader and starts a mode-1 reader on the current mSession.
     */
    public void getRead() {
        if (null != RequestThread) {
            RequestThread.interrupt();
        }
        RequestThread = new Thread(new ReadRunnable(mSession, 1));
        RequestThread.start();
    }

    public void startVideoThread() {
        if (null != RequestVideoThread) {
            RequestVideoThread.interrupt();
        }

        // Same pattern as getRead, but in mode 2 and stored in the video field that stopVideo
        // interrupts.
        RequestVideoThread = new Thread(new ReadRunnable(mSession, 2));
        RequestVideoThread.start();
    }

    /**
     * Unlike getRead, this does not interrupt the earlier RequestThread; the field is overwritten,
     * so stopConnet interrupts only this mode-2 reader.
     */
    public void getAudio() {
        RequestThread = new Thread(new ReadRunnable(mSession, 2));
        RequestThread.start();
    }

    public void stopConnet() {
        LogUtil.d(mSession + " = mSession stopConnet");
        // Set before anything else so that a reconnect that is about to run returns early.
        // setValue requires the main thread.
        isFinish.setValue(true);
        if (mSession >= 0) {
            // The stop-audio request has to go out before PPCS_Close, while the session is still
            // writable.
            stopAudio(mItemBean);
            int ret = PPCS_APIs.PPCS_Close(mSession);
            LogUtil.d(mSession + " = mSession ThreadCheckBuffer error, ret=" + ret);
        }
        // Stops the session-check timer so that no more ticks close the session or emit values.
        cancel();
        if (RequestThread != null) {
            LogUtil.d(mSession + " = mSession RequestThread.interrupt()");
            RequestThread.interrupt();
        }
        if (RequestVideoThread != null) {
            LogUtil.d(mSession + " = mSession RequestVideoThread.interrupt()");
            RequestVideoThread.interrupt();
        }
    }

    /**
     * Does nothing when no timer exists or the timer is already disposed.
     */
    public static void cancel() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            LogUtils.e("====Rxcancel()定时器取消======");
        }
    }

    private void readBuff() {
    }


    public void readCameraHeaderWithType(int type) {
    }

    public void getConnectState() {
    }

    /**
     * Uses the NativeCaller path with strDID: it starts the stream at the saved resolution and
     * requests the camera parameters, and requests the light and siren state only when islinght is
     * true.
     */
    public void initCameraParams(boolean islinght) {
        NativeCaller.StartPPPPLivestream(strDID, 10, nResolution.getValue());//开始接收数据
        getCameraParams();
        if (islinght) {
            getLightAndSirenStatte(strDID, SystemValue.devicePass);
        }
    }

    /**
     * Requests the system parameters and then the status, both through strDID.
     */
    public void getCameraParams() {
        NativeCaller.PPPPGetSystemParams(strDID, 2);
        getCamereState(strDID);
    }

    public static void getLightAndSirenStatte(String did, String pwd) {
        // The password is appended to the command string as it is, with no encoding.
        String strCmd = "trans_cmd_string.cgi?cmd=2109&command=2&loginuse=admin&loginpas=" + pwd;
        NativeCaller.TransferMessage(did, strCmd, 1);
    }

    public void getCamereState(String did) {
        // SystemValue.devicePass is sent twice, once as loginpas and once as pwd.
        String strCmd = "get_status.cgi?loginuse=admin&loginpas=" + SystemValue.devicePass + "&user=admin&pwd=" + SystemValue.devicePass;
        NativeCaller.TransferMessage(did, strCmd, 1);
    }

    //隔一秒去检查下是否有数据点
    public void startCheckBuffer(final int session, final byte[] channels) {
        // Each call starts a new thread that loops until PPCS_Check_Buffer returns a nonzero value
        // for any channel, and then ends.
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] AVChannel = channels;
                int[] rSize = new int[1];
                int[] rWriteSize = new int[1];
                while (true) {
                    for (byte channel : AVChannel) {
                        // Both counters are reset before each check so that a value from the
                        // previous channel is not carried over.
                        rSize[0] = 0;
                        rWriteSize[0] = 0;
                        int ret = PPCS_APIs.PPCS_Check_Buffer(session, channel, rWriteSize, rSize);
                        if (ret != 0) {
                            LogUtil.d("ThreadCheckBuffer error, ret=" + ret);
                            return;
                        }
                        LogUtils.e(channel + "还有多少缓存数据：+ rSize[0] = 0;" + rSize[0]);
                        // Reads the reported number of bytes with timeout -1. The bytes are
                        // dropped after the read, so each pass empties the buffer without passing
                        // the data on.
                        byte[] bytes = new byte[rSize[0]];
                        PPCS_APIs.PPCS_Read(session, channel, bytes, rSize, -1);
                    }
                    //每隔一秒检查一次
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // interruption is ignored; the loop keeps polling
                    }
                }
            }
        }).start();
    }
}
