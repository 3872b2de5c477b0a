/*
 * Drives DeviceSmartHomePlayActivity for a hub added through the backend as an ESP32_WSDK product
 * of the home-IoT type. PPCS_APIs records the commands that reach the hub over P2P, and
 * NativeCaller logs the calls to the camera SDK. The overlay service is built and bound by hand
 * before the camera button is tapped, so the screen's bind finds it. shown() then confirms that
 * the screen started the service and runs its start command. Private fields of the service and of
 * its MyRender are read by reflection to see frames, video width, the progress view and the frame
 * thread. After each test, the shared static state of Settings, PPCS_APIs and NativeCaller is
 * reset.
 */
package com.alrelix.iotandroid.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;

import server.ControlApi;
import server.DeviceApi;
import server.UserApi;
import vstc2.nativecaller.NativeCaller;

/** A smart-home hub with a camera (a WSDK product in smart-home mode): its picture through the camera SDK in the overlay, its controls over P2P. */
@RunWith(RobolectricTestRunner.class)
public class SmartHomeCameraTest {

    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    /**
     * Runs after every test, so the cameras registered and the NativeCaller.log entries of one
     * test are not seen by the next.
     */
    @After
    public void close() {
        Settings.close();
        PPCS_APIs.reset();
        NativeCaller.reset();
    }

    /**
     * Looks the field up on the object's own runtime class only, since getDeclaredField does not
     * search superclasses. A missing or inaccessible field becomes an AssertionError, which fails
     * the test without a checked exception.
     */
    private static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The overlay service, as the system runs it for the screen's bind and start. */
    private static ServiceController<FloatingImageDisplayService> overlay() {
        // The service is created first. Its onBind binder is then registered for this exact
        // intent, so a bindService the screen makes with it is answered by this instance. If this
        // runs after the tap, the screen's bind has no target.
        Application app = RuntimeEnvironment.getApplication();
        Intent overlay = new Intent(app, FloatingImageDisplayService.class);
        ServiceController<FloatingImageDisplayService> service = Robolectric.buildService(FloatingImageDisplayService.class, overlay).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(overlay,
                new ComponentName(app, FloatingImageDisplayService.class), service.get().onBind(overlay));
        return service;
    }

    /** The screen started the overlay: it shows its window; its renderer. */
    private static MyRender shown(ServiceController<FloatingImageDisplayService> service) {
        // Robolectric records startService without running the service. This check proves that the
        // screen asked for the overlay, and startCommand(0, 1) then runs onStartCommand by hand
        // with no flags and start id 1.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream()
                .anyMatch(i -> FloatingImageDisplayService.class.getName().equals(i.getComponent().getClassName())));
        service.startCommand(0, 1);
        return (MyRender) field(service.get(), "myRender");
    }

    /**
     * Polled through Settings.until to wait until the renderer has drawn at least one frame.
     */
    private static boolean hasFrame(MyRender render) {
        return (boolean) field(render, "mHasFrame");
    }

    /**
     * Depth-first search that returns the first ListView found under the view, or null if there is
     * none.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static DeviceApi.Device hub(UserApi.User user) throws Exception {
        // The user id is put into the name so that each signed-in user's hub has a distinct name.
        DeviceApi.Device hub = Backend.start().devices.addDevice(user, "Hall hub " + user.id, AddDeviceUtils.ESP32_WSDK, AddDeviceUtils.HOME_IOT_TYPE);
        return hub;
    }

    @Test
    public void thePictureShowsOverTheControlsAndTheControlsReachTheCamera() throws Exception {
        // Math.random() * 8999 truncates to 0..8998, so the suffix runs from 1000 to 9998. This
        // gives a new phone number, and so a new user, on most runs.
        UserApi.User user = Settings.signedIn("1391234" + (1000 + (int) (Math.random() * 8999)));
        DeviceApi.Device hub = hub(user);
        // hubLink collects every command string sent over P2P to this did. The assertions at the
        // end of the test search it for the "sh" message.
        PPCS_APIs.Camera hubLink = PPCS_APIs.addCamera(hub.details.did);
        NativeCaller.addCamera(hub.details.did, "888888");
        ControlApi.Control tv = Home.control(hub.details.id, 53, "Bedroom TV");
        // With the permission granted, the camera tap goes straight to the overlay. The second
        // test covers the case where the permission must first be asked for.
        ShadowSettings.setCanDrawOverlays(true);

        DeviceSmartHomePlayActivity screen = Settings.deviceScreen(hub.details.defaultName, DeviceSmartHomePlayActivity.class);
        // the hub answers the screen's device-info request once the P2P session is open
        Settings.until(() -> screen.playMyViewModel.getAliControlsBean() != null);

        // the camera, connected through the camera SDK, streams its picture into the overlay
        ServiceController<FloatingImageDisplayService> service = overlay();
        // The tap must come after overlay() so the bind it makes is answered. shown() then proves
        // the start and runs it.
        Home.click(screen.findViewById(R.id.btn_show_camere));
        MyRender render = shown(service);
        Settings.until(() -> hasFrame(render));
        // The log must hold the start of the live stream for this did with the arguments 10 and 2.
        // The first frame then gives a width of 640, and once the picture is up the progress view
        // is gone.
        assertTrue(NativeCaller.log.contains("StartPPPPLivestream(" + hub.details.did + ", 10, 2)"));
        assertEquals(640, field(render, "mVideoWidth"));
        assertEquals(View.GONE, ((View) field(service.get(), "progressView")).getVisibility());

        // the overlay's resolution list: "fast" restarts the stream small
        Home.click(((View) field(service.get(), "rootWindowView")).findViewById(R.id.tv_set_resolution));
        // The popup's content view is searched for its ListView, and position 0 is clicked through
        // the adapter's own view. The test then waits for the stream to come back at width 320.
        ListView sizes = listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        sizes.performItemClick(sizes.getAdapter().getView(0, null, sizes), 0, 0);
        Settings.until(() -> (int) field(render, "mVideoWidth") == 320);

        Home.tapControl(screen, screen.mAdapter, tv);
        Home.click(screen.findViewById(R.id.iv_switch_add));
        // The wait lasts until any P2P command contains an "sh" key, which the switch key of the
        // TV remote sends through the hub link.
        Settings.until(() -> hubLink.commands.stream().anyMatch(c -> c.contains("\"sh\"")));
        JSONObject sh = null;
        // The loop goes through every command and keeps the last match, so sh holds the most
        // recent "sh" object.
        for (String c : hubLink.commands) {
            if (c.contains("\"sh\"")) sh = new JSONObject(c).getJSONObject("sh");
        }
        assertEquals("" + tv.id, sh.getString("cId"));
        assertEquals(2, sh.getInt("rcState"));
        // Destroying the service ends the overlay so it does not outlive the test.
        service.destroy();
    }

    @Test
    public void theOverlayAsksForItsPermissionAndTheSecondTapStopsThePicture() throws Exception {
        UserApi.User user = Settings.signedIn("1391235" + (1000 + (int) (Math.random() * 8999)));
        DeviceApi.Device hub = hub(user);
        NativeCaller.addCamera(hub.details.did, "888888");
        // Without the permission, the first camera tap has to start the system's
        // overlay-permission screen instead of the overlay.
        ShadowSettings.setCanDrawOverlays(false);
        DeviceSmartHomePlayActivity screen = Settings.deviceScreen(hub.details.defaultName, DeviceSmartHomePlayActivity.class);
        ServiceController<FloatingImageDisplayService> service = overlay();

        // without the draw-over-apps permission the user is sent to grant it; back with it, the overlay opens
        Home.click(screen.findViewById(R.id.btn_show_camere));
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // The result delivered is RESULT_CANCELED while the permission is now granted. The overlay
        // opening therefore rests on the screen checking the permission again, not on the result
        // code.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        MyRender render = shown(service);
        Settings.until(() -> hasFrame(render));
        // The frame thread is taken before the service is destroyed, so the test can wait on it
        // afterwards.
        Thread pool = (Thread) field(service.get(), "framePool");

        // The second tap on the same button must stop the live stream for this did and stop the
        // overlay service.
        Home.click(screen.findViewById(R.id.btn_show_camere));
        assertTrue(NativeCaller.log.contains("StopPPPPLivestream(" + hub.details.did + ")"));
        assertEquals(FloatingImageDisplayService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        Settings.until(() -> !pool.isAlive()); // the frame pool ends with the service
    }
}
