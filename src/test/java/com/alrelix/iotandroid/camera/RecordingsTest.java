package com.alrelix.iotandroid.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.view.activity.HistoryPlayActivity;
import com.alrelix.iotandroid.view.activity.PlayBackActivity;
import com.alrelix.iotandroid.view.activity.device.PlayActivity2;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import vstc2.nativecaller.NativeCaller;

/** The recordings on the camera's TF card, by day, and one of them opened. */
@RunWith(RobolectricTestRunner.class)
public class RecordingsTest {

    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    @After
    public void stopCameras() throws Exception {
        Cameras.finish();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    @Test
    public void theRecordingsOfTwoDaysAreListedAndOneOpens() throws Exception {
        Cameras c = new Cameras("888888");
        c.camera.recordings.add(new NativeCaller.Recording("20240306101500_010.h264", 2048));
        c.camera.recordings.add(new NativeCaller.Recording("20240305221000_010.h264", 1024));
        c.camera.recordings.add(new NativeCaller.Recording("20240305080000_010.h264", 512));
        Cameras.connector();
        // the live view connects the camera; leaving it stops its stream
        ActivityController<PlayActivity2> live = Robolectric.buildActivity(PlayActivity2.class,
                c.openFromList(PlayActivity2.class, false)).setup();
        Backend.until(c.camera::isStreaming);
        live.pause().stop();

        // the device popup's recordings button (DeviceFragment2, tv_btn_1)
        Intent intent = new Intent().putExtra("itemJson", c.openFromList(PlayActivity2.class, true).getStringExtra("itemJson"));
        Activity history = Robolectric.buildActivity(HistoryPlayActivity.class, intent).setup().get();
        Backend.until(() -> {
            RecyclerView days = history.findViewById(R.id.recyclerView);
            return days != null && days.getAdapter() != null && days.getAdapter().getItemCount() == 2;
        });
        RecyclerView days = laidOut(history.findViewById(R.id.recyclerView));
        assertEquals("2024-03-05", ((TextView) days.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_name)).getText().toString());

        // open the day, then its second recording
        days.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        laidOut(days);
        RecyclerView files = laidOut(days.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerView));
        assertEquals(2, files.getAdapter().getItemCount());
        TextView second = files.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_name);
        assertEquals("22:10:00", second.getText().toString());
        files.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent open = shadowOf(history).getNextStartedActivity();
        assertEquals(PlayBackActivity.class.getName(), open.getComponent().getClassName());
        Activity playBack = Robolectric.buildActivity(PlayBackActivity.class, open).setup().get();
        assertEquals("20240305221000_010.h264", ((TextView) playBack.findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals("2024-03-05 22:10:00", ((TextView) playBack.findViewById(R.id.tv_video_time)).getText().toString());
        assertEquals(playBack.getString(R.string.play_back_size, 1024),
                ((TextView) playBack.findViewById(R.id.tv_video_size)).getText().toString());
    }
}
