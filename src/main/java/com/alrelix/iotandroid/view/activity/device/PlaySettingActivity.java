/*
 * Shows a camera's live stream and sends its picture, sound and night-vision settings to the
 * device through NativeCaller, always addressed by the device id loaded from MMKV. doInOnCreate
 * first runs initData, which reads the stored device and its cached camera-state JSON and fills
 * the switches, seekbars and labels. Next, initView wires listeners that send PPPPCameraControl
 * commands and builds the GL renderer and frame pool. onResume starts the stream, and each
 * PlayVideoDataEvent arriving on the main thread is handed to mHandler, which pushes H.264 bytes
 * to the frame pool or decodes JPEG bytes. bDisplayFinished lets only one frame be in flight, and
 * a BSMsgStateDataEvent of type 999 reloads the controls from MMKV.
 */
package com.alrelix.iotandroid.view.activity.device;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.OnClick;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.domain.event.BSMsgStateDataEvent;
import com.alrelix.iotandroid.bean.domain.event.DatetimeParamsEvent;
import com.alrelix.iotandroid.bean.domain.event.DeviceCameraEvent;
import com.alrelix.iotandroid.bean.domain.event.PlayVideoDataEvent;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.MyRender;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxBleTimeUtils;
import com.alrelix.iotandroid.utils.VideoFramePool;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.utils.LogUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vstc2.nativecaller.NativeCaller;

public class PlaySettingActivity extends BaseActivity {

    /**
     * Holds the last decoded JPEG frame; its size becomes nVideoWidths and nVideoHeights in the
     * JPEG path.
     */
    private Bitmap mBmp;
    @BindView(R.id.mysurfaceview)
    GLSurfaceView playSurface = null;
    /**
     * Frame gate: set false in onBSMsgNotifyDataEvent when a frame is accepted and set true again
     * by mHandler once it is handled, so frames arriving in between are dropped.
     */
    private boolean bDisplayFinished = true;
    @BindView(R.id.rootLayout)
    ConstraintLayout rootLayout;

    /**
     * Rows shown for cameras whose cached state lacks "night_vision_mode"; hidden otherwise.
     */
    @BindView(R.id.isNewViewGone)
    Group ViewNewGone;
    /**
     * Rows for the frequency and night-mode pickers, shown only when the cached state contains
     * "night_vision_mode".
     */
    @BindView(R.id.isNewViewShow)
    Group ViewNewShow;
    private MyRender myRender;
    private VideoFramePool framePool;
    /**
     * Guards setRenderer so it runs once, and gates playSurface.onResume/onPause, which need a
     * renderer set first.
     */
    private boolean rendererSet;
    /**
     * Buffer of the latest frame; videoDataLen is kept separately because only that many bytes are
     * passed on or decoded.
     */
    private byte[] videodata = null;
    private int videoDataLen = 0;
    /**
     * For H.264 these come from the event; for JPEG they come from the decoded bitmap.
     */
    public int nVideoWidths = 0;
    public int nVideoHeights = 0;
    public boolean isH264 = false;
    public boolean isJpeg = false;
    /**
     * Device loaded from MMKV in initData; every NativeCaller command uses its did, so initData
     * must run before any command or event handler.
     */
    private DeviceListResponse.ItemsBean itemsBean;
    @BindView(R.id.switch_Horizontal)
    Switch switchHorizontal;
    @BindView(R.id.switch_vertical)
    Switch switchVertical;
    @BindView(R.id.switch_Nightvision)
    Switch switchNightvision;
    @BindView(R.id.switch_isTimeShow)
    Switch switchIsTimeShow;
    @BindView(R.id.seekbar_bright)
    SeekBar seekbarBright;
    @BindView(R.id.seekbar_contrast)
    SeekBar seekbarContrast;
    @BindView(R.id.seekbar_microphone)
    SeekBar seekbarMicrophone;
    @BindView(R.id.seekbar_speaker)
    SeekBar seekbarSpeaker;
    @BindView(R.id.tv_hz_model_value)
    TextView tvHzValue; //频率
    //夜视模式
    @BindView(R.id.tv_night_model_value)
    TextView tvNight_model_value;
    /**
     * Last DatetimeParamsEvent received; time sync in setTimeShowVision happens only when this is
     * non-null.
     */
    DatetimeParamsEvent dateEvent;
    /**
     * Camera state parsed from MMKV; its cs49New value changes how the vertical flip switch builds
     * its command.
     */
    private DeviceCameraEvent info;
    /**
     * Resolution flags: the handler sets one of them true, either from nResolution or from the
     * label stored in reslutionlist.
     */
    private boolean ismax = false;
    private boolean ishigh = false;
    private boolean isp720 = false;
    private boolean ismiddle = false;
    private boolean isqvga1 = false;
    private boolean isvga1 = false;
    private boolean isqvga = false;
    private boolean isvga = false;
    private String stqvga = "qvga";
    private String stvga = "vga";
    private String stqvga1 = "qvga1";
    private String stvga1 = "vga1";
    private String stp720 = "p720";
    private String sthigh = "high";
    private String stmiddle = "middle";
    private String stmax = "max";
    /**
     * Static, so shared by every instance of this activity in the process; keyed by device id,
     * each value a one-entry map from a resolution label to its flag.
     */
    public static Map<String, Map<Object, Object>> reslutionlist = new HashMap();
    /**
     * Selects the label to record: for H.264 0 max, 1 high, 2 middle, 3 p720, 4 vga1, 5 qvga1; for
     * JPEG 0 qvga, 1 vga.
     */
    private int nResolution = 0;
    /**
     * Created on the main thread with no looper argument, so messages run on the main looper; what
     * 1 means an H.264 frame and what 2 a JPEG frame.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    break;
                default:
                    break;
            }
            // Screen size is used only to scale the JPEG bitmap below.
            int width = getWindowManager().getDefaultDisplay().getWidth();
            int height = getWindowManager().getDefaultDisplay().getHeight();
            switch (msg.what) {
                case 1:
                    // With an empty map the label for nResolution is recorded; otherwise an
                    // existing entry for this device restores its flags through getReslution, and
                    // a missing one is recorded. Example: first H.264 frame with nResolution 0
                    // stores did -> {"max": true}.
                    if (reslutionlist.size() == 0) {
                        if (nResolution == 0) {
                            ismax = true;
                            ismiddle = false;
                            ishigh = false;
                            isp720 = false;
                            isqvga1 = false;
                            isvga1 = false;
                            addReslution(stmax, ismax);
                        } else if (nResolution == 1) {
                            ismax = false;
                            ismiddle = false;
                            ishigh = true;
                            isp720 = false;
                            isqvga1 = false;
                            isvga1 = false;
                            addReslution(sthigh, ishigh);
                        } else if (nResolution == 2) {
                            ismax = false;
                            ismiddle = true;
                            ishigh = false;
                            isp720 = false;
                            isqvga1 = false;
                            isvga1 = false;
                            addReslution(stmiddle, ismiddle);
                        } else if (nResolution == 3) {
                            ismax = false;
                            ismiddle = false;
                            ishigh = false;
                            isp720 = true;
                            isqvga1 = false;
                            isvga1 = false;
                            addReslution(stp720, isp720);
                            nResolution = 3;
                        } else if (nResolution == 4) {
                            ismax = false;
                            ismiddle = false;
                            ishigh = false;
                            isp720 = false;
                            isqvga1 = false;
                            isvga1 = true;
                            addReslution(stvga1, isvga1);
                        } else if (nResolution == 5) {
                            ismax = false;
                            ismiddle = false;
                            ishigh = false;
                            isp720 = false;
                            isqvga1 = true;
                            isvga1 = false;
                            addReslution(stqvga1, isqvga1);
                        }
                    } else {
                        if (reslutionlist.containsKey(itemsBean.getDetails().getDid())) {
                            getReslution();
                        } else {
                            if (nResolution == 0) {
                                ismax = true;
                                ismiddle = false;
                                ishigh = false;
                                isp720 = false;
                                isqvga1 = false;
                                isvga1 = false;
                                addReslution(stmax, ismax);
                            } else if (nResolution == 1) {
                                ismax = false;
                                ismiddle = false;
                                ishigh = true;
                                isp720 = false;
                                isqvga1 = false;
                                isvga1 = false;
                                addReslution(sthigh, ishigh);
                            } else if (nResolution == 2) {
                                ismax = false;
                                ismiddle = true;
                                ishigh = false;
                                isp720 = false;
                                isqvga1 = false;
                                isvga1 = false;
                                addReslution(stmiddle, ismiddle);
                            } else if (nResolution == 3) {
                                ismax = false;
                                ismiddle = false;
                                ishigh = false;
                                isp720 = true;
                                isqvga1 = false;
                                isvga1 = false;
                                addReslution(stp720, isp720);
                                nResolution = 3;
                            } else if (nResolution == 4) {
                                ismax = false;
                                ismiddle = false;
                                ishigh = false;
                                isp720 = false;
                                isqvga1 = false;
                                isvga1 = true;
                                addReslution(stvga1, isvga1);
                            } else if (nResolution == 5) {
                                ismax = false;
                                ismiddle = false;
                                ishigh = false;
                                isp720 = false;
                                isqvga1 = true;
                                isvga1 = false;
                                addReslution(stqvga1, isqvga1);
                            }
                        }
                    }
                    // Hands the raw H.264 bytes and the event's dimensions to the frame pool,
                    // which draws them through myRender.
                    framePool.pushBytes(videodata, videoDataLen,
                            nVideoWidths, nVideoHeights);

                    // Reopens the gate so the next PlayVideoDataEvent is accepted.
                    bDisplayFinished = true;
                    break;
                case 2:
                    // The JPEG path keeps only two labels: nResolution 1 gives vga and 0 gives
                    // qvga.
                    if (reslutionlist.size() == 0) {
                        if (nResolution == 1) {
                            isqvga = false;
                            isvga = true;
                            addReslution(stvga, isvga);
                        } else if (nResolution == 0) {
                            isqvga = true;
                            isvga = false;
                            addReslution(stqvga, isqvga);

                        }

                    } else {
                        if (reslutionlist.containsKey(itemsBean.getDetails().getDid())) {
                            getReslution();
                        } else {
                            if (nResolution == 1) {
                                isqvga = false;
                                isvga = true;
                                addReslution(stvga, isvga);
                            } else if (nResolution == 0) {
                                isqvga = true;
                                isvga = false;
                                addReslution(stqvga, isqvga);
                            }
                        }
                    }
                    // A failed decode returns null; the gate is reopened before returning so later
                    // frames are still accepted.
                    mBmp = BitmapFactory.decodeByteArray(videodata, 0, videoDataLen);
                    if (mBmp == null) {
                        bDisplayFinished = true;
                        return;
                    }
                    nVideoWidths = mBmp.getWidth();
                    nVideoHeights = mBmp.getHeight();
                    Bitmap bmp = null;
                    // Portrait scales to screen width with a 4:3 height, e.g. width 1080 gives
                    // 1080x810; landscape stretches to the full screen.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        bmp = Bitmap.createScaledBitmap(mBmp, width, width * 3 / 4, true);
                    } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        bmp = Bitmap.createScaledBitmap(mBmp, width, height, true);
                    }
                // Case 2 has no break and falls through here, so the gate is reopened for JPEG
                // frames as well.
                default:
                    if (msg.what == 1 || msg.what == 2) {
                        bDisplayFinished = true;
                    }
                    break;

            }
        }

    };

    /**
     * Order matters: initData loads itemsBean, which every later call needs, and initView then
     * wires listeners and builds the video pipeline.
     */
    @Override
    public void doInOnCreate() {
        initCameraParams();
        initData();
        initView();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_play_setting;
    }

    /**
     * The GL surface is resumed only after a renderer exists; then parameter groups 2 and 4 are
     * requested and the livestream is started for this device.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (rendererSet) {
            playSurface.onResume();
        }
        //请求设备参数
        NativeCaller.PPPPGetSystemParams(itemsBean.getDetails().getDid(), 2);
        NativeCaller.PPPPGetSystemParams(itemsBean.getDetails().getDid(), 4);
        //开启播放
        NativeCaller.StartPPPPLivestream(itemsBean.getDetails().getDid(), 10, 4);

    }

    /**
     * 获取设备参数
     */
    private void getCamereInfo() {
        // Shows a progress dialog and re-requests parameter group 2 through RxBleTimeUtils.timer
        // with 1000L; the dialog is dismissed when a type-999 event arrives for this device.
        dialogUtils.showProgress(mContext);
        RxBleTimeUtils.timer(1000L, i -> {
            //签发设备参数指令
            NativeCaller.PPPPGetSystemParams(itemsBean.getDetails().getDid(), 2);
        });
    }

    /**
     * Requests parameters once more and stops the stream so no frames arrive while paused; the GL
     * surface is paused only if a renderer was set.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.e("我暂停了");
        NativeCaller.PPPPGetSystemParams(itemsBean.getDetails().getDid(), 2);
        NativeCaller.StopPPPPLivestream(itemsBean.getDetails().getDid());
        if (rendererSet) {
            playSurface.onPause();
        }
    }

    /**
     * Pending handler messages are dropped first so none reach the frame pool after it exits.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        NativeCaller.StopPPPPLivestream(itemsBean.getDetails().getDid());
        framePool.exit();
    }


    /**
     * Runs at creation and again on each type-999 event; setMargin sets an absolute value, so
     * repeating it does not add up the status bar height plus 10. Device and camera state come
     * from the multi-process MMKV store "juhuico", under "nowDeviceItem" and "deviceCameraState"
     * plus the did.
     */
    private void initData() {
        ConstraintSet set = new ConstraintSet();
        set.clone(rootLayout);
        set.setMargin(R.id.tv_device_name, ConstraintSet.TOP, QMUIStatusBarHelper.getStatusbarHeight(mContext) + 10);
        set.applyTo(rootLayout);
        itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        String infoString = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeString("deviceCameraState" + itemsBean.getDetails().getDid());
        // With no cached state, the controls keep their layout defaults.
        if (!TextUtils.isEmpty(infoString)) {
            // A parse or access failure is only logged, leaving the controls as they were.
            try {
                info = GsonUtils.getInstance().fromJson(infoString, DeviceCameraEvent.class);
                // Cached JSON containing "night_vision_mode" marks the camera as cs49New: mode 0
                // shows 50HZ and 1 shows 60HZ, night mode 0–2 picks the matching string, and the
                // newer rows are shown.
                if (infoString.contains("night_vision_mode")) {
                    info.setCs49New(1);
                    if (info.getMode() == 0) {
                        tvHzValue.setText("50HZ");
                    } else if (info.getMode() == 1) {
                        tvHzValue.setText("60HZ");
                    }
                    if (info.getNight_vision_mode() == 0) {
                        tvNight_model_value.setText(R.string.play_night_model_0);
                    } else if (info.getNight_vision_mode() == 1) {
                        tvNight_model_value.setText(R.string.play_night_model_1);
                    } else if (info.getNight_vision_mode() == 2) {
                        tvNight_model_value.setText(R.string.play_night_model_2);
                    }
                    ViewNewGone.setVisibility(View.GONE);
                    ViewNewShow.setVisibility(View.VISIBLE);
                } else {
                    ViewNewGone.setVisibility(View.VISIBLE);
                    ViewNewShow.setVisibility(View.GONE);
                }
                // Flip value maps to the switches: 0 neither, 1 vertical only, 2 horizontal only,
                // 3 both; any other value leaves them unchanged.
                switch (info.getFlip()) {
                    case 0:
                        switchHorizontal.setChecked(false);
                        switchVertical.setChecked(false);
                        break;
                    case 1:
                        switchHorizontal.setChecked(false);
                        switchVertical.setChecked(true);
                        break;
                    case 2:
                        switchHorizontal.setChecked(true);
                        switchVertical.setChecked(false);
                        break;
                    case 3:
                        switchHorizontal.setChecked(true);
                        switchVertical.setChecked(true);
                        break;
                }
                // ircut 1 checks night vision and OSDEnable 1 checks the time overlay; seekbars
                // take the cached values as they are.
                switchNightvision.setChecked(info.getIrcut() == 1);
                switchIsTimeShow.setChecked(info.getOSDEnable() == 1);
                seekbarBright.setProgress(info.getVbright());
                seekbarContrast.setProgress(info.getVcontrast());
                seekbarMicrophone.setProgress(info.getInvolume());
                seekbarSpeaker.setProgress(info.getOutvolume());
            } catch (Exception e) {
                LogUtils.e(e.toString());
            }
        }

    }

    /**
     * Every listener acts only when isPressed() is true, so the setChecked and setProgress calls
     * in initData send no commands.
     */
    private void initView() {
        switchHorizontal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Builds the flip value from both switches, e.g. horizontal on with vertical on
                // sends 3 and horizontal on alone sends 2.
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        if (switchVertical.isChecked()) {
                            setP2PMirror(3);
                        } else {
                            setP2PMirror(2);
                        }

                    } else {
                        if (switchVertical.isChecked()) {
                            setP2PMirror(1);
                        } else {
                            setP2PMirror(0);
                        }
                    }
                }
            }
        });

        switchVertical.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    // For cs49New cameras the vertical switch sends 3 or 0 without looking at the
                    // horizontal switch; other cameras combine both switches as the horizontal
                    // listener does.
                    if (info != null && info.getCs49New() == 1) {
                        if (isChecked) {
                            setP2PMirror(3);
                        } else {
                            setP2PMirror(0);
                        }
                    } else {
                        if (isChecked) {
                            if (switchHorizontal.isChecked()) {
                                setP2PMirror(3);
                            } else {
                                setP2PMirror(1);
                            }
                        } else {
                            if (switchHorizontal.isChecked()) {
                                setP2PMirror(2);
                            } else {
                                setP2PMirror(0);
                            }
                        }
                    }

                }
            }
        });
        switchNightvision.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    setSwitchNightvision();
                }
            }
        });

        switchIsTimeShow.setOnCheckedChangeListener((button, z) -> {
            if (button.isPressed()) {
                setTimeShowVision();
            }
        });


        // Each seekbar sends its value only when the drag ends: type 1 brightness, 2 contrast, 25
        // speaker, 24 microphone, with the progress passed unchanged.
        seekbarBright.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int nowprogress = seekBar.getProgress();
                setBRIGHTorCONTRAST(1, nowprogress);
            }
        });
        seekbarContrast.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int nowprogress = seekBar.getProgress();
                setBRIGHTorCONTRAST(2, nowprogress);
            }
        });
        seekbarSpeaker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int nowprogress = seekBar.getProgress();
                setBRIGHTorCONTRAST(25, nowprogress);
            }
        });
        seekbarMicrophone.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int nowprogress = seekBar.getProgress();
                setBRIGHTorCONTRAST(24, nowprogress);
            }
        });
        initVidio();
    }


    /**
     * setRenderer may be called only once per GLSurfaceView, hence the guard; a new frame pool is
     * created and started at 15 frames per second on each call.
     */
    public void initVidio() {
        if (!rendererSet) {
            myRender = new MyRender(playSurface);
            playSurface.setRenderer(myRender);
            rendererSet = true;
        }
        framePool = new VideoFramePool(playSurface, myRender);
        framePool.setFrameRate(15);
        framePool.start();
    }

    /**
     * 设置画面翻转
     *
     * @param value
     */
    public void setP2PMirror(int value) {
        // Control 5 takes the flip value 0–3 built by the switch listeners.
        NativeCaller.PPPPCameraControl(itemsBean.getDetails().getDid(), 5, value);
    }

    /**
     * The listener fires after the toggle, so isChecked already holds the new state: control 14
     * gets 1 for on and 0 for off.
     */
    public void setSwitchNightvision() {
        if (switchNightvision.isChecked()) {
            NativeCaller.PPPPCameraControl(itemsBean.getDetails().getDid(), 14, 1);
        } else {
            NativeCaller.PPPPCameraControl(itemsBean.getDetails().getDid(), 14, 0);
        }

    }

    /**
     * Control 10 with 1 or 0 turns the time overlay on or off; turning it on also pushes the phone
     * time when datetime parameters are known.
     */
    public void setTimeShowVision() {
        if (switchIsTimeShow.isChecked()) {
            NativeCaller.PPPPCameraControl(itemsBean.getDetails().getDid(), 10, 1);
            if (dateEvent != null) {
                checkDeviceAsPhoneTime();
            }
        } else {
            NativeCaller.PPPPCameraControl(itemsBean.getDetails().getDid(), 10, 0);
        }


    }

    //检查设备与地区相关参数
    private void checkDeviceAsPhoneTime() {
        //新建时间zone
        TimeZone tz = TimeZone.getDefault();
        //获得时区偏移量
        int timeZone = -tz.getRawOffset() / 1000;
        //如果使用了夏令时，需要再减1小时
        if (tz.inDaylightTime(Calendar.getInstance().getTime())) {
            // The offset is negated seconds, e.g. UTC+8 gives -28800; during daylight time another
            // 3600 is subtracted, so UTC+1 in summer gives -7200.
            timeZone = timeZone - 3600;
        }
        //新建日历类
        Calendar calendar = Calendar.getInstance();
        //设备需要以秒为单位的时间，毫秒值需要再除以1000
        int time = (int) (calendar.getTimeInMillis() / 1000);
        // Sends the current epoch seconds cast to int together with the offset, and keeps the
        // device's NTP settings from the last DatetimeParamsEvent.
        NativeCaller.PPPPDatetimeSetting(itemsBean.getDetails().getDid(), time, timeZone, dateEvent.ntp_enable, dateEvent.ntp_svr);
    }

    /**
     * 发送摄像头控制指令（亮度、对比度、音量等）
     *
     * @param type
     * @param nows
     */
    public void setBRIGHTorCONTRAST(int type, int nows) {
        // Generic control command; type picks the setting and nows is its value.
        NativeCaller.PPPPCameraControl(itemsBean.getDetails().getDid(), type, nows);
    }


    /**
     * Control 3 sets frequency: 0 for 50HZ and 1 for 60HZ, the same mapping initData uses to show
     * mode.
     */
    public void setModelType(int nows) {
        NativeCaller.PPPPCameraControl(itemsBean.getDetails().getDid(), 3, nows);
    }


    //设置夜视模式
    public void setNightModelType(int nows) {
        // Control 33 takes the night mode 0–2, in the same order as the three strings in the
        // picker.
        NativeCaller.PPPPCameraControl(itemsBean.getDetails().getDid(), 33, nows);
    }


    /**
     * 选择夜视模式
     */
    public void showNightSelectDialog() {
        // After a choice, getCamereInfo requests fresh parameters so the label is refreshed when
        // the type-999 event reloads the cached state.
        new XPopup.Builder(mContext)
                .isDestroyOnDismiss(true)
                .asBottomList("", new String[]{getString(R.string.play_night_model_0), getString(R.string.play_night_model_1), getString(R.string.play_night_model_2)},
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                switch (position) {
                                    case 0:
                                        setNightModelType(0);
                                        break;
                                    case 1:
                                        setNightModelType(1);
                                        break;
                                    case 2:
                                        setNightModelType(2);
                                        break;
                                }
                                getCamereInfo();
                            }
                        })
                .show();
    }

    //频率选择
    public void showSelectDialog() {
        // Position 0 sends 50HZ and position 1 sends 60HZ, then parameters are requested again to
        // refresh the label.
        new XPopup.Builder(mContext)
                .isDestroyOnDismiss(true)
                .asBottomList("", new String[]{"50HZ", "60HZ"},
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                switch (position) {
                                    case 0:
                                        setModelType(0);
                                        break;
                                    case 1:
                                        setModelType(1);
                                        break;
                                    case 3:
                                        break;
                                }

                                getCamereInfo();
                            }
                        })
                .show();
    }

    private void initCameraParams() {

    }

    /**
     * The back arrow closes the screen; the two rows open the frequency and night-mode pickers.
     */
    @OnClick({R.id.iv_left_btn, R.id.layout_hz_model, R.id.layout_night_model})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_btn:
                finish();
                break;
            case R.id.layout_hz_model:
                showSelectDialog();
                break;
            case R.id.layout_night_model:
                showNightSelectDialog();
                break;
        }
    }

    /**
     * 接受事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BSMsgStateDataEvent event) {
        // Events for other devices are ignored; type 999 dismisses the progress dialog and reloads
        // every control from MMKV.
        if (event.did.equals(itemsBean.getDetails().getDid())) {
            if (event.type == 999) {
                //更新数据
                dialogUtils.dismissProgress();
                initData();
            }

        }

    }

    /**
     * 监听视频信息
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBSMsgNotifyDataEvent(PlayVideoDataEvent event) {
        // While a frame is still being handled, new frames are dropped rather than queued.
        if (!bDisplayFinished)
            return;

        int what = event.state;
        LogUtils.d("eye4_jni", "videobuf:" + event.videobuf.length + " len:" + event.len);


        // The gate closes before posting, and since both this subscriber and mHandler run on the
        // main thread, the message is handled only after this method returns.
        bDisplayFinished = false;
        videodata = event.videobuf;
        videoDataLen = event.len;
        Message msg = new Message();
        // h264Data 1 takes the dimensions from the event; any other value is treated as JPEG and
        // its dimensions come from the decoded bitmap.
        if (event.h264Data == 1) {
            nVideoWidths = event.width;
            nVideoHeights = event.height;
            isH264 = true;
            msg.what = 1;
        } else {
            isJpeg = true;
            msg.what = 2;

        }

        mHandler.sendMessage(msg);
    }


    /**
     * Only the latest event is kept; checkDeviceAsPhoneTime reads its NTP fields.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDatetimeParamsEvent(DatetimeParamsEvent event) {
        dateEvent = event;
    }


    /**
     * 暂时存储
     *
     * @param isfast
     */
    private void addReslution(String messages, boolean isfast) {
        // Replaces any entry for this device with a fresh one-entry map, e.g. did -> {"p720":
        // true}.
        if (reslutionlist.size() != 0) {
            if (reslutionlist.containsKey(itemsBean.getDetails().getDid())) {
                reslutionlist.remove(itemsBean.getDetails().getDid());
            }
        }
        Map<Object, Object> map = new HashMap<>();
        map.put(messages, isfast);
        reslutionlist.put(itemsBean.getDetails().getDid(), map);
    }

    /**
     * Sets true only the flag whose label is stored, checked in the order shown; flags already
     * true are not cleared.
     */
    private void getReslution() {
        if (reslutionlist.containsKey(itemsBean.getDetails().getDid())) {
            Map<Object, Object> map = reslutionlist.get(itemsBean.getDetails().getDid());
            if (map.containsKey("qvga")) {
                isqvga = true;
            } else if (map.containsKey("vga")) {
                isvga = true;
            } else if (map.containsKey("qvga1")) {
                isqvga1 = true;
            } else if (map.containsKey("vga1")) {
                isvga1 = true;
            } else if (map.containsKey("p720")) {
                isp720 = true;
            } else if (map.containsKey("high")) {
                ishigh = true;
            } else if (map.containsKey("middle")) {
                ismiddle = true;
            } else if (map.containsKey("max")) {
                ismax = true;
            }

        }
    }
}
