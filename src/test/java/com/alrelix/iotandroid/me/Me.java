package com.alrelix.iotandroid.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.service.BridgeService;
import com.alrelix.iotandroid.utils.MySpUtils;
import com.alrelix.iotandroid.view.activity.MainActivity;
import com.alrelix.iotandroid.view.fragment.MyFragment;
import com.alrelix.iotandroid.view.widget.bottomBar.BottomBarLayout;
import com.tencent.mmkv.MMKV;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.ApiServer;
import server.UserApi;

/** A signed-in user, the main screen with its "me" tab, and screens opened from there. */
final class Me {
    private Me() {
    }

    static UserApi.User user(String phone) throws Exception {
        ApiServer server = Backend.start();
        return signIn(server.users.register(phone, null, "secret1"));
    }

    /** Signs the user in as the sign-in code leaves it: the token in MMKV "userInfo" and MySpUtils. */
    static UserApi.User signIn(UserApi.User user) {
        MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).putString("token", user.token);
        MySpUtils.getInstance().put("token", user.token);
        return user;
    }

    private static final List<ActivityController<?>> open = new ArrayList<>();

    /** The main screen as sign-in starts it (BridgeService bound as Android binds it), on its "me" tab. */
    static MainActivity mainOnMeTab() throws Exception {
        MainActivity main = main();
        // initUser has stored the profile (nickname, userId) the tab and its screens read.
        Backend.until(() -> !MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "").isEmpty());
        ((BottomBarLayout) main.findViewById(R.id.bbl)).getBottomItem(2).performClick();
        idle();
        return main;
    }

    /** The main screen as sign-in starts it, with BridgeService bound as Android binds it. */
    static MainActivity main() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, BridgeService.class);
        BridgeService service = Robolectric.buildService(BridgeService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, BridgeService.class), service.onBind(intent));
        return open(new Intent(app, MainActivity.class), MainActivity.class);
    }

    static View tab(MainActivity main, int id) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError("no MyFragment");
    }

    /** Sets up the screen from the intent, to be closed after the test (the app's subscribers live in one EventBus). */
    static <A extends Activity> A open(Intent intent, Class<A> type) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent);
        open.add(controller);
        controller.setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return controller.get();
    }

    /** Opens the screen the activity started last, which must be of that type. */
    static <A extends Activity> A next(Activity from, Class<A> type) {
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                return open(next, type);
            }
        }
        throw new AssertionError(from.getClass().getSimpleName() + " started no " + type.getSimpleName());
    }

    static void close() {
        for (ActivityController<?> controller : open) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        open.clear();
    }

    /** A tap, then the main looper runs (ButterKnife and AntiShake take clicks again only later). */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // AntiShake drops a second tap on the same id within a second of wall-clock time
        Long last = tapped.get(view.getId());
        long wait = last == null ? 0 : last + 1100 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        tapped.put(view.getId(), System.currentTimeMillis());
        view.performClick();
        idle();
    }

    private static final java.util.Map<Integer, Long> tapped = new java.util.HashMap<>();

    /** The main looper runs for that long (the app's delayed posts come due). */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view showing this text in the latest open dialog or popup window. */
    static View inDialog(String text) {
        idle();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                View found = find(shown.get(i).getWindow().getDecorView(), text);
                if (found != null) {
                    return found;
                }
            }
        }
        throw new AssertionError("no \"" + text + "\" in a dialog");
    }

    static View find(View view, String text) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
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

    /** A dialog on screen has a text that holds this one (QMUI ends a title with a zero-width space). */
    static boolean dialogShows(String text) {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && holds(d.getWindow().getDecorView(), text));
    }

    private static boolean holds(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (holds(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
