package com.alrelix.iotandroid.view.fragment.smarthome;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.IBinder;
import android.provider.Settings;
import android.view.View;

import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.domain.event.PlayVideoDataEvent;
import com.alrelix.iotandroid.bean.domain.event.PlayVideoMyDataEvent;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The smart-home screen of a hub that carries a camera (DeviceFragment2/3 open it for HOME_IOT
 * items). btn_show_camere shows the camera's picture in FloatingImageDisplayService's overlay
 * window above the controls and hides it again; the picture comes from the P2P session of
 * playMyViewModel, which the overlay's resolution choices ("low0", "standard0", "hight0") set.
 * The session opens with the screen, since the controls of a camera hub go over it too (sendIot).
 * The camera's JPEG pictures (PlayVideoMyDataEvent) are handed to the overlay as the I420 frames
 * it draws (PlayVideoDataEvent with h264Data 1).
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
        playMyViewModel.initP2PSDK();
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
        // Without a session yet, the connect begun in doInOnCreate starts the video when it opens
        // (isWindowShow).
        if (playMyViewModel.getmSession() > 0) {
            playMyViewModel.startVideoThread();
            playMyViewModel.startVideo(itemsBean);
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

    /**
     * A JPEG picture of the camera, as the overlay's I420 frame (the Y plane, then U and V at half
     * width and height).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayVideoMyDataEvent(PlayVideoMyDataEvent event) {
        if (!isCameraShow) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(event.videobuf, 0, Math.min(event.len, event.videobuf.length));
        if (bitmap == null) {
            return;
        }
        int w = bitmap.getWidth() & ~1;
        int h = bitmap.getHeight() & ~1;
        int[] argb = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(argb, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        byte[] yuv = new byte[w * h * 3 / 2];
        int u = w * h;
        int v = u + u / 4;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = argb[y * bitmap.getWidth() + x];
                int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                yuv[y * w + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((x & 1) == 0 && (y & 1) == 0) {
                    yuv[u++] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    yuv[v++] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
        EventBus.getDefault().post(PlayVideoDataEvent.getInstance(yuv, 1, yuv.length, w, h, event.state, event.speed));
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
