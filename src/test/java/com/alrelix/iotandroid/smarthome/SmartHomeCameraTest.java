package com.alrelix.iotandroid.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.settings.Settings;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.utils.MyRender;
import com.alrelix.iotandroid.view.fragment.smarthome.DeviceSmartHomePlayActivity;
import com.alrelix.iotandroid.view.fragment.smarthome.FloatingImageDisplayService;
import com.p2p.pppp_api.PPCS_APIs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;

import server.ControlApi;
import server.DeviceApi;
import server.UserApi;

/** A smart-home hub with a camera (a WSDK product in smart-home mode): its picture in the overlay, its controls over P2P. */
@RunWith(RobolectricTestRunner.class)
public class SmartHomeCameraTest {

    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    @After
    public void close() {
        Settings.close();
        PPCS_APIs.reset();
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void thePictureShowsOverTheControlsAndTheControlsReachTheCamera() throws Exception {
        UserApi.User user = Settings.signedIn("1391234" + (1000 + (int) (Math.random() * 8999)));
        DeviceApi.Device hub = Backend.start().devices.addDevice(user, "Hall hub", AddDeviceUtils.ESP32_WSDK, AddDeviceUtils.HOME_IOT_TYPE);
        hub.details.aliyun.put("areaId", Settings.AREA + 100);
        PPCS_APIs.Camera camera = PPCS_APIs.addCamera(hub.details.did);
        ControlApi.Control tv = Home.control(hub.details.id, 53, "Bedroom TV");
        ShadowSettings.setCanDrawOverlays(true);

        DeviceSmartHomePlayActivity screen = Settings.deviceScreen("Hall hub", DeviceSmartHomePlayActivity.class);
        // the camera answers the screen's device-info request once the session is open
        Settings.until(() -> screen.playMyViewModel.getAliControlsBean() != null);

        Application app = RuntimeEnvironment.getApplication();
        Intent overlay = new Intent(app, FloatingImageDisplayService.class);
        ServiceController<FloatingImageDisplayService> service = Robolectric.buildService(FloatingImageDisplayService.class, overlay).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(overlay,
                new ComponentName(app, FloatingImageDisplayService.class), service.get().onBind(overlay));
        Home.click(screen.findViewById(R.id.btn_show_camere));
        assertTrue(shadowOf(app).getAllStartedServices().stream()
                .anyMatch(i -> FloatingImageDisplayService.class.getName().equals(i.getComponent().getClassName())));
        service.startCommand(0, 1);

        MyRender render = (MyRender) field(service.get(), "myRender");
        Settings.until(() -> {
            try {
                return (boolean) field(render, "mHasFrame");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(11, camera.frameSize); // HVGA, the default size
        assertEquals(480, field(render, "mVideoWidth"));
        assertEquals(View.GONE, ((View) field(service.get(), "progressView")).getVisibility());

        Home.tapControl(screen, screen.mAdapter, tv);
        Home.click(screen.findViewById(R.id.iv_switch_add));
        Settings.until(() -> camera.commands.stream().anyMatch(c -> c.contains("\"sh\"")));
        JSONObject sh = null;
        for (String c : camera.commands) {
            if (c.contains("\"sh\"")) sh = new JSONObject(c).getJSONObject("sh");
        }
        assertEquals("" + tv.id, sh.getString("cId"));
        assertEquals(2, sh.getInt("rcState"));
        service.destroy();
    }
}
