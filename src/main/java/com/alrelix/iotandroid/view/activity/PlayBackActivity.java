package com.alrelix.iotandroid.view.activity;

import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.domain.event.PlayVideoDataEvent;
import com.alrelix.iotandroid.utils.MyRender;
import com.alrelix.iotandroid.utils.VideoFramePool;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vstc2.nativecaller.NativeCaller;

/**
 * Plays one record file of the camera's TF card, opened from the history list (RfItemAdapter)
 * with the did, the file name ("filepath", as the card lists it), its first 14 characters as the
 * time ("videotime", yyyyMMddHHmmss) and its size ("filesize", KB). The frames of the file come
 * back like the live ones, as BridgeService video callbacks, and are drawn through MyRender; the
 * playback stops when the screen closes.
 */
public class PlayBackActivity extends BaseActivity {

    GLSurfaceView playSurface;
    View progressView;
    TextView tvDeviceName;
    TextView tvVideoTime;
    TextView tvVideoSize;

    private MyRender myRender;
    private VideoFramePool framePool;
    private boolean rendererSet = false;

    private String strDID = "";
    private String filePath = "";

    @Override
    public int getLayout() {
        return R.layout.activity_play_back;
    }

    @Override
    public void doInOnCreate() {
        playSurface = findViewById(R.id.mysurfaceview);
        progressView = findViewById(R.id.progressLayout);
        tvDeviceName = findViewById(R.id.tv_device_name);
        tvVideoTime = findViewById(R.id.tv_video_time);
        tvVideoSize = findViewById(R.id.tv_video_size);
        findViewById(R.id.iv_left_btn).setOnClickListener(v -> finish());

        strDID = getIntent().getStringExtra("did");
        filePath = getIntent().getStringExtra("filepath");
        tvDeviceName.setText(filePath);
        tvVideoTime.setText(formatTime(getIntent().getStringExtra("videotime")));
        tvVideoSize.setText(getString(R.string.play_back_size, getIntent().getIntExtra("filesize", 0)));

        myRender = new MyRender(playSurface);
        playSurface.setRenderer(myRender);
        playSurface.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        rendererSet = true;
        framePool = new VideoFramePool(playSurface, myRender);
        framePool.setFrameRate(15);
        framePool.start();

        startPlayBack();
    }

    /**
     * "20230102030405" gives "2023-01-02 03:04:05"; anything shorter is shown as it is.
     */
    public static String formatTime(String time) {
        if (TextUtils.isEmpty(time) || time.length() < 14) {
            return time == null ? "" : time;
        }
        return time.substring(0, 4) + "-" + time.substring(4, 6) + "-" + time.substring(6, 8) + " "
                + time.substring(8, 10) + ":" + time.substring(10, 12) + ":" + time.substring(12, 14);
    }

    /**
     * Asks the camera to play the file from its start; its frames come back as the live ones do. A
     * file the camera cannot play is said on the screen.
     */
    private void startPlayBack() {
        if (NativeCaller.StartPlayBack(strDID, filePath, 0) < 0) {
            ((TextView) progressView.findViewById(R.id.tv_play_back_hint)).setText(R.string.play_back_failed);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBSMsgNotifyDataEvent(PlayVideoDataEvent event) {
        if (event.h264Data != 1) {
            return;
        }
        if (progressView.getVisibility() == View.VISIBLE) {
            progressView.setVisibility(View.GONE);
        }
        framePool.pushBytes(event.videobuf, event.len, event.width, event.height);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (rendererSet) {
            playSurface.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (rendererSet) {
            playSurface.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        NativeCaller.StopPlayBack(strDID);
        if (framePool != null) {
            framePool.exit();
        }
        super.onDestroy();
    }
}
