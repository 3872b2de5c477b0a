package com.alrelix.iotandroid.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.utils.MyRender;
import com.alrelix.iotandroid.view.activity.device.PlayActivity2;
import com.alrelix.iotandroid.view.widget.RockerView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import vstc2.nativecaller.NativeCaller;

/** The live view of a camera: connect, stream, pan/tilt. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {

    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    @After
    public void stopCameras() throws Exception {
        Cameras.finish();
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void framesOfTheCameraReachTheRenderer() throws Exception {
        Cameras c = new Cameras("888888");
        Cameras.connector();
        PlayActivity2 play = Robolectric.buildActivity(PlayActivity2.class,
                c.openFromList(PlayActivity2.class, false)).setup().get();

        MyRender render = (MyRender) field(play, "myRender");
        Backend.until(() -> {
            try {
                return (boolean) field(render, "mHasFrame");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertTrue(NativeCaller.log.contains("StartVUID(0, 888888, 1, , , 0, " + Cameras.DID + ", 0)"));
        assertTrue(NativeCaller.log.contains("StartPPPPLivestream(" + Cameras.DID + ", 10, 2)"));
        assertEquals(640, field(render, "mVideoWidth"));
        assertEquals(View.GONE, play.findViewById(R.id.progressLayout).getVisibility());
        assertTrue(((TextView) play.findViewById(R.id.tv_show_speed)).getText().toString().endsWith("KB/s"));
    }

    @Test
    public void theRockerMovesTheCameraAndStopsIt() throws Exception {
        Cameras c = new Cameras("888888");
        Cameras.connector();
        PlayActivity2 play = Robolectric.buildActivity(PlayActivity2.class,
                c.openFromList(PlayActivity2.class, false)).setup().get();
        Backend.until(c.camera::isStreaming);

        RockerView rocker = play.findViewById(R.id.rocker);
        float x = rocker.getWidth() / 2f;
        long now = SystemClock.uptimeMillis();
        rocker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 0, 0));
        rocker.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, x, 0, 0));
        Backend.until(() -> c.camera.cgis.size() >= 3);

        // pushed up: "up", then on release "stop up", with the camera's password
        assertEquals("decoder_control.cgi?command=0&onestep=0&loginuse=admin&loginpas=888888&user=admin&pwd=888888",
                c.camera.cgis.get(1));
        assertTrue(c.camera.cgis.get(2).startsWith("decoder_control.cgi?command=1&"));
    }
}
