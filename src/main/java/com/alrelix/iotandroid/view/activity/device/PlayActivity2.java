/*
 * Shows one camera's live picture and its controls, on one of two paths that initData chooses: the
 * app's own P2P camera through PlayMyViewModel, or the WSDK path through PlayViewModel, where
 * startLive waits until isOnline is set by the intent "state" or by a connection event. Frames
 * come in as EventBus events on the main thread. YUV frames go to the GL frame pool and JPEG
 * pictures to an ImageView, and each whole frame is copied into lastFrame for the snapshot.
 * Recording writes H264 events to a file stream that is open only between startRecord and
 * stopRecord. Sound builds one AudioTrack on first use and releases it in onDestroy.
 */
package com.alrelix.iotandroid.view.activity.device;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.domain.event.BSMsgNotifyDataEvent;
import com.alrelix.iotandroid.bean.domain.event.BSMsgStateDataEvent;
import com.alrelix.iotandroid.bean.domain.event.PlayAudioDataEvent;
import com.alrelix.iotandroid.bean.domain.event.PlayH264DataEvent;
import com.alrelix.iotandroid.bean.domain.event.PlayVideoDataEvent;
import com.alrelix.iotandroid.bean.domain.event.PlayVideoMyDataEvent;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.utils.CameraConnectionManager;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.MyRender;
import com.alrelix.iotandroid.utils.PPPPMsgUtils;
import com.alrelix.iotandroid.utils.SystemValue;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.utils.VideoFramePool;
import com.alrelix.iotandroid.view.activity.BasePermissionActivity;
import com.alrelix.iotandroid.view.widget.RockerView;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vstc2.nativecaller.NativeCaller;

/**
 * Live view of one camera, opened from the device list with the item JSON ("itemJson"), its did
 * and password. Cameras of the WSDK SDK (vstc2 NativeCaller) stream through BridgeService
 * (PlayVideoDataEvent: YUV420 when h264Data is 1, otherwise a JPEG picture); the app's own P2P
 * cameras stream JPEG pictures through PlayMyViewModel's readers (PlayVideoMyDataEvent).
 * The screen also offers the resolution popup, snapshot, H264 recording, sound and the PTZ rocker,
 * and for a camera with a relay board the way to its buttons.
 */
public class PlayActivity2 extends BasePermissionActivity {

    /**
     * Order matters: the position is both the label and the resolution sent (0 low, 1 standard,
     * 2 high), as in FloatingImageDisplayService.
     */
    private static Integer[] listItems = new Integer[]{R.string.fast, R.string.standard, R.string.HD};

    /**
     * Views are found in initView, which doInOnCreate calls before initData, so initData can
     * already use tvDeviceName, rocker and tvSetResolution.
     */
    GLSurfaceView playSurface;
    ImageView ivPlayPicture;
    View progressView;
    TextView tvState;
    TextView tvDeviceName;
    TextView tvShowSpeed;
    TextView tvSetResolution;
    ImageView ivBtnMaxMin;
    ImageView ivBtnYinLiang;
    ImageView ivBtnLuying;
    ImageView ivBtnLuXiang;
    View layoutTop;
    View layoutBottom;
    View layoutVideo;
    RockerView rocker;

    /**
     * setRenderer may be called on a GLSurfaceView only once, so rendererSet guards it; onResume
     * and onPause pass the lifecycle to the surface only once a renderer is set.
     */
    private MyRender myRender;
    private VideoFramePool framePool;
    private boolean rendererSet = false;

    private DeviceListResponse.ItemsBean itemsBean;
    private String strDID = "";
    /**
     * At most one of the two view models is set after initData, and handlers test which one is
     * non-null to tell the kind of camera: playMyViewModel for the own P2P camera, playViewModel
     * for WSDK.
     */
    private PlayViewModel playViewModel;
    private PlayMyViewModel playMyViewModel;
    private QMUIPopup mListPopup;

    /**
     * isLiveStart keeps startLive from starting the stream twice and stopLive from stopping one
     * that never started; isOnline holds startLive back until the connection is up.
     */
    private boolean isLiveStart = false;
    private boolean isOnline = false;
    private boolean isFull = false;

    /**
     * Last whole frame shown, kept for the snapshot: a JPEG picture or an I420 frame.
     */
    private byte[] lastFrame;
    /**
     * Width and height are used only when lastIsJpeg is false; showJpeg leaves them as they were.
     */
    private int lastWidth;
    private int lastHeight;
    private boolean lastIsJpeg;

    /**
     * A non-null recordStream means a recording is open: onClick toggles on it, and
     * onPlayH264DataEvent writes only while it is set.
     */
    private FileOutputStream recordStream;
    private File recordFile;

    private AudioTrack audioTrack;
    /**
     * isSoundOn gates onPlayAudioDataEvent; audioTrack is created on the first switch-on and
     * reused after that.
     */
    private boolean isSoundOn = false;

    @Override
    public int getLayout() {
        return R.layout.activity_play;
    }

    @Override
    public void doInOnCreate() {
        // initVideo runs last, and frames reaching the WSDK handler before the pool exists are
        // dropped by its framePool null check.
        initView();
        initData();
        initVideo();
    }

    @Override
    public void requestResult(List<String> grantedList, List<String> deniedList, int requestCode) {
    }

    private void initView() {
        playSurface = findViewById(R.id.mysurfaceview);
        ivPlayPicture = findViewById(R.id.iv_play_picture);
        progressView = findViewById(R.id.progressLayout);
        tvState = findViewById(R.id.tv_state);
        tvDeviceName = findViewById(R.id.tv_device_name);
        tvShowSpeed = findViewById(R.id.tv_show_speed);
        tvSetResolution = findViewById(R.id.tv_set_resolution);
        ivBtnMaxMin = findViewById(R.id.iv_btn_max_min);
        ivBtnYinLiang = findViewById(R.id.iv_btn_yinliang);
        ivBtnLuying = findViewById(R.id.iv_btn_luying);
        ivBtnLuXiang = findViewById(R.id.iv_btn_luxiang);
        layoutTop = findViewById(R.id.layout_top);
        layoutBottom = findViewById(R.id.layout_bottom);
        layoutVideo = findViewById(R.id.layout_video);
        rocker = findViewById(R.id.rocker);

        // Every button goes to the one onClick, which switches on the view id.
        View.OnClickListener listener = this::onClick;
        findViewById(R.id.iv_left_btn).setOnClickListener(listener);
        findViewById(R.id.iv_right_btn).setOnClickListener(listener);
        tvSetResolution.setOnClickListener(listener);
        ivBtnMaxMin.setOnClickListener(listener);
        ivBtnYinLiang.setOnClickListener(listener);
        ivBtnLuying.setOnClickListener(listener);
        ivBtnLuXiang.setOnClickListener(listener);
        findViewById(R.id.iv_btn_relay).setOnClickListener(listener);

        // Each direction change of the rocker goes to sendPtz; releasing it sends the centre,
        // which sendPtz turns into the stop for the last direction.
        rocker.setOnDirectionListener(new RockerView.OnDirectionListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onDirection(int direction) {
                sendPtz(direction);
            }

            @Override
            public void onFinish() {
                sendPtz(RockerView.DIRECTION_CENTER);
            }
        });
    }

    /**
     * The item comes as JSON under "itemJson" (DeviceFragment, DeviceFragment2/3); without it the
     * saved current device is used. It is saved back as "nowDeviceItem", which the settings
     * screens opened from here read.
     */
    private void initData() {
        String itemJson = getIntent().getStringExtra("itemJson");
        if (!TextUtils.isEmpty(itemJson)) {
            itemsBean = GsonUtils.getInstance().fromJson(itemJson, DeviceListResponse.ItemsBean.class);
        } else {
            // With no JSON in the intent, the device saved under "nowDeviceItem" by an earlier
            // screen is used.
            itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
                    .decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        }
        // With no device from either source the screen closes, and the rest of initData is
        // skipped, so no view model or connection is set up.
        if (itemsBean == null) {
            finish();
            return;
        }
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("nowDeviceItem", itemsBean);
        // a camera with a relay board: its buttons on the switch screen (DeviceSwitchActivity)
        if (itemsBean.getProductId() == AddDeviceUtils.ESP32_CC1101_WSDK || itemsBean.getProductId() == AddDeviceUtils.ESP32_Relay_WSDK) {
            findViewById(R.id.layout_relay).setVisibility(View.VISIBLE);
        }

        // A did in the intent wins over the item's did; strDID filters connection events and
        // addresses the PTZ and stop-stream commands.
        strDID = getIntent().getStringExtra("did");
        if (TextUtils.isEmpty(strDID)) {
            strDID = itemsBean.getDetails().getDid();
        }
        String pwd = getIntent().getStringExtra("pwd");
        if (!TextUtils.isEmpty(pwd)) {
            // SystemValue.devicePass is shared state; sendPtz builds its cgi login from it, so a
            // password passed in the intent replaces the one in use.
            SystemValue.devicePass = pwd;
        }
        // If the details or the name are missing, the name shows empty instead of the screen
        // failing.
        try {
            tvDeviceName.setText(itemsBean.getDetails().getDefaultName());
        } catch (Exception e) {
            tvDeviceName.setText("");
        }

        // WSDK products count as own P2P cameras too (getFunType 4); like the device list,
        // the WSDK SDK comes first.
        if (itemsBean.isMyCamera() && !itemsBean.isWSDK()) {
            // Own P2P cameras get no rocker, and it stays hidden on rotation because
            // onConfigurationChanged touches it only when playMyViewModel is null.
            rocker.setVisibility(View.GONE);
            playMyViewModel = ViewModelProviders.of(this).get(PlayMyViewModel.class);
            playMyViewModel.init(itemsBean);
            playMyViewModel.isWindowShow.setValue(true);
            // The stored resolution is clamped into 0..2 before indexing listItems, so a stored 5
            // shows the HD label and -1 shows the fast one.
            tvSetResolution.setText(getString(listItems[Math.min(2, Math.max(0, playMyViewModel.nResolution.getValue()))]));
            playMyViewModel.initP2PSDK();
        } else {
            playViewModel = ViewModelProviders.of(this).get(PlayViewModel.class);
            playViewModel.init(itemsBean);
            tvSetResolution.setText(getString(listItems[Math.min(2, Math.max(0, playViewModel.nResolution.getValue()))]));
            // "state" 1: the list's connection of the camera is up (or not known yet), it streams at
            // once. Without it the connection (with its passwords) is started here and the stream
            // once BridgeService reports it online.
            isOnline = getIntent().getIntExtra("state", 0) == 1;
            // A missing "state" extra counts as 0, so the screen shows connecting and starts the
            // connection rather than the stream.
            if (!isOnline) {
                tvState.setText(getString(R.string.pppp_status_connecting));
                CameraConnectionManager.getInstance().startConnection(itemsBean);
            } else {
                startLive();
            }
        }
    }

    public void initVideo() {
        if (!rendererSet) {
            myRender = new MyRender(playSurface);
            playSurface.setRenderer(myRender);
            // WHEN_DIRTY makes the surface draw only when a render is requested, not in a
            // continuous loop.
            playSurface.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            rendererSet = true;
        }
        // The pool receives the YUV frames from showYuv at the frame rate set here, and onDestroy
        // stops it through exit.
        framePool = new VideoFramePool(playSurface, myRender);
        framePool.setFrameRate(15);
        framePool.start();
    }

    private void startLive() {
        // No WSDK view model, not online yet, or already streaming: nothing to do, and a later
        // online event or onResume calls again.
        if (playViewModel == null || !isOnline || isLiveStart) {
            return;
        }
        isLiveStart = true;
        // Starting the WSDK stream is left to PlayViewModel, which reads the resolution from its
        // nResolution.
        playViewModel.initCameraParams(false);
    }

    private void stopLive() {
        if (playViewModel == null || !isLiveStart) {
            return;
        }
        isLiveStart = false;
        // Only the WSDK path gets here, since the playViewModel check has already passed.
        NativeCaller.StopPPPPLivestream(strDID);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_btn:
                // In full screen, back leaves full screen first and closes the screen only on the
                // next tap.
                if (isFull) {
                    setFull(false);
                } else {
                    finish();
                }
                break;
            case R.id.iv_right_btn:
                // The settings screen gets the item as JSON under the same "itemJson" key this
                // screen reads.
                Intent intent = new Intent(mContext, DeviceSettingActivity.class);
                intent.putExtra("itemJson", GsonUtils.getInstance().toJson(itemsBean));
                startActivity(intent);
                break;
            case R.id.iv_btn_relay:
                startActivity(new Intent(mContext, DeviceSwitchActivity.class));
                break;
            case R.id.tv_set_resolution:
                initListPopupIfNeed(view);
                break;
            case R.id.iv_btn_max_min:
                setFull(!isFull);
                break;
            case R.id.iv_btn_yinliang:
                setSound(!isSoundOn);
                break;
            case R.id.iv_btn_luying:
                takeSnapshot();
                break;
            case R.id.iv_btn_luxiang:
                // The same button starts a recording when none is open and stops the open one
                // otherwise.
                if (recordStream == null) {
                    startRecord();
                } else {
                    stopRecord();
                }
                break;
            default:
        }
    }

    /**
     * Full screen turns the screen to landscape and leaves only the video.
     */
    private void setFull(boolean full) {
        isFull = full;
        // Only the orientation is requested here; hiding the bars and resizing the video happen in
        // onConfigurationChanged.
        setRequestedOrientation(full ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides both bars (and the rocker on WSDK cameras) and lets the video fill the
        // screen; portrait brings them back with the video 240 dp high.
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        layoutTop.setVisibility(landscape ? View.GONE : View.VISIBLE);
        layoutBottom.setVisibility(landscape ? View.GONE : View.VISIBLE);
        if (playMyViewModel == null) {
            rocker.setVisibility(landscape ? View.GONE : View.VISIBLE);
        }
        ViewGroup.LayoutParams params = layoutVideo.getLayoutParams();
        params.height = landscape ? ViewGroup.LayoutParams.MATCH_PARENT : QMUIDisplayHelper.dp2px(mContext, 240);
        layoutVideo.setLayoutParams(params);
    }

    private void initListPopupIfNeed(View view) {
        // The popup is built on the first tap and reused; its rows follow listItems in order, so
        // the tapped position i is at once the label index and the resolution.
        if (mListPopup == null) {
            List<String> data = new ArrayList<>();
            for (int item : listItems) {
                data.add(getString(item));
            }
            ArrayAdapter adapter = new ArrayAdapter<>(mContext, R.layout.simple_list_item, data);
            mListPopup = QMUIPopups.listPopup(mContext,
                    QMUIDisplayHelper.dp2px(mContext, 80),
                    QMUIDisplayHelper.dp2px(mContext, 200),
                    adapter,
                    (adapterView, v, i, l) -> {
                        // The resolution is applied before the label changes, so the label matches
                        // what was sent.
                        setResolution(i);
                        tvSetResolution.setText(getString(listItems[i]));
                        mListPopup.dismiss();
                    })
                    .animStyle(3)
                    .preferredDirection(0)
                    .shadow(true)
                    .offsetYIfTop(QMUIDisplayHelper.dp2px(mContext, 5))
                    .skinManager(QMUISkinManager.defaultInstance(mContext));
        }
        mListPopup.show(view);
    }

    /**
     * The choice is kept per did under "deviceResolutionStatus", which both view models read in
     * init. The WSDK stream is restarted with it; the own P2P camera asks its video again.
     */
    private void setResolution(int resolution) {
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
                .putInt("deviceResolutionStatus" + itemsBean.getDetails().getDid(), resolution);
        if (playMyViewModel != null) {
            playMyViewModel.nResolution.setValue(resolution);
            playMyViewModel.startVideo(itemsBean);
        } else {
            playViewModel.nResolution.setValue(resolution);
            // Stop then start lets startLive pass its isLiveStart guard and request the stream
            // again with the new resolution; if the camera is offline, stopLive does nothing and
            // startLive waits for isOnline.
            stopLive();
            startLive();
        }
    }

    /**
     * Pan/tilt through the camera cgi; the centre stops the movement that was started.
     */
    private int lastPtz = RockerView.DIRECTION_CENTER;

    private void sendPtz(int direction) {
        int command;
        // Each stop command is the move command plus one: LEFT sends 4, and releasing the rocker
        // then sends stopCommand(LEFT), 5.
        switch (direction) {
            case RockerView.DIRECTION_UP:
                command = 0;
                break;
            case RockerView.DIRECTION_DOWN:
                command = 2;
                break;
            case RockerView.DIRECTION_LEFT:
                command = 4;
                break;
            case RockerView.DIRECTION_RIGHT:
                command = 6;
                break;
            default:
                // A centre while nothing moves sends nothing, so a second release sends no extra
                // stop.
                if (lastPtz == RockerView.DIRECTION_CENTER) {
                    return;
                }
                command = stopCommand(lastPtz);
        }
        // After a stop, lastPtz becomes CENTER, because the centre direction is stored.
        lastPtz = direction;
        String strCmd = "decoder_control.cgi?command=" + command + "&onestep=0&loginuse=admin&loginpas="
                + SystemValue.devicePass + "&user=admin&pwd=" + SystemValue.devicePass;
        // The cgi string goes through the WSDK native layer to the camera with this did.
        NativeCaller.TransferMessage(strDID, strCmd, 1);
    }

    private int stopCommand(int direction) {
        switch (direction) {
            case RockerView.DIRECTION_UP:
                return 1;
            case RockerView.DIRECTION_DOWN:
                return 3;
            case RockerView.DIRECTION_LEFT:
                return 5;
            default:
                // RIGHT falls here, and so does any direction not listed above.
                return 7;
        }
    }

    /*************************************************************************************
     * 画面
     *************************************************************************************/

    private void hideProgress(int speed) {
        // The progress view goes away on the first frame; each frame event also carries the speed
        // shown.
        if (progressView.getVisibility() == View.VISIBLE) {
            progressView.setVisibility(View.GONE);
        }
        tvShowSpeed.setText(speed + "KB/s");
    }

    /**
     * WSDK camera frames (BridgeService.CallBack_VideoData).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBSMsgNotifyDataEvent(PlayVideoDataEvent event) {
        // Ignored for own P2P cameras and before initVideo has built the pool.
        if (playViewModel == null || framePool == null) {
            return;
        }
        hideProgress(event.speed);
        // h264Data 1 marks a decoded YUV frame for the GL surface; any other value is a JPEG
        // picture.
        if (event.h264Data == 1) {
            showYuv(event.videobuf, event.len, event.width, event.height);
        } else {
            showJpeg(event.videobuf, event.len);
        }
    }

    /**
     * Own P2P camera pictures (ReadRunnable on channel 2): JPEG of the chosen frame size.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayVideoMyDataEvent(PlayVideoMyDataEvent event) {
        if (playMyViewModel == null) {
            return;
        }
        hideProgress(event.speed);
        showJpeg(event.videobuf, event.len);
    }

    private void showYuv(byte[] data, int len, int width, int height) {
        // YUV frames are drawn on the GL surface, so the picture view covering it is hidden.
        if (ivPlayPicture.getVisibility() == View.VISIBLE) {
            ivPlayPicture.setVisibility(View.GONE);
        }
        framePool.pushBytes(data, len, width, height);
        // Copies len bytes, or the whole buffer if len is larger, into a new array, so lastFrame
        // keeps its own copy for the snapshot.
        lastFrame = new byte[Math.min(len, data.length)];
        System.arraycopy(data, 0, lastFrame, 0, lastFrame.length);
        lastWidth = width;
        lastHeight = height;
        lastIsJpeg = false;
    }

    private void showJpeg(byte[] data, int len) {
        int length = Math.min(len, data.length);
        // A buffer that does not decode is dropped, and neither the view nor lastFrame changes.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, length);
        if (bitmap == null) {
            return;
        }
        // JPEG pictures show in the ImageView over the surface.
        if (ivPlayPicture.getVisibility() != View.VISIBLE) {
            ivPlayPicture.setVisibility(View.VISIBLE);
        }
        ivPlayPicture.setImageBitmap(bitmap);
        lastFrame = new byte[length];
        System.arraycopy(data, 0, lastFrame, 0, length);
        lastIsJpeg = true;
    }

    /**
     * H264 of the WSDK stream, written to the open recording.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayH264DataEvent(PlayH264DataEvent event) {
        // H264 is written only while a recording is open, as a raw stream with no container.
        if (recordStream == null) {
            return;
        }
        try {
            recordStream.write(event.h264, 0, Math.min(event.size, event.h264.length));
        } catch (IOException e) {
            LogUtils.e("PlayActivity2 record write " + e.getMessage());
            // A failed write closes the recording, so later events are skipped until the user
            // starts a new one.
            stopRecord();
        }
    }

    /**
     * Camera sound, 8 kHz mono 16 bit PCM, played while the sound is on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayAudioDataEvent(PlayAudioDataEvent event) {
        if (!isSoundOn || audioTrack == null) {
            return;
        }
        // Writes at most the array's length even if len is larger.
        audioTrack.write(event.pcm, 0, Math.min(event.len, event.pcm.length));
    }

    /**
     * Connection state of the camera (BridgeService.PPPPMsgNotify): online starts the stream.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBSMsgNotifyDataEvent(BSMsgNotifyDataEvent event) {
        // Only the WSDK path listens, and only to events for this did.
        if (playViewModel == null || !strDID.equals(event.did)) {
            return;
        }
        // getType turns the raw type and param into cases 1 to 4; failure cases clear isLiveStart
        // so that the next online event starts the stream again.
        switch (PPPPMsgUtils.getType(event.type, event.param)) {
            case 1:
                tvState.setText(getString(R.string.pppp_status_connecting));
                break;
            case 2:
                isOnline = true;
                startLive();
                break;
            case 3:
                isLiveStart = false;
                progressView.setVisibility(View.VISIBLE);
                tvState.setText(getString(R.string.pppp_status_connect_failed));
                break;
            case 4:
                isLiveStart = false;
                progressView.setVisibility(View.VISIBLE);
                tvState.setText(getString(R.string.connection_failed));
                break;
            default:
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BSMsgStateDataEvent event) {
        // A state event of type 2 for this did also counts as online and starts the stream.
        if (playViewModel != null && strDID.equals(event.did) && event.type == 2) {
            isOnline = true;
            startLive();
        }
    }

    /*************************************************************************************
     * 抓拍 录像 声音
     *************************************************************************************/

    /**
     * Snapshots and recordings go where the file manager (FileManageActivity) lists a camera's
     * files: the app's pictures folder, "juhuico/takepic", named with the did.
     */
    private File getMediaDir(String type) {
        // Both snapshots and recordings go to the same folder in app-specific external storage,
        // which is created on first use.
        File dir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "juhuico/takepic");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private String getMediaName(String end) {
        // Gives "<did>_yyyyMMddHHmmss" plus the ending, in the phone's locale.
        return strDID + "_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + end;
    }

    /**
     * Saves the last frame as JPEG; YUV frames are turned from I420 to NV21 for YuvImage.
     */
    private void takeSnapshot() {
        if (lastFrame == null) {
            ToastUtils.show(mContext, getString(R.string.play_snapshot_none));
            return;
        }
        byte[] jpeg;
        if (lastIsJpeg) {
            jpeg = lastFrame;
        } else {
            // I420 holds the Y plane (w*h bytes), then the U quarter, then the V quarter; at
            // 640x480 that is 307200 + 76800 + 76800 = 460800 bytes.
            int ySize = lastWidth * lastHeight;
            int uvSize = ySize / 4;
            // A frame shorter than that shows the same no-snapshot message.
            if (lastFrame.length < ySize + uvSize * 2) {
                ToastUtils.show(mContext, getString(R.string.play_snapshot_none));
                return;
            }
            byte[] nv21 = new byte[ySize + uvSize * 2];
            System.arraycopy(lastFrame, 0, nv21, 0, ySize);
            // NV21 puts V and U in turn after Y, so V is read from the third plane and U from the
            // second.
            for (int i = 0; i < uvSize; i++) {
                nv21[ySize + i * 2] = lastFrame[ySize + uvSize + i];
                nv21[ySize + i * 2 + 1] = lastFrame[ySize + i];
            }
            YuvImage image = new YuvImage(nv21, ImageFormat.NV21, lastWidth, lastHeight, null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Compresses the whole frame at quality 90.
            image.compressToJpeg(new Rect(0, 0, lastWidth, lastHeight), 90, out);
            jpeg = out.toByteArray();
        }
        File file = new File(getMediaDir("snapshot"), getMediaName(".jpg"));
        // try-with-resources closes the file; a failed write is only logged and shows no toast.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
            ToastUtils.show(mContext, getString(R.string.play_snapshot_saved, file.getAbsolutePath()));
        } catch (IOException e) {
            LogUtils.e("PlayActivity2 snapshot " + e.getMessage());
        }
    }

    private void startRecord() {
        // The name is fixed before the stream opens, and stopRecord's toast reports this path.
        recordFile = new File(getMediaDir("record"), getMediaName(".h264"));
        try {
            recordStream = new FileOutputStream(recordFile);
            ivBtnLuXiang.setSelected(true);
            ToastUtils.show(mContext, getString(R.string.play_record_start));
        } catch (IOException e) {
            // On failure the stream stays null, so the next tap tries a new file.
            recordStream = null;
            LogUtils.e("PlayActivity2 record " + e.getMessage());
        }
    }

    private void stopRecord() {
        if (recordStream == null) {
            return;
        }
        try {
            recordStream.close();
        } catch (IOException e) {
            LogUtils.e("PlayActivity2 record close " + e.getMessage());
        }
        // Cleared after close so the next tap starts a new recording and H264 events stop being
        // written.
        recordStream = null;
        ivBtnLuXiang.setSelected(false);
        ToastUtils.show(mContext, getString(R.string.play_record_saved, recordFile.getAbsolutePath()));
    }

    private void setSound(boolean on) {
        isSoundOn = on;
        ivBtnYinLiang.setSelected(on);
        if (on) {
            if (audioTrack == null) {
                // The buffer is the platform minimum for 8 kHz mono 16 bit, but at least 2048
                // bytes.
                int size = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 2048), AudioTrack.MODE_STREAM);
            }
            audioTrack.play();
            // Own P2P cameras are also asked here to send audio; WSDK audio arrives through events
            // with no request from this screen.
            if (playMyViewModel != null) {
                playMyViewModel.startAudio(itemsBean);
                playMyViewModel.getAudio();
            }
            ToastUtils.show(mContext, getString(R.string.play_sound_on));
        } else {
            if (audioTrack != null) {
                // Pause and flush drop the queued audio, so switching on again does not play old
                // sound.
                audioTrack.pause();
                audioTrack.flush();
            }
            ToastUtils.show(mContext, getString(R.string.play_sound_off));
        }
    }

    /*************************************************************************************
     * 生命周期
     *************************************************************************************/

    @Override
    protected void onResume() {
        super.onResume();
        if (rendererSet) {
            playSurface.onResume();
        }
        if (playViewModel != null) {
            // Restarts the WSDK stream that onPause stopped; startLive still waits for isOnline.
            startLive();
        }
    }

    /**
     * The WSDK stream runs only while the screen is visible, as in PlaySettingActivity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopLive();
        if (rendererSet) {
            playSurface.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Any open recording is closed first, then the track, the frame pool and, for own P2P
        // cameras, the video and the connection are stopped.
        stopRecord();
        if (audioTrack != null) {
            audioTrack.release();
            audioTrack = null;
        }
        if (framePool != null) {
            framePool.exit();
        }
        if (playMyViewModel != null) {
            playMyViewModel.stopVideo(itemsBean);
            playMyViewModel.stopConnet();
        }
        super.onDestroy();
    }
}
