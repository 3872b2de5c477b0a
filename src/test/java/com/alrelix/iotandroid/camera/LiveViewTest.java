package com.alrelix.iotandroid.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.utils.MyRender;
import com.alrelix.iotandroid.view.activity.MainActivity;
import com.alrelix.iotandroid.view.activity.device.PlayActivity2;
import com.alrelix.iotandroid.view.widget.RockerView;
import com.p2p.pppp_api.PPCS_APIs;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import vstc2.nativecaller.NativeCaller;

/** The live view of a camera opened from the device list: connect, stream, pan/tilt. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {

    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    @After
    public void stopCameras() throws Exception {
        Cameras.finish();
        PPCS_APIs.reset();
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Frames of the camera drawn by the screen's renderer. */
    static boolean hasFrame(Object screen) {
        try {
            return (boolean) field(field(screen, "myRender"), "mHasFrame");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The main screen, once its list's connection to the camera holds the state. */
    private static MainActivity listWithCamera(int state) throws InterruptedException {
        MainActivity main = Cameras.main();
        Backend.until(() -> Integer.valueOf(state).equals(BaseApplication.getApp().getOnLineState().get(Cameras.DID)));
        return main;
    }

    private static long connects() {
        synchronized (NativeCaller.log) {
            return NativeCaller.log.stream().filter(call -> call.startsWith("StartVUID(")).count();
        }
    }

    /** Connected by the list (not with the factory password), over a slow network: the tap streams on
     * the list's connection and starts none of its own. */
    @Test
    public void aConnectedCameraStreamsOnTheFirstTap() throws Exception {
        Cameras c = new Cameras("cam-pass-1");
        NativeCaller.roundTripMillis = 300;
        MainActivity main = listWithCamera(2);
        long connects = connects();
        PlayActivity2 play = Cameras.tapInList(main, PlayActivity2.class);

        Backend.until(() -> hasFrame(play));
        assertEquals(connects, connects());
        assertTrue(NativeCaller.log.contains("StartPPPPLivestream(" + Cameras.DID + ", 10, 2)"));
        MyRender render = (MyRender) field(play, "myRender");
        assertEquals(640, field(render, "mVideoWidth"));
        assertEquals(View.GONE, play.findViewById(R.id.progressLayout).getVisibility());
        assertTrue(((TextView) play.findViewById(R.id.tv_show_speed)).getText().toString().endsWith("KB/s"));
        assertTrue(c.camera.isStreaming());
    }

    /** Offline when the list tried it, back since: the tap connects the camera, then streams. */
    @Test
    public void anOfflineCameraConnectsThenStreams() throws Exception {
        new Cameras("888888");
        NativeCaller.reset(); // not reachable
        MainActivity main = listWithCamera(3);
        NativeCaller.addCamera(Cameras.DID, "888888");
        long connects = connects();
        PlayActivity2 play = Cameras.tapInList(main, PlayActivity2.class);

        Backend.until(() -> hasFrame(play));
        assertEquals(connects + 1, connects());
    }

    /** The app's own P2P cameras (products 108 and 115): the row opens the live view, which asks their video and
     * shows their pictures and rate. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void anOwnP2pCameraShowsItsPictures() throws Exception {
        for (int product : new int[]{AddDeviceUtils.WIFI18_Ble_ELECTRIC_OR_CONTROL, AddDeviceUtils.HomeCellType_PnPCam_ESP32}) {
            new Cameras("888888", product);
            PPCS_APIs.addCamera(Cameras.DID);
            Thread.sleep(1100); // the list drops a request for the same page within a second of the last one
            PlayActivity2 play = Cameras.tapInList(Cameras.main(), PlayActivity2.class);
            ImageView picture = play.findViewById(R.id.iv_play_picture);
            Backend.until(() -> picture.getVisibility() == View.VISIBLE);

            // the HVGA pictures the request asked for (frame size 11)
            Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
            assertEquals(480, shown.getWidth());
            assertEquals(320, shown.getHeight());
            assertEquals(View.GONE, play.findViewById(R.id.progressLayout).getVisibility());
            assertTrue(((TextView) play.findViewById(R.id.tv_show_speed)).getText().toString().matches("\\d+KB/s"));
            stopCameras();
        }
    }

    @Test
    public void theRockerMovesTheCameraAndStopsIt() throws Exception {
        Cameras c = new Cameras("888888");
        PlayActivity2 play = Cameras.tapInList(listWithCamera(2), PlayActivity2.class);
        Backend.until(c.camera::isStreaming);

        RockerView rocker = play.findViewById(R.id.rocker);
        float x = rocker.getWidth() / 2f;
        long now = SystemClock.uptimeMillis();
        rocker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 0, 0));
        rocker.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, x, 0, 0));
        Backend.until(() -> moves(c).size() >= 2);

        // pushed up: "up", then on release "stop up", with the camera's password
        assertEquals("decoder_control.cgi?command=0&onestep=0&loginuse=admin&loginpas=888888&user=admin&pwd=888888",
                moves(c).get(0));
        assertTrue(moves(c).get(1).startsWith("decoder_control.cgi?command=1&"));
    }

    private static java.util.List<String> moves(Cameras c) {
        synchronized (c.camera.cgis) {
            return c.camera.cgis.stream().filter(cgi -> cgi.startsWith("decoder_control.cgi")).collect(java.util.stream.Collectors.toList());
        }
    }
}
