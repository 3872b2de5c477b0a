package com.alrelix.iotandroid.camera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.domain.event.NewKCEvent;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.utils.CameraConnectionManager;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.MySpUtils;
import com.alrelix.iotandroid.view.activity.MainActivity;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.ApiServer;
import server.DeviceApi;
import server.UserApi;
import vstc2.nativecaller.NativeCaller;

/** A signed-in user with one camera, in the backend stand-in and in the camera SDK stand-in. */
final class Cameras {
    static final String DID = "VSTA123456ABCDE";

    final ApiServer server;
    final UserApi.User user;
    final NativeCaller.Camera camera;
    final DeviceListResponse.ItemsBean item;

    Cameras(String password) throws Exception {
        this(password, AddDeviceUtils.ESP32_WSDK);
    }

    /** The camera as a device of that product. */
    Cameras(String password, int productId) throws Exception {
        server = Backend.start();
        NativeCaller.reset();
        user = server.users.register("1380013" + (int) (Math.random() * 10000), null, "secret1");
        // stored as the sign-in code stores it (PwdLoginFragment)
        MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).putString("token", user.token);
        MySpUtils.getInstance().put("token", user.token);
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("userId", "" + user.id);
        DeviceApi.Device device = server.devices.addDevice(user, "Front door", productId, 0);
        device.details.did = DID;
        device.details.pnpAccount = "admin";
        device.details.pnpPassword = password;
        server.cameras.addCamera(user, device.details.id, DID, password);
        camera = NativeCaller.addCamera(DID, password);
        item = GsonUtils.getInstance().fromJson(ApiServer.GSON.toJson(device), DeviceListResponse.ItemsBean.class);
    }

    /** The main screen as sign-in starts it (BridgeService bound as Android binds it): its list
     * connects the cameras. */
    static MainActivity main() {
        Application app = RuntimeEnvironment.getApplication();
        Backend.bindBridgeService();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        open.add(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // its delayed starts
        return main.get();
    }

    /** Taps the camera's row in the main screen's list: the screen it opens, with the list's intent. */
    static <A extends Activity> A tapInList(MainActivity main, Class<A> type) throws InterruptedException {
        RecyclerView list = main.findViewById(R.id.recyclerView);
        Backend.until(() -> {
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tv_name) != null;
        });
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("the row opened " + intent);
        }
        ActivityController<A> screen = Robolectric.buildActivity(type, intent).setup();
        open.add(screen);
        return screen.get();
    }

    private static final List<ActivityController<?>> open = new ArrayList<>();

    /**
     * MainActivity's camera connector: its NewKCEvent subscriber (onAliControlsBeanInfo) opens the
     * connections the screens ask for. The main screen itself does not start here yet, so its
     * subscriber method is joined to the bus on an instance of it.
     */
    public static class MainHost {
        private final MainActivity main = Robolectric.buildActivity(MainActivity.class).get();

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        public void onNewKCEvent(NewKCEvent event) {
            main.onAliControlsBeanInfo(event);
        }
    }

    private static MainHost mainHost;

    /**
     * Closes the screens, stops the cameras and lets the main looper take the events still on their way: EventBus
     * delivers main-thread events through one handler message, which must not be left pending
     * when Robolectric clears the looper between tests.
     */
    static void finish() throws InterruptedException {
        for (int i = open.size() - 1; i >= 0; i--) {
            if (!open.get(i).get().isDestroyed()) open.get(i).pause().stop().destroy();
        }
        open.clear();
        NativeCaller.reset();
        CameraConnectionManager.getInstance().resetState(DID); // its tries live as long as the app's process
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's camera connections run (see MainHost). */
    static void connector() {
        if (mainHost == null) {
            mainHost = new MainHost();
            EventBus.getDefault().register(mainHost);
        }
    }

    /** The tap on the camera row of DeviceFragment2: the tapped item is kept and the live view opened. */
    Intent openFromList(Class<?> screen, boolean online) {
        MMKV.mmkvWithID("juhuico", 2).encode("nowDeviceItem", item);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (online) { // the list's connection is up (DeviceFragment2)
            intent.putExtra("state", 1);
        }
        String itemJson = GsonUtils.getInstance().toJson(item);
        intent.putExtra("itemJson", itemJson);
        intent.putExtra("deviceDetailsId", "" + item.getDetails().getId());
        intent.putExtra("did", DID);
        intent.putExtra("pwd", item.getDetails().getPnpPassword());
        intent.putExtra("json", itemJson);
        return intent;
    }
}
