package com.alrelix.iotandroid.me;

import static com.alrelix.iotandroid.me.Me.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.domain.IDoorTimeInfo;
import com.alrelix.iotandroid.view.activity.MainActivity;
import com.alrelix.iotandroid.view.activity.me.IDoorUtilsActivity;
import com.alrelix.iotandroid.view.activity.me.IDoorUtilsInfoActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;

/** The offline keypad's one-time codes ("me" tab): this hour's codes, a new password, an hour's codes. */
@RunWith(RobolectricTestRunner.class)
public class IDoorCodesTest {

    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    @After
    public void closeScreens() {
        close();
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    public void codesFollowThePasswordAndTheHourScreenAgrees() throws Exception {
        user("13200000071");
        MainActivity main = mainOnMeTab();
        tap(tab(main, R.id.rl_idoor_info));
        IDoorUtilsActivity keypad = next(main, IDoorUtilsActivity.class);
        assertEquals("888888", text(keypad, R.id.et_password));
        // the device time after its label and separator, the title's date whole on one line
        View code4 = keypad.findViewById(R.id.tv_pass4); // the device time stands under the fourth code (the rows hold tv_time too)
        String time = ((TextView) ((ViewGroup) code4.getParent()).getChildAt(((ViewGroup) code4.getParent()).indexOfChild(code4) + 1)).getText().toString();
        assertTrue(time, time.startsWith(keypad.getString(R.string.idoor_device_time) + ": 20"));
        TextView date = keypad.findViewById(R.id.tv_device_name);
        assertEquals(1, date.getLineCount());
        assertTrue(date.getPaint().measureText(date.getText().toString()) <= date.getWidth() - date.getTotalPaddingLeft() - date.getTotalPaddingRight());
        String first = text(keypad, R.id.tv_pass1);

        ((EditText) keypad.findViewById(R.id.et_password)).setText("123456");
        String code = text(keypad, R.id.tv_pass1);
        assertNotEquals(first, code);
        // the new password is kept: the tab opens the keypad with it again
        tap(tab(main, R.id.rl_idoor_info));
        assertEquals("123456", text(next(main, IDoorUtilsActivity.class), R.id.et_password));

        // this hour's row opens the hour's codes, which are the ones the keypad screen shows now
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        RecyclerView rows = keypad.findViewById(R.id.recyclerView);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rows.layout(0, 0, 1080, rows.getMeasuredHeight()); // all 24 rows laid out, whatever the hour
        tap(rows.findViewHolderForAdapterPosition(hour).itemView);
        IDoorUtilsInfoActivity hours = next(keypad, IDoorUtilsInfoActivity.class);
        IDoorTimeInfo now = ((BaseQuickAdapter<IDoorTimeInfo, ?>) ((RecyclerView) hours.findViewById(R.id.recyclerView)).getAdapter()).getData().get(0);
        assertEquals(String.format(" %02d:00", hour), now.getHH());
        assertEquals(code, now.getKey1());
        assertEquals(24 - hour, ((RecyclerView) hours.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
