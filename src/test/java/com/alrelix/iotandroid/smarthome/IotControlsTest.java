/*
 * A Robolectric test of the step slider on an IoT device's light page. It signs in, adds a device
 * with one control of rcId 5, opens DeviceIotActivity, and taps that control to show
 * DeviceLightFragment. It then drags the slider across its track and checks the "controls" message
 * published to the hub.
 */
package com.alrelix.iotandroid.smarthome;

import static com.alrelix.iotandroid.smarthome.Home.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.utils.IotByteUtils;
import com.alrelix.iotandroid.view.activity.device.DeviceIotActivity;
import com.alrelix.iotandroid.view.fragment.device.DeviceLightFragment;
import com.jaygoo.widget.RangeSeekBar;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The controls of an IoT device (DeviceIotActivity). */
@RunWith(RobolectricTestRunner.class)
public class IotControlsTest {

    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    @Test
    public void lightSliderSendsItsStep() throws Exception {
        signIn();
        com.alrelix.iotandroid.bean.response.DeviceListResponse.ItemsBean device = device(3, 120);
        server.ControlApi.Control light = control(device.getDetails().getId(), 5, "Ceiling light");
        DeviceIotActivity screen = open(DeviceIotActivity.class, device);
        tapControl(screen, screen.mAdapter, light);
        assertTrue(shown(screen) instanceof DeviceLightFragment);

        RangeSeekBar slider = screen.findViewById(R.id.sb_steps_3);
        // Measured and laid out at 600 by 100 so the touch coordinates below fall on a track of
        // known width.
        slider.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        slider.layout(0, 0, 600, 100);
        long now = SystemClock.uptimeMillis();
        // The drag starts 10 px from the left edge and ends 10 px short of the right one, at the
        // vertical middle (50), so the thumb should reach the slider's last step.
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 50, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_MOVE, 590, 50, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 590, 50, 0));
        idle();

        // lastSent looks back for the latest message that has "controls", skipping the app's polls
        // of the hub, and fails if it was not sent on the device topic.
        JSONObject message = lastSent("controls");
        JSONObject control = message.getJSONArray("controls").getJSONObject(0);
        assertEquals(IotByteUtils.LIGHT_BIG_5MIN, control.getInt("state"));
    }
}
