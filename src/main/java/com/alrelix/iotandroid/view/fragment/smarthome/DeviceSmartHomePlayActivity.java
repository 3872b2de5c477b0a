package com.alrelix.iotandroid.view.fragment.smarthome;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.provider.Settings;
import android.view.View;

import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.domain.event.BSMsgNotifyDataEvent;
import com.alrelix.iotandroid.bean.domain.event.BSMsgStateDataEvent;
import com.alrelix.iotandroid.utils.CameraConnectionManager;
import com.alrelix.iotandroid.utils.PPPPMsgUtils;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vstc2.nativecaller.NativeCaller;

/**
 * The smart-home screen of a hub that carries a camera (DeviceFragment2/3 open it for HOME_IOT
 * items). btn_show_camere shows the camera's picture in FloatingImageDisplayService's overlay
 * window above the controls and hides it again. The picture is the live stream of the camera SDK
 * (vstc2, as PlayActivity2 plays WSDK cameras): BridgeService posts its frames as the
 * PlayVideoDataEvent the overlay draws; the overlay's resolution choices ("low0", "standard0",
 * "hight0") restart it. The P2P session of playMyViewModel opens with the screen, since the
 * controls of a camera hub go over it (sendIot).
 */
public class DeviceSmartHomePlayActivity extends DeviceSmartHomeActivity {

    private static final int REQUEST_OVERLAY = 3001;

    private boolean isCameraShow = false;
    private boolean isBound = false;
    private boolean isOnline = false;
    private boolean isLiveStart = false;

    private final ServiceConnection floatConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The popup of the overlay is built with this activity's context.
            ((FloatingImageDisplayService.ControllerBinder) service).getBridgeService(DeviceSmartHomePlayActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    public void doInOnCreate() {
        super.doInOnCreate();
        if (itemsBean == null) {
            return;
        }
        playMyViewModel.init(itemsBean);
        playMyViewModel.initP2PSDK();
        // "state" 1: the list's connection of the camera is up (or not known yet); as in
        // PlayActivity2 without it the connection is started here and the stream once
        // BridgeService reports it online.
        isOnline = getIntent().getIntExtra("state", 0) == 1;
        if (!isOnline) {
            CameraConnectionManager.getInstance().startConnection(itemsBean);
        }
    }

    public void onClickTow(View view) {
        if (isCameraShow) {
            hideCamera();
        } else {
            showCamera();
        }
    }

    private void showCamera() {
        // The overlay needs the draw-over-apps permission; the user is sent to grant it first.
        if (!Settings.canDrawOverlays(this)) {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName())), REQUEST_OVERLAY);
            return;
        }
        isCameraShow = true;
        Intent intent = new Intent(this, FloatingImageDisplayService.class);
        isBound = bindService(intent, floatConnection, Context.BIND_AUTO_CREATE);
        startService(intent);
        startLive();
    }

    private void hideCamera() {
        isCameraShow = false;
        stopLive();
        if (isBound) {
            unbindService(floatConnection);
            isBound = false;
        }
        stopService(new Intent(this, FloatingImageDisplayService.class));
    }

    private void startLive() {
        if (!isCameraShow || !isOnline || isLiveStart) {
            return;
        }
        isLiveStart = true;
        playMyViewModel.initCameraParams(false);
    }

    private void stopLive() {
        if (!isLiveStart) {
            return;
        }
        isLiveStart = false;
        NativeCaller.StopPPPPLivestream(itemsBean.getDetails().getDid());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_OVERLAY && Settings.canDrawOverlays(this)) {
            showCamera();
        }
    }

    /**
     * Connection state of the camera (BridgeService.PPPPMsgNotify): online starts the stream.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraMsgNotify(BSMsgNotifyDataEvent event) {
        if (itemsBean == null || !itemsBean.getDetails().getDid().equals(event.did)) {
            return;
        }
        int type = PPPPMsgUtils.getType(event.type, event.param);
        if (type == 2) {
            isOnline = true;
            startLive();
        } else if (type == 3 || type == 4) {
            isOnline = false;
            isLiveStart = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraState(BSMsgStateDataEvent event) {
        if (itemsBean != null && itemsBean.getDetails().getDid().equals(event.did) && event.type == 2) {
            isOnline = true;
            startLive();
        }
    }

    /**
     * Resolution chosen in the overlay (0 fast, 1 standard, 2 HD), kept per did as PlayActivity2
     * keeps it; the stream is restarted with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResolutionEvent(ActionEvent myEvent) {
        int resolution;
        if ("low0".equals(myEvent.getAction())) {
            resolution = 0;
        } else if ("standard0".equals(myEvent.getAction())) {
            resolution = 1;
        } else if ("hight0".equals(myEvent.getAction())) {
            resolution = 2;
        } else {
            return;
        }
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
                .putInt("deviceResolutionStatus" + itemsBean.getDetails().getDid(), resolution);
        playMyViewModel.nResolution.setValue(resolution);
        stopLive();
        startLive();
    }

    @Override
    protected void onDestroy() {
        if (isCameraShow) {
            hideCamera();
        }
        if (playMyViewModel != null) {
            playMyViewModel.stopConnet();
        }
        super.onDestroy();
    }
}
