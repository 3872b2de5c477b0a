package com.alrelix.iotandroid.control;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aliyun.alink.linkkit.api.LinkKit;
import com.aliyun.alink.linksdk.cmp.connect.channel.MqttPublishRequest;
import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mmkv.MMKV;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.ApiServer;
import server.DeviceApi;
import server.UserApi;

/** A signed-in user with an IoT account, and the devices the device list hands to a device screen. */
final class Devices {
    static final int AREA = 1;

    private Devices() {
    }

    static MMKV store() {
        return MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
    }

    /** Signed in as the sign-in screens leave it, with the IoT account of the area chosen in the
     * stand-in as initUser stores it, connected as startIot connects. */
    static UserApi.User signedInOnline(String mobile) throws Exception {
        UserApi.User user = Backend.signedIn(mobile, AREA);
        LinkKit.online = true;
        LinkKit.devices.clear();
        LinkKit.published.clear();
        BaseApplication.getApp().startIot();
        until(() -> BaseApplication.getApp().isMqttSubscribe());
        return user;
    }

    /** The cloud back to the stand-in's default (not reachable, no devices), for the tests that follow. */
    static void cloudOff() {
        LinkKit.online = false;
        LinkKit.devices.clear();
    }

    /** A device of the user's in the stand-in (product, mode, scmMode), stored as the list stores the
     * tapped one; its details id. */
    static long tapped(UserApi.User user, int productId, int mode, int scmMode) throws Exception {
        DeviceApi.Device d = Backend.start().devices.addDevice(user, "Relay", productId, scmMode);
        d.details.mode = mode;
        d.details.wv = "1.1.5";
        d.details.pnpPassword = "888888";
        d.details.serialNum = "SN" + d.details.id;
        store().encode("nowDeviceItem", GsonUtils.getInstance().fromJson(ApiServer.GSON.toJson(d), DeviceListResponse.ItemsBean.class));
        return d.details.id;
    }

    /** The control messages the app published to the device topic, as JSON. */
    static List<JsonObject> sent(int type) {
        List<JsonObject> list = new ArrayList<>();
        synchronized (LinkKit.published) {
            for (Object request : LinkKit.published) {
                MqttPublishRequest publish = (MqttPublishRequest) request;
                JsonObject json = JsonParser.parseString(String.valueOf(publish.payloadObj)).getAsJsonObject();
                if (json.get("type").getAsInt() == type
                        && publish.topic.equals(Backend.deviceTopic())) {
                    list.add(json);
                }
            }
        }
        return list;
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper, frames included, until the condition holds (replies come from other threads). */
    static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
