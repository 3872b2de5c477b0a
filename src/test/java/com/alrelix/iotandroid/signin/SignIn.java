package com.alrelix.iotandroid.signin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
