package com.alrelix.iotandroid.smarthome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.view.activity.smart.adapter.DeviceIotFunListAdapter;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.aliyun.alink.linkkit.api.LinkKit;
import com.aliyun.alink.linksdk.cmp.connect.channel.MqttPublishRequest;
import com.tencent.mmkv.MMKV;

import org.robolectric.Robolectric;

import java.time.Duration;

import server.ApiServer;
import server.ControlApi;
import server.DeviceApi;
import server.UserApi;

/** A signed-in user with one IoT or smart-home device, as the device list opens it. */
final class Home {
    static UserApi.User user;

    private Home() {
    }

    /** Signs a new user in the way the sign-in code stores it, with the IoT account of area 3 chosen in the stand-in. */
    static UserApi.User signIn() throws Exception {
        user = Backend.signedIn("135" + (10000000 + (int) (Math.random() * 8999999)), 3);
        return user;
    }

    /** A device of that product and mode, owned by the user in the stand-in, in the user's area (+ 100). */
    static DeviceListResponse.ItemsBean device(int productId, int scmMode) throws Exception {
        DeviceApi.Device d = Backend.start().devices.addDevice(user, "Hub", productId, scmMode);
        d.details.pnpPassword = "pw" + d.details.id;
        return GsonUtils.getInstance().fromJson(ApiServer.GSON.toJson(d), DeviceListResponse.ItemsBean.class);
    }

    /** Opens the screen the way DeviceFragment2 does for an item of type 0: the item in "nowDeviceItem". */
    static <T extends Activity> T open(Class<T> screen, DeviceListResponse.ItemsBean item) {
        MMKV.mmkvWithID("juhuico", 2).encode("nowDeviceItem", item);
        T activity = Robolectric.buildActivity(screen, new Intent()).setup().get();
        idle();
        return activity;
    }

    /** The fragment the navigation host shows now. */
    static Fragment shown(FragmentActivity activity) {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** A control (remote) of that type on the device in the stand-in, listed by device/control/controlForVoice. */
    static ControlApi.Control control(long deviceId, int rcId, String name) throws Exception {
        ControlApi.Control control = Backend.start().controls.add(deviceId, name);
        Backend.start().smartHome.rcIds.put(control.id, rcId);
        return control;
    }

    /** Waits for the control in the device screen's list (from device/control/controlForVoice) and taps its row. */
    static void tapControl(FragmentActivity activity, DeviceIotFunListAdapter adapter, ControlApi.Control control) throws InterruptedException {
        Backend.until(() -> row(adapter, control) >= 0);
        RecyclerView list = shown(activity).getView().findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        click(list.findViewHolderForAdapterPosition(row(adapter, control)).itemView);
    }

    private static int row(DeviceIotFunListAdapter adapter, ControlApi.Control control) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).getId() == control.id) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the row of a letter-indexed list (PyAdapter) that shows that text in that view. */
    static void tapRow(RecyclerView list, int textId, String text) throws InterruptedException {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(holder, i);
            android.widget.TextView view = holder.itemView.findViewById(textId);
            if (view != null && text.contentEquals(view.getText())) {
                holder.itemView.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Opens the screen the fragment asked for, lets the user act in it, and hands its answer back. */
    static <T extends Activity> T answer(Activity host, Class<T> screen, java.util.function.Consumer<T> user) {
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        T opened = Robolectric.buildActivity(screen, asked.intent).setup().get();
        user.accept(opened);
        shadowOf(host).receiveResult(asked.intent, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        idle();
        return opened;
    }

    /** The last message published to the hub that carries that field (the app also polls the hub). */
    static org.json.JSONObject lastSent(String field) throws org.json.JSONException {
        for (int i = LinkKit.published.size() - 1; i >= 0; i--) {
            MqttPublishRequest request = (MqttPublishRequest) LinkKit.published.get(i);
            org.json.JSONObject message = new org.json.JSONObject((String) request.payloadObj);
            if (message.has(field)) {
                if (!Backend.deviceTopic().equals(request.topic)) {
                    throw new AssertionError("sent on " + request.topic);
                }
                return message;
            }
        }
        throw new AssertionError("nothing sent with " + field);
    }

    /** How many published messages carry that field: a poll of the hub may come between two counts. */
    static int sentWith(String field) throws org.json.JSONException {
        int count = 0;
        synchronized (LinkKit.published) {
            for (Object request : LinkKit.published) {
                Object payload = ((MqttPublishRequest) request).payloadObj;
                if (payload instanceof String && new org.json.JSONObject((String) payload).has(field)) {
                    count++;
                }
            }
        }
        return count;
    }

    static void click(View view) throws InterruptedException {
        Thread.sleep(1050);
        view.performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
