package com.alrelix.iotandroid.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.view.activity.LoginGoActivity;
import com.alrelix.iotandroid.view.activity.PickActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView;
import com.sahooz.library.LetterHolder;

import com.alrelix.iotandroid.Backend;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import server.UserApi;

/** What a user does on the sign-in screens: open them, tap, type, pick a country. */
final class SignIn {
    private SignIn() {
    }

    /** The sign-in screen as the launcher opens it when no one is signed in. */
    static LoginGoActivity open() {
        LoginGoActivity activity = Robolectric.buildActivity(LoginGoActivity.class, new Intent()).setup().get();
        idle();
        return activity;
    }

    /** The login fragment the navigation graph shows now. */
    static Fragment shown(FragmentActivity activity) {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_login);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Taps a view; waits out the app's one-second guard against repeated taps first. */
    static void tap(Activity activity, int id) throws InterruptedException {
        Thread.sleep(1050);
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Ticks the agreement box of the shown fragment. */
    static void agree(Activity activity) {
        activity.findViewById(R.id.cb_agree).performClick();
    }

    /** The shown page as a user reads it: the account field shows its hint whole (the e-mail one:
     * the page starts in the phone's region, the United States), and the agreement's links and box
     * stand out from the page behind them. */
    static void assertReadable(Activity screen) {
        EditText account = screen.findViewById(R.id.tv_login_phone);
        String hint = account.getHint().toString();
        assertEquals(screen.getString(R.string.input_email), hint);
        int room = account.getWidth() - account.getCompoundPaddingLeft() - account.getCompoundPaddingRight();
        assertTrue(hint + " in " + room + " px", account.getPaint().measureText(hint) <= room);

        TextView agreement = screen.findViewById(R.id.tv_agreement_text);
        int page = mostSeen(pixels(agreement));
        assertEquals(0xff, Color.alpha(page));
        Spanned text = (Spanned) agreement.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            TextPaint paint = new TextPaint();
            link.updateDrawState(paint);
            String words = text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString();
            assertTrue(words, contrast(paint.getColor(), page) >= 4.5);
        }
        double box = 0;
        for (int pixel : pixels(screen.findViewById(R.id.cb_agree))) box = Math.max(box, contrast(pixel, page));
        assertTrue("the box to tick: " + box, box >= 3);
    }

    /** What the screen shows where the view is. */
    private static int[] pixels(View view) {
        View root = view.getRootView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int[] pixels = new int[view.getWidth() * view.getHeight()];
        shot.getPixels(pixels, 0, view.getWidth(), at[0], at[1], view.getWidth(), view.getHeight());
        return pixels;
    }

    /** The colour most of the pixels show: the page behind a text. */
    private static int mostSeen(int[] pixels) {
        Map<Integer, Integer> counts = new HashMap<>();
        for (int pixel : pixels) counts.merge(pixel, 1, Integer::sum);
        return Collections.max(counts.entrySet(), Map.Entry.comparingByValue()).getKey();
    }

    /** WCAG contrast ratio of two colours. */
    private static double contrast(int a, int b) {
        double la = luminance(a), lb = luminance(b);
        return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
    }

    private static double luminance(int color) {
        double[] c = {Color.red(color) / 255.0, Color.green(color) / 255.0, Color.blue(color) / 255.0};
        for (int i = 0; i < 3; i++) c[i] = c[i] <= 0.03928 ? c[i] / 12.92 : Math.pow((c[i] + 0.055) / 1.055, 2.4);
        return 0.2126 * c[0] + 0.7152 * c[1] + 0.0722 * c[2];
    }

    /** Taps the country field, picks the country with that code in PickActivity, and hands its answer back. */
    static void pickCountry(Activity activity, int code) throws InterruptedException {
        tap(activity, R.id.tv_login_location);
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        PickActivity pick = Robolectric.buildActivity(PickActivity.class, asked.intent).setup().get();
        RecyclerView list = pick.findViewById(R.id.recyclerView);
        int position = -1;
        for (int i = 0; i < list.getAdapter().getItemCount() && position < 0; i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(holder, i);
            if (((LetterHolder) holder).textView.getText().toString().endsWith("+" + code)) {
                position = i;
                holder.itemView.performClick();
            }
        }
        shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(asked.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        idle();
    }

    /** Taps the entry or button with that text in the dialog on top. */
    static void choose(String text) {
        View view = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners() && !(view instanceof QMUIDialogMenuItemView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    private static View find(View view, String text) {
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

    /** The user registered in the stand-in backend with that phone (+86) and password. */
    static UserApi.User user(String mobile, String email, String password) throws Exception {
        return Backend.start().users.register(mobile, email, password);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
