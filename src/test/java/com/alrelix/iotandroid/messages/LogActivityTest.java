/*
 * Uploads one control record through BaseApplication.toLogInfo, waits for the backend's log to
 * receive it, then opens LogActivity for the same device and reads the row texts. The selected
 * device is stored in MMKV first with details id 7, matching the "deviceId" extra "7" and the
 * record's first field "7".
 */
package com.alrelix.iotandroid.messages;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.bean.request.LogRequest;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.view.activity.LogActivity;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.ApiServer;
import server.UserApi;

/** A device's log: the app uploads each control to the log server, LogActivity lists them. */
@RunWith(RobolectricTestRunner.class)
public class LogActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Started once for the class; the test calls Backend.start() again to get the server it
        // reads from.
        Backend.start();
    }

    @After
    public void close() {
        // Closes the screens the test opened.
        SignedIn.close();
    }

    @Test
    public void aDevicesLogListsTheControlsUploaded() throws Exception {
        ApiServer server = Backend.start();
        UserApi.User user = SignedIn.user();
        // The device the user picked in the device list ("nowDeviceItem", as the list stores it).
        DeviceListResponse.ItemsBean device = new DeviceListResponse.ItemsBean();
        DeviceListResponse.ItemsBean.DetailsBean details = new DeviceListResponse.ItemsBean.DetailsBean();
        details.setId(7);
        details.setDefaultName("Gate");
        details.setScmMode(0);
        device.setDetails(details);
        // Stored under the "juhuico" MMKV id, the store the other tests' screens read too.
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("nowDeviceItem", device);

        // The record's second field is the user's id, which lets the row show that user's
        // nickname.
        BaseApplication.toLogInfo(new LogRequest("7", "" + user.id, 2, "11", "1", 1));
        // The upload runs in the background; waiting here means the list queries a log that
        // already holds the record.
        Backend.until(() -> server.pushes.log.size() > 0);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogActivity.class).putExtra("deviceId", "7");
        LogActivity screen = SignedIn.open(Robolectric.buildActivity(LogActivity.class, intent));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Exactly one row, because only this record exists for device 7.
        Backend.until(() -> list.getAdapter().getItemCount() == 1);
        List<String> texts = SignedIn.texts(list);
        // Each row text is a label string followed by its value; the first check passes the full
        // list as its failure message.
        assertTrue(texts.toString(), texts.contains(screen.getString(R.string.log_usernike) + user.nickName));
        assertTrue(texts.contains(screen.getString(R.string.log_control_type) + "CLICK"));
        assertTrue(texts.contains(screen.getString(R.string.log_control_method) + "WIFI"));
        assertTrue(texts.contains(screen.getString(R.string.log_btn) + "2"));
    }
}
