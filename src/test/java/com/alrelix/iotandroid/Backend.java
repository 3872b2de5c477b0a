package com.alrelix.iotandroid;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.alrelix.iotandroid.app.BaseConstant;
import com.alrelix.iotandroid.service.BridgeService;
import com.alrelix.iotandroid.utils.MySpUtils;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.HandlerPoster;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;
import server.UserApi;

/** The stand-in backend for the start and the tests, and waiting for the app's replies from it. */
public final class Backend {
    private static ApiServer server;

    private Backend() {
    }

    /** Starts the stand-in once and points the app at it (the "iot.baseUrl" setting). */
    public static synchronized ApiServer start() throws Exception {
        if (server == null) {
            server = new ApiServer().start();
        }
        System.setProperty("iot.baseUrl", server.baseUrl());
        return server;
    }

    /** A user registered in the stand-in with that IoT area chosen there, signed in as the sign-in
     * screens and initUser leave it: token, user id and the IoT account of the profile's aliyunUser. */
    public static UserApi.User signedIn(String mobile, int area) throws Exception {
        mainPosterFree();
        UserApi.User user = start().users.register(mobile, null, "pass123");
        server.aliyun.chosen.put(user.id, area);
        Map<String, Object> iot = server.aliyun.aliyunUser(user);
        Map<?, ?> cloud = (Map<?, ?>) iot.get("aliyunArea");
        MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).putString("token", user.token);
        MySpUtils.getInstance().put("token", user.token);
        MMKV store = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
        store.putString("userId", "" + user.id);
        store.putInt("areaId", (Integer) iot.get("areaId"));
        store.putString("Aliyun_BaseUrl", (String) cloud.get("baseUrl"));
        store.putString("Aliyun_DeviceName", (String) iot.get("deviceName"));
        store.putString("Aliyun_DeviceSecret", (String) iot.get("deviceSecret"));
        store.putString("Aliyun_ProductKey", (String) cloud.get("productKey"));
        return user;
    }

    /** Robolectric drops the main looper's messages when a test ends. An event that another thread (a
     * device's late answer) posted for the main thread just before leaves EventBus's main poster
     * waiting for its lost message, so no later event from another thread reached the main thread:
     * lets it send one again (a spare message finds its queue empty). */
    public static void mainPosterFree() throws ReflectiveOperationException {
        Field field = EventBus.class.getDeclaredField("mainThreadPoster");
        field.setAccessible(true);
        Object poster = field.get(EventBus.getDefault());
        Field active = HandlerPoster.class.getDeclaredField("handlerActive");
        active.setAccessible(true);
        synchronized (poster) {
            active.setBoolean(poster, false);
        }
    }

    /** Android binds BridgeService (the camera SDK's callbacks) when MainActivity asks for it;
     * Robolectric needs its binder. */
    public static void bindBridgeService() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        android.content.Intent service = new android.content.Intent(app, BridgeService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, new android.content.ComponentName(app, BridgeService.class),
                org.robolectric.Robolectric.setupService(BridgeService.class).onBind(service));
    }

    /** The topic the app publishes its device commands on, for the signed-in IoT account. */
    public static String deviceTopic() {
        MMKV store = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
        return "/" + store.getString("Aliyun_ProductKey", "") + "/" + store.getString("Aliyun_DeviceName", "") + BaseConstant.DeviceIotSwitch;
    }

    /** A request to the stand-in as another user's app sends it (GET, query parameters as name, value pairs). */
    public static void call(String path, String... params) throws Exception {
        StringBuilder url = new StringBuilder(server.baseUrl()).append(path).append('?');
        for (int i = 0; i < params.length; i += 2) {
            url.append(params[i]).append('=').append(java.net.URLEncoder.encode(params[i + 1], "UTF-8")).append('&');
        }
        new java.net.URL(url.toString()).openStream().close();
    }

    /** Until closed, the stand-in answers that route with a server error (HTTP 500): a backend or an
     * object storage that fails. */
    public static AutoCloseable failing(String path) throws ReflectiveOperationException {
        return routing(path, real -> r -> {
            throw new IOException("unavailable");
        });
    }

    /** Until closed, the stand-in answers that route through the handler made from its real one. */
    @SuppressWarnings("unchecked")
    public static AutoCloseable routing(String path, Function<ApiServer.Handler, ApiServer.Handler> wrap) throws ReflectiveOperationException {
        Field routes = ApiServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        ApiServer.Handler real = ((Map<String, ApiServer.Handler>) routes.get(server)).get(path);
        server.route(path, wrap.apply(real));
        return () -> server.route(path, real);
    }

    /** A 640x480 picture in the app's cache, for the gallery to answer with. */
    public static File picture(String name) throws IOException {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }

    /** Runs the main looper until the condition holds (network replies come from other threads). */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
