package com.alrelix.iotandroid.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.response.Ys7DeviceListResoponse;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.view.activity.device.Ys7DeviceListActivity;
import com.alrelix.iotandroid.view.activity.device.Ys7LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;
import server.CameraApi;

/** The Ys7 (EZVIZ) account: sign in and pick one of its cameras. */
@RunWith(RobolectricTestRunner.class)
public class Ys7Test {
    /**
     * Both tests use the one backend started in backend(), so their accounts must differ.
     */
    private static ApiServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = Backend.start();
    }

    /**
     * Returns right after the tap; the sign-in answer arrives later, so callers wait with
     * Backend.until.
     */
    private static Activity signIn(String account, String password) throws InterruptedException {
        Thread.sleep(1100); // the button takes one tap a second (AntiShake), and the tests share it
        Activity login = Robolectric.buildActivity(Ys7LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Ys7LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.tv_login_phone)).setText(account);
        ((EditText) login.findViewById(R.id.tv_login_code)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void signedInTheAccountsCamerasAreListedAndOneIsChosen() throws Exception {
        // The first camera added is the one expected back after next is tapped with no row picked.
        CameraApi.Ys7Account account = server.cameras.addYs7Account("ys7user@example.com", "ys7-secret");
        account.cameras.put("E12345678", "Garage");
        account.cameras.put("F87654321", "Garden");

        Activity login = signIn("ys7user@example.com", "ys7-secret");
        // peek leaves the intent in place so getNextStartedActivity below still returns it.
        Backend.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(Ys7DeviceListActivity.class.getName(), next.getComponent().getClassName());

        Activity list = Robolectric.buildActivity(Ys7DeviceListActivity.class, next).setup().get();
        RecyclerView cameras = list.findViewById(R.id.recyclerView);
        Backend.until(() -> cameras.getAdapter().getItemCount() == 2);
        list.findViewById(R.id.btn_next).performClick();
        // Runs the work the next button posted before the result intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Ys7DeviceListResoponse.DataBean chosen = GsonUtils.getInstance().fromJson(
                shadowOf(list).getResultIntent().getStringExtra("json"), Ys7DeviceListResoponse.DataBean.class);
        assertEquals("E12345678", chosen.getDeviceSerial());
        assertEquals("Garage", chosen.getDeviceName());
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        server.cameras.addYs7Account("other@example.com", "right-one");
        Activity login = signIn("other@example.com", "wrong-one");
        // A refused sign-in starts nothing to wait for, so the test waits on the account's failure
        // count, then idles the looper so the response handling has run before checking that no
        // screen started.
        Backend.until(() -> server.cameras.ys7Accounts.get("other@example.com").failures == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }
}
