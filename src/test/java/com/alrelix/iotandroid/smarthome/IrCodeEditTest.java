/*
 * Robolectric tests of SmartIREditActivity, where a remote's button gets its own IR code.
 * openButton stores a hub, a remote and a button (controlNum 2) in MMKV before building the
 * screen, because the screen reads all three from there. The first test picks RC5 in
 * SmartIRModeListActivity, enters a hex code and a bit length through dialogs, and checks the "sh"
 * message that Next publishes. The second test checks that a non-hex code is refused, and that
 * Next publishes nothing while no protocol is chosen.
 */
package com.alrelix.iotandroid.smarthome;

import static com.alrelix.iotandroid.smarthome.Home.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.response.DeviceFunListResoponse;
import com.alrelix.iotandroid.bean.response.UserForControlResponse;
import com.alrelix.iotandroid.view.activity.smart.SmartIREditActivity;
import com.alrelix.iotandroid.view.activity.smart.SmartIRModeListActivity;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A button's own IR code (SmartIREditActivity): protocol from myIR.json, code in hex, bit count. */
@RunWith(RobolectricTestRunner.class)
public class IrCodeEditTest {

    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    /**
     * Each test starts from a fresh user and hub; the remote's id 95 and rcId 61 and the button's
     * number 2 are read by the screen from MMKV.
     */
    private SmartIREditActivity openButton() throws Exception {
        signIn();
        MMKV.mmkvWithID("juhuico", 2).encode("nowDeviceItem", device(130, 130));
        DeviceFunListResoponse remote = new DeviceFunListResoponse();
        remote.setId(95);
        remote.setRcId(61);
        MMKV.mmkvWithID("iotFun", 2).encode("iotFunItem", remote);
        UserForControlResponse button = new UserForControlResponse();
        button.setControlNum(2);
        MMKV.mmkvWithID("juhuico", 2).encode("NowControlResponse", button);
        SmartIREditActivity screen = Robolectric.buildActivity(SmartIREditActivity.class, new Intent()).setup().get();
        idle();
        return screen;
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void protocolCodeAndBitsReachTheHub() throws Exception {
        SmartIREditActivity screen = openButton();
        // The screen first asks the hub for the button's stored code.
        assertEquals(115, lastSent("sh").getInt("type"));

        click(screen.findViewById(R.id.rl_wifi_Protocol));
        // The protocol row starts SmartIRModeListActivity for a result; answer builds it from that
        // Intent, runs this block in it, and hands its result back to the edit screen.
        answer(screen, SmartIRModeListActivity.class, pick -> {
            try {
                // each protocol's version is labelled as one
                idle();
                RecyclerView list = pick.findViewById(R.id.recyclerView);
                // Only rows that are attached after idle are checked; the assertTrue after the
                // loop makes sure that at least one row was checked.
                for (int i = 0; i < list.getChildCount(); i++) {
                    TextView version = list.getChildAt(i).findViewById(R.id.tv_name);
                    if (version != null) assertEquals("Version 1", version.getText().toString());
                }
                assertTrue(list.getChildCount() > 0);
                // tapRow binds its own view holders, so it can reach the RC5 row whether or not
                // that row is attached.
                tapRow(pick.findViewById(R.id.recyclerView), R.id.tv_wifi_state, "RC5");
            } catch (InterruptedException e) {
                // Consumer.accept cannot throw a checked exception, so the interrupt from click is
                // rethrown as a test failure.
                throw new AssertionError(e);
            }
        });
        enter(screen, R.id.rl_wifi_name, "1A");
        enter(screen, R.id.rl_wifi_bits, "12");
        // each value stands in its row, beside the label of what it is
        assertEquals("Protocol: RC5", row(screen, R.id.tv_wifi_version));
        assertEquals("Code (hex): 1A", row(screen, R.id.tv_wifi_name));
        assertEquals("Bit length: 12", row(screen, R.id.tv_wifi_bits));
        click(screen.findViewById(R.id.btn_next));

        JSONObject sent = lastSent("sh");
        // The outer type 20 wraps an inner "sh" of type 102. rcState is the button's controlNum,
        // 2, and p is the protocol number sent for RC5. v is the hex code 1A read as 26, and bL is
        // the 12 bits entered.
        assertEquals(20, sent.getInt("type"));
        JSONObject sh = sent.getJSONObject("sh");
        assertEquals(102, sh.getInt("type"));
        assertEquals(2, sh.getInt("rcState"));
        JSONObject btn = sh.getJSONObject("btn");
        assertEquals(2, btn.getInt("p"));
        assertEquals(26, btn.getInt("v"));
        assertEquals(12, btn.getInt("bL"));
    }

    /** A code that is not hex is refused; without a protocol nothing is sent. */
    @Test
    public void codeMustBeHexAndAProtocolChosen() throws Exception {
        SmartIREditActivity screen = openButton();
        android.widget.TextView code = screen.findViewById(R.id.tv_wifi_name);
        // "1G" holds a letter that is not hex, so the screen shows the hint toast and keeps its
        // earlier value.
        enter(screen, R.id.rl_wifi_name, "1G");
        org.junit.Assert.assertTrue(org.robolectric.shadows.ShadowToast.showedToast(screen.getString(R.string.hint_hex_help)));
        org.junit.Assert.assertNotEquals("1G", code.getText().toString());
        enter(screen, R.id.rl_wifi_name, "1F");
        // Counted just before the tap: an equal count afterwards means Next published no message
        // with "sh", because no protocol was picked.
        int sent = sentWith("sh");
        click(screen.findViewById(R.id.btn_next));
        assertEquals(sent, sentWith("sh"));
    }

    /** The row's label and the value it shows (the row's first text and the value). */
    private static String row(SmartIREditActivity screen, int value) {
        // The label is taken as the first child of the value view's parent, so the assertion
        // checks that label and value share one row.
        View label = ((ViewGroup) screen.findViewById(value).getParent()).getChildAt(0);
        return ((TextView) label).getText() + ": " + ((TextView) screen.findViewById(value)).getText();
    }

    private static void enter(SmartIREditActivity screen, int row, String text) throws InterruptedException {
        // Tapping the row opens a dialog; the text goes into its edit_name field and its OK button
        // commits it, which is where a non-hex code is refused.
        click(screen.findViewById(row));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.edit_name)).setText(text);
        click(dialog.findViewById(R.id.textView_ok));
    }
}
