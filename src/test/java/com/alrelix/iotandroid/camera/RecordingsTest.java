package com.alrelix.iotandroid.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.domain.HistoryListData;
import com.alrelix.iotandroid.settings.Settings;
import com.alrelix.iotandroid.view.activity.HistoryPlayActivity;
import com.alrelix.iotandroid.view.activity.PlayBackActivity;
import com.alrelix.iotandroid.view.activity.device.PlayActivity2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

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

    /**
     * measure(0, 0) passes UNSPECIFIED specs, and the 1000x3000 box is tall enough for every row
     * here, so findViewHolderForAdapterPosition finds a holder for each position; the same list is
     * returned for chaining.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    /** A camera with recordings of two days, connected by the live view; its recordings screen, listed. */
    private static Activity recordings(Cameras c) throws Exception {
        // Two of the three names share their day prefix, so the screen groups them into two days:
        // one day with one file, one with two (the 1024 and 512 files).
        c.camera.recordings.add(new NativeCaller.Recording("20240306101500_010.h264", 2048));
        c.camera.recordings.add(new NativeCaller.Recording("20240305221000_010.h264", 1024));
        c.camera.recordings.add(new NativeCaller.Recording("20240305080000_010.h264", 512));
        // Without the MainHost subscriber nothing answers the live view's connection request, so
        // isStreaming would never turn true and the wait below would time out.
        Cameras.connector();
        // the live view connects the camera; leaving it stops its stream
        ActivityController<PlayActivity2> live = Robolectric.buildActivity(PlayActivity2.class,
                c.openFromList(PlayActivity2.class, false)).setup();
        // Streaming proves the connection is up; pause().stop() leaves the live view without
        // destroying it, and recordings() never closes this controller itself.
        Backend.until(c.camera::isStreaming);
        live.pause().stop();

        // the device popup's recordings button (DeviceFragment2, tv_btn_1)
        Intent intent = new Intent().putExtra("itemJson", c.openFromList(PlayActivity2.class, true).getStringExtra("itemJson"));
        // Only itemJson is passed, the same JSON the list would put in its intent.
        Activity history = Robolectric.buildActivity(HistoryPlayActivity.class, intent).setup().get();
        // The lookup runs inside the lambda because the days are filled asynchronously after
        // setup; the wait ends once both day rows exist.
        Backend.until(() -> {
            RecyclerView days = history.findViewById(R.id.recyclerView);
            return days != null && days.getAdapter() != null && days.getAdapter().getItemCount() == 2;
        });
        return history;
    }

    /** The number of recordings listed under each day, in the list's order. */
    private static List<Integer> perDay(Activity history) {
        // For example, after the refresh test adds its fourth file to the day that had one, this
        // returns [2, 2].
        List<Integer> counts = new ArrayList<>();
        for (Object day : ((BaseQuickAdapter<?, ?>) ((RecyclerView) history.findViewById(R.id.recyclerView)).getAdapter()).getData()) {
            counts.add(((HistoryListData) day).getmData().size());
        }
        return counts;
    }

    /**
     * The first row shows the day holding two recordings, so the list is not in the order the
     * files were added.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void theRecordingsOfTwoDaysAreListedAndOneOpens() throws Exception {
        Cameras c = new Cameras("888888");
        Activity history = recordings(c);
        RecyclerView days = laidOut(history.findViewById(R.id.recyclerView));
        assertEquals("2024-03-05", ((TextView) days.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_name)).getText().toString());

        // open the day, then its second recording
        days.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Runs the work the expand tap posted, so the nested list of files exists before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // as the user sees it: the day's heading above its recordings, the list as tall as they are
        Settings.asSeen(history);
        // The heading must sit above the nested list, and that list must hold exactly two rows and
        // end at the second row's bottom, so it is as tall as its content.
        View day = days.findViewHolderForAdapterPosition(0).itemView;
        RecyclerView dayFiles = day.findViewById(R.id.recyclerView);
        TextView heading = day.findViewById(R.id.tv_name); // the first name the row holds
        assertEquals("2024-03-05", heading.getText().toString());
        assertTrue(heading.getBottom() <= dayFiles.getTop());
        assertEquals(2, dayFiles.getChildCount());
        assertEquals(dayFiles.getChildAt(1).getBottom(), dayFiles.getHeight());
        // The outer list is laid out again after the expansion, then the day's nested list, so
        // both give holders for their positions.
        laidOut(days);
        RecyclerView files = laidOut(days.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerView));
        assertEquals(2, files.getAdapter().getItemCount());
        TextView second = files.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_name);
        // The time shown is the time part of the second file's name, written as
        // hours:minutes:seconds.
        assertEquals("22:10:00", second.getText().toString());
        files.findViewHolderForAdapterPosition(1).itemView.performClick();

        // Robolectric records the started intent but does not launch the screen, so
        // PlayBackActivity is built from it here.
        Intent open = shadowOf(history).getNextStartedActivity();
        assertEquals(PlayBackActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<PlayBackActivity> screen = Robolectric.buildActivity(PlayBackActivity.class, open).setup();
        Activity playBack = screen.get();
        // Name, date-time and size all come from the tapped recording, the 1024-byte file.
        assertEquals("20240305221000_010.h264", ((TextView) playBack.findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals("2024-03-05 22:10:00", ((TextView) playBack.findViewById(R.id.tv_video_time)).getText().toString());
        assertEquals(playBack.getString(R.string.play_back_size, 1024),
                ((TextView) playBack.findViewById(R.id.tv_video_size)).getText().toString());

        // the camera plays the file from its card, its frames reach the screen; closed, it stops
        Backend.until(() -> LiveViewTest.hasFrame(playBack));
        assertTrue(NativeCaller.log.contains("StartPlayBack(" + Cameras.DID + ", 20240305221000_010.h264, 0)"));
        // Destroying the screen must log StopPlayBack and leave the camera not streaming.
        screen.pause().stop().destroy();
        assertTrue(NativeCaller.log.contains("StopPlayBack(" + Cameras.DID + ")"));
        assertFalse(c.camera.isStreaming());
    }

    /** A pull to refresh, twice, after the camera recorded another file: the list anew, each file once. */
    @Test
    public void aRefreshListsEachRecordingOnce() throws Exception {
        // The added file falls on the day that had one, so a correct refresh gives [2, 2]; a
        // refresh that appended to the old list would show more.
        Cameras c = new Cameras("888888");
        Activity history = recordings(c);
        c.camera.recordings.add(new NativeCaller.Recording("20240306120000_010.h264", 256));
        SmartRefreshLayout refresh = history.findViewById(R.id.refreshLayout);
        for (int i = 1; i <= 2; i++) {
            // Each round waits for a new file-list request past this count, so the check cannot
            // pass on the previous round's data.
            int asked = asked();
            refresh.autoRefresh(0);
            Backend.until(() -> asked() > asked && perDay(history).equals(List.of(2, 2)));
        }
        assertEquals(List.of(2, 2), perDay(history));
    }

    /**
     * Counts the SDK's file-list requests while holding the log's own lock.
     */
    private static int asked() {
        synchronized (NativeCaller.log) {
            return (int) NativeCaller.log.stream().filter(call -> call.contains("PPPPGetSDCardRecordFileList")).count();
        }
    }
}
