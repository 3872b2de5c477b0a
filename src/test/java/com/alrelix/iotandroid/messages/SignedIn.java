/*
 * Test helpers that register a user on the backend from Backend.start(), store its token where the
 * app reads it, start MainActivity with BridgeService bound, and drive screens the way a user
 * would. Each screen set up through open is kept in a static list, and close must run after every
 * test to tear those screens down. Tapping helpers first idle the main looper so posted work has
 * run. They then measure and lay out views at fixed pixel sizes so rows and touch targets exist,
 * and idle again so the effects of a click are delivered before the caller checks them.
 */
package com.alrelix.iotandroid.messages;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import org.robolectric.shadows.ShadowDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.service.BridgeService;
import com.alrelix.iotandroid.utils.MySpUtils;
import com.alrelix.iotandroid.view.activity.MainActivity;
import com.tencent.mmkv.MMKV;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.ApiServer;
import server.UserApi;

/** A user registered in the stand-in and signed in the way the sign-in screens store it. */
public final class SignedIn {
    private SignedIn() {
    }

    /**
     * The mobile number is "1380000" followed by 1000 plus the current user count. With 3 users
     * registered this gives "13800001003", so every call in a run gets a new number. The token is
     * written to both MMKV "userInfo" and MySpUtils.
     */
    static UserApi.User user() throws Exception {
        ApiServer server = Backend.start();
        UserApi.User user = server.users.register("1380000" + (1000 + server.users.users.size()), null, "secret1");
        MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).putString("token", user.token);
        MySpUtils.getInstance().put("token", user.token);
        return user;
    }

    /** The main screen as the sign-in screens start it, with BridgeService bound as Android binds it. */
    static MainActivity main() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, BridgeService.class);
        BridgeService service = Robolectric.buildService(BridgeService.class, intent).create().get();
        // Makes the shadow application hand back this service's binder when the app binds with an
        // equal intent, so the main screen's bind connects.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, BridgeService.class), service.onBind(intent));
        return open(Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)));
    }

    /**
     * Controllers of every screen set up through open, in opening order. close tears them all down
     * and empties the list.
     */
    private static final List<ActivityController<?>> open = new ArrayList<>();

    /** Sets up a screen, to be closed after the test (the app's subscribers live in one EventBus). */
    static <A extends Activity> A open(ActivityController<A> controller) {
        open.add(controller);
        controller.setup();
        // Runs main-looper tasks posted up to one second ahead, so delayed start-up work has
        // finished before the activity is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return controller.get();
    }

    /** Closes the screens the test opened, as the user leaving them. */
    static void close() {
        for (ActivityController<?> controller : open) {
            // Walks the lifecycle in the order Android uses, ending in destroy, which lets each
            // screen drop its subscriptions.
            controller.pause().stop().destroy();
        }
        open.clear();
    }

    /** The view with this id in the main screen's fragment of that type. */
    static <T extends View> T in(MainActivity main, Class<?> fragment, int id) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                // Takes the first fragment of that class in the manager's order.
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError("no " + fragment.getSimpleName());
    }

    /** Taps the row of the popup (the latest open dialog with buttons) whose button code is value. */
    static void tapPopupButton(Object value) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = null;
        List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        // Scans from the newest shown dialog backwards. The loop stops at the first one still
        // showing whose view tree holds a RecyclerView.
        for (int i = shown.size() - 1; list == null && i >= 0; i--) {
            if (shown.get(i).isShowing()) list = find(shown.get(i).getWindow().getDecorView(), RecyclerView.class);
        }
        List<?> data = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        // indexOf compares with equals against the adapter's data, so value must equal the row's
        // item, not its text.
        tapRow(list, data.indexOf(value));
    }

    static void tapRow(RecyclerView list, int position) {
        // An exact 1080 by 4000 pixel layout gives view holders to rows within that height, which
        // findViewHolderForAdapterPosition needs.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A user's pull up at the end of a list (SmartRefreshLayout loads more). */
    public static void pullUp(View refresh) {
        shadowOf(Looper.getMainLooper()).idle();
        refresh.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        refresh.layout(0, 0, 1080, 40000);
        // A drag from y 900 to y 300 (600 pixels up, over 20 ms) on a layout 40000 pixels tall,
        // followed by a release.
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 900, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 500, 300, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 500, 300, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search in child order. It returns the view itself if it matches, otherwise the
     * first match below it, or null if none.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The visible texts under a view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // An INVISIBLE or GONE view is skipped together with its whole subtree. Texts come out in
        // depth-first child order.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
