/*
 * Tests the buttons of a common remote on CommonActivity, which reads its hub from MMKV
 * "juhuico"/"nowDeviceItem" and its remote from "iotFun"/"iotFunItem". The first test writes both
 * values by hand and builds the activity directly. It then checks each add and rename against the
 * backend's sub-control list and the screen's list. The second test reaches the activity through
 * the intent that DeviceSmartHomeActivity starts on a remote tap, then sends a long press made of
 * raw touch events. layOut measures views at 1080 x 1920, so that view holders and children have
 * positions.
 */
package com.alrelix.iotandroid.smarthome;

import static com.alrelix.iotandroid.smarthome.Home.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.response.DeviceFunListResoponse;
import com.alrelix.iotandroid.view.fragment.smarthome.CommonActivity;
import com.alrelix.iotandroid.view.fragment.smarthome.DeviceSmartHomeActivity;
import com.tencent.mmkv.MMKV;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import server.SmartHomeApi;

/** The buttons (sub-controls) of a common remote, CommonActivity: add one, rename it; a shared user is offered neither. */
@RunWith(RobolectricTestRunner.class)
public class SubControlTest {

    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    @Test
    public void addThenRenameAButton() throws Exception {
        signIn();
        com.alrelix.iotandroid.bean.response.DeviceListResponse.ItemsBean hub = device(130, 130);
        // Mode 2 is MMKV's multi-process mode, which ThirdPartyTest names as
        // MMKV.MULTI_PROCESS_MODE. The hub must be stored before the activity is built, because
        // the screen reads it when it is created.
        MMKV.mmkvWithID("juhuico", 2).encode("nowDeviceItem", hub);
        server.ControlApi.Control remote = control(hub.getDetails().getId(), 61, "Garage remote");
        // The device screen's tap hands the remote on in "iotFunItem".
        DeviceFunListResoponse tapped = new DeviceFunListResoponse();
        tapped.setId(remote.id);
        tapped.setRcId(61);
        tapped.setControlName(remote.controlName);
        MMKV.mmkvWithID("iotFun", 2).encode("iotFunItem", tapped);
        CommonActivity screen = org.robolectric.Robolectric.buildActivity(CommonActivity.class).setup().get();
        idle();

        click(screen.findViewById(R.id.iv_btn_add));
        // The add tap shows a name dialog. Its decor view is searched for the name field and the
        // OK button.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.edit_name)).setText("Open gate");
        click(dialog.findViewById(R.id.textView_ok));
        // The same list object is polled until it is no longer empty, so the test relies on the
        // backend adding to the list in place.
        List<SmartHomeApi.SubControl> buttons = Backend.start().smartHome.of(remote.id);
        Backend.until(() -> !buttons.isEmpty());
        assertEquals("Open gate", buttons.get(0).controlName);
        // The first button added to the remote gets controlNum 1.
        assertEquals(1, buttons.get(0).controlNum);

        // The screen reloads the remote from the control list (its "scs") and shows the new button.
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The adapter is cast to BaseQuickAdapter to read its data. The wait lasts until the
        // reload shows exactly one button.
        Backend.until(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        // The Edit button is tapped first. The list is then laid out so that row 0 has a view
        // holder whose arrow can be clicked.
        click(screen.findViewById(R.id.iv_right_btn));
        layOut(list);
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_arrow_1));
        dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        layOut(dialog);
        ((EditText) dialog.findViewById(R.id.edit_name)).setText("Gate 2");
        tapText(dialog, screen.getString(R.string.submit));
        // The rename is confirmed on the backend before the main looper is idled and the row's
        // text is read.
        Backend.until(() -> "Gate 2".equals(buttons.get(0).controlName));
        idle();
        TextView shown = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name);
        assertEquals("Gate 2", shown.getText().toString());

        // A user the hub is shared with sees neither Edit nor Add button, words included.
        hub.setIsSuper(false);
        MMKV.mmkvWithID("juhuico", 2).encode("nowDeviceItem", hub);
        CommonActivity shared = org.robolectric.Robolectric.buildActivity(CommonActivity.class).setup().get();
        assertEquals(View.INVISIBLE, shared.findViewById(R.id.tv_right_btn_word).getVisibility());
        assertEquals(View.INVISIBLE, shared.findViewById(R.id.tv_btn_add_word).getVisibility());
    }

    /** A long press on a button sends its control once: no click follows when the finger lifts. */
    @Test
    public void longPressSendsOnce() throws Exception {
        signIn();
        com.alrelix.iotandroid.bean.response.DeviceListResponse.ItemsBean hub = device(130, 130);
        server.ControlApi.Control remote = control(hub.getDetails().getId(), 61, "Garage remote");
        // The button is added straight on the backend, so the screen finds it when it loads the
        // remote.
        Backend.start().smartHome.addButton(remote.id, "Open gate");
        DeviceSmartHomeActivity home = open(DeviceSmartHomeActivity.class, hub);
        tapControl(home, home.mAdapter, remote);
        // The CommonActivity is built from the exact intent that the home screen started when the
        // remote was tapped.
        CommonActivity screen = Robolectric.buildActivity(CommonActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        idle();

        RecyclerView list = screen.findViewById(R.id.recyclerView);
        layOut(list);
        View button = list.findViewHolderForAdapterPosition(0).itemView;
        View name = button.findViewById(R.id.tv_name);
        // x and y are the centre of the name view, taken from its left and top edges plus half its
        // size.
        float x = name.getLeft() + name.getWidth() / 2f, y = name.getTop() + name.getHeight() / 2f;
        int sent = sentWith("sh");
        long down = SystemClock.uptimeMillis();
        // After ACTION_DOWN, the main looper is advanced 200 ms past the long-press timeout, so
        // the long-press action runs before ACTION_UP. One more "sh" message in total, with
        // rcState 1, shows that the lift sent no second command.
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
        assertEquals(sent + 1, sentWith("sh"));
        assertEquals(1, lastSent("sh").getJSONObject("sh").getInt("rcState"));
    }

    private static void layOut(View view) {
        // Both measure specs are EXACTLY, so the view comes out at 1080 x 1920 whatever its layout
        // asks for.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Climbs from the view showing the text up through its parents to the first one with a click
     * listener, and clicks that view.
     */
    private static void tapText(View view, String text) throws InterruptedException {
        View found = find(view, text);
        while (!found.hasOnClickListeners()) {
            found = (View) found.getParent();
        }
        click(found);
    }

    private static View find(View view, String text) {
        // contentEquals compares the characters of the CharSequence, so a styled or spanned text
        // still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
