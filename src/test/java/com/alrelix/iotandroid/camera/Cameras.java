package com.alrelix.iotandroid.camera;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.MySpUtils;
import com.tencent.mmkv.MMKV;

import com.alrelix.iotandroid.bean.domain.event.NewKCEvent;
import com.alrelix.iotandroid.view.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;
import server.UserApi;
import vstc2.nativecaller.NativeCaller;

/** A signed-in user with one camera, in the backend stand-in and in the camera SDK stand-in. */
final class Cameras {
    static final String DID = "VSTA123456ABCDE";
    static final long DETAILS_ID = 71;

    final ApiServer server;
    final UserApi.User user;
    final NativeCaller.Camera camera;
    final DeviceListResponse.ItemsBean item;

    Cameras(String password) throws Exception {
        server = Backend.start();
        NativeCaller.reset();
        user = server.users.register("1380013" + (int) (Math.random() * 10000), null, "secret1");
        // stored as the sign-in code stores it (PwdLoginFragment)
        MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).putString("token", user.token);
        MySpUtils.getInstance().put("token", user.token);
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("userId", "" + user.id);
        server.cameras.addCamera(user, DETAILS_ID, DID, password);
        camera = NativeCaller.addCamera(DID, password);
        item = new DeviceListResponse.ItemsBean();
        item.setId(5);
        item.setProductId(AddDeviceUtils.ESP32_WSDK);
        item.setIsSuper(true);
        DeviceListResponse.ItemsBean.DetailsBean details = new DeviceListResponse.ItemsBean.DetailsBean();
        details.setId(DETAILS_ID);
        details.setDid(DID);
        details.setProductId(AddDeviceUtils.ESP32_WSDK);
        details.setDefaultName("Front door");
        details.setPnpAccount("admin");
        details.setPnpPassword(password);
        DeviceListResponse.ItemsBean.DetailsBean.ProductBean product = new DeviceListResponse.ItemsBean.DetailsBean.ProductBean();
        product.setId(AddDeviceUtils.ESP32_WSDK);
        details.setProduct(product);
        item.setDetails(details);
    }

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
     * Stops the cameras and lets the main looper take the events still on their way: EventBus
     * delivers main-thread events through one handler message, which must not be left pending
     * when Robolectric clears the looper between tests.
     */
    static void finish() throws InterruptedException {
        NativeCaller.reset();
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
        if (!online) {
            intent.putExtra("state", 1);
        }
        String itemJson = GsonUtils.getInstance().toJson(item);
        intent.putExtra("itemJson", itemJson);
        intent.putExtra("deviceDetailsId", "" + DETAILS_ID);
        intent.putExtra("did", DID);
        intent.putExtra("pwd", item.getDetails().getPnpPassword());
        intent.putExtra("json", itemJson);
        return intent;
    }
}
