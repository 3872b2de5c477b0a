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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The smart-home screen of a hub that carries a camera (DeviceFragment2/3 open it for HOME_IOT
 * items). btn_show_camere shows the camera's picture in FloatingImageDisplayService's overlay
 * window above the controls and hides it again; the picture comes from the P2P session of
 * playMyViewModel, which the overlay's resolution choices ("low0", "standard0", "hight0") set.
 */
public class DeviceSmartHomePlayActivity extends DeviceSmartHomeActivity {

    private static final int REQUEST_OVERLAY = 3001;

    private boolean isCameraShow = false;
    private boolean isBound = false;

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
        playMyViewModel.isWindowShow.setValue(true);
        playMyViewModel.isFinish.setValue(false);
        if (playMyViewModel.getmSession() > 0) {
            playMyViewModel.startVideoThread();
            playMyViewModel.startVideo(itemsBean);
        } else {
            playMyViewModel.initP2PSDK();
        }
    }

    private void hideCamera() {
        isCameraShow = false;
        playMyViewModel.isWindowShow.setValue(false);
        if (playMyViewModel.getmSession() > 0) {
            playMyViewModel.stopVideo(itemsBean);
        }
        if (isBound) {
            unbindService(floatConnection);
            isBound = false;
        }
        stopService(new Intent(this, FloatingImageDisplayService.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_OVERLAY && Settings.canDrawOverlays(this)) {
            showCamera();
        }
    }

    /**
     * Resolution chosen in the overlay: low, standard and high frame sizes of the P2P camera.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResolutionEvent(ActionEvent myEvent) {
        int size;
        if ("low0".equals(myEvent.getAction())) {
            size = com.alrelix.iotandroid.view.activity.device.PlayMyViewModel.VIDEO_PIC_ESP32_QVGA;
        } else if ("standard0".equals(myEvent.getAction())) {
            size = com.alrelix.iotandroid.view.activity.device.PlayMyViewModel.VIDEO_PIC_ESP32_HVGA;
        } else if ("hight0".equals(myEvent.getAction())) {
            size = com.alrelix.iotandroid.view.activity.device.PlayMyViewModel.VIDEO_PIC_ESP32_VGA;
        } else {
            return;
        }
        playMyViewModel.setNowVideoSize(size);
        if (isCameraShow && playMyViewModel.getmSession() > 0) {
            playMyViewModel.startVideo(itemsBean);
        }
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
