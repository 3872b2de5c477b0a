// Part of the stand-in REST backend (see ApiServer): a device's controls (its buttons) and the
// device/control/* endpoints, and the firmware versions a device screen reports
// (device/deviceDetails/updateVersion).
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ControlApi {

    /** One button of a device, in UserForControlResponse's shape. */
    public static class Control {
        public long id;
        public String controlName;
        public int controlNum;
        public Object icon;
        public int state;
        public int page;
        public long pid;
        /** The buttons of a door controller's channel (server.smartHome's sub-controls), as the control
         * list answers them; null on other devices' buttons, as the app tells them apart. */
        public List<SmartHomeApi.SubControl> scs;
    }

    /** What a device screen reported of a device's firmware (updateVersion). */
    public static class Versions {
        public String wv;
        public String sv;
        public int mode;
    }

    private final ApiServer server;
    /** The controls of each device, by device details id. */
    public final Map<Long, List<Control>> controls = new LinkedHashMap<>();
    public final Map<Long, Versions> versions = new LinkedHashMap<>();
    private long nextId = 1;

    ControlApi(ApiServer server) {
        this.server = server;
        server.route("device/control/userForControl", this::userForControl);
        server.route("device/control/addControl", this::addControl);
        server.route("device/control/edictControl", this::edictControl);
        server.route("device/control/deleteControl", this::deleteControl);
        server.route("device/deviceDetails/updateVersion", this::updateVersion);
        server.route("device/control/controlForVoice", this::controlForVoice);
    }

    // device/control/controlForVoice: the device's controls in DeviceFunListResoponse's shape, each
    // with its remote type (server.smartHome.rcIds; "rc": the type's name) and its buttons (server.smartHome's sub-controls).
    private synchronized Object controlForVoice(ApiServer.Request r) {
        if (server.users.userFor(r) == null) {
            return signedOut();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Control control : of(id(r, "deviceDetailsId"))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", control.id);
            row.put("rcId", server.smartHome.rcIds.getOrDefault(control.id, 0));
            row.put("rc", server.smartHome.rcType(server.smartHome.rcIds.getOrDefault(control.id, 0)));
            row.put("controlName", control.controlName);
            row.put("controlNum", control.controlNum);
            row.put("scs", server.smartHome.of(control.id));
            list.add(row);
        }
        return ApiServer.ok(list);
    }

    /** Adds a button to a device, numbered after the device's highest button number. */
    public synchronized Control add(long deviceDetailsId, String name) {
        List<Control> list = controls.computeIfAbsent(deviceDetailsId, id -> new ArrayList<>());
        Control control = new Control();
        control.id = nextId++;
        control.controlName = name;
        for (Control other : list) {
            control.controlNum = Math.max(control.controlNum, other.controlNum);
        }
        control.controlNum++;
        list.add(control);
        return control;
    }

    public synchronized List<Control> of(long deviceDetailsId) {
        return controls.computeIfAbsent(deviceDetailsId, id -> new ArrayList<>());
    }

    private Control byId(long id) {
        for (List<Control> list : controls.values()) {
            for (Control control : list) {
                if (control.id == id) {
                    return control;
                }
            }
        }
        return null;
    }

    private static long id(ApiServer.Request r, String name) {
        try {
            return Long.parseLong(r.get(name));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Object signedOut() {
        return ApiServer.fail(UserApi.TOKEN_INVALID, "Please sign in again");
    }

    private synchronized Object userForControl(ApiServer.Request r) {
        if (server.users.userFor(r) == null) {
            return signedOut();
        }
        DeviceApi.Details details = server.devices.details(id(r, "deviceDetailsId"));
        for (Control control : of(id(r, "deviceDetailsId"))) {
            control.scs = details != null && details.scmMode == 101 ? server.smartHome.of(control.id) : null;
        }
        return ApiServer.ok(of(id(r, "deviceDetailsId")));
    }

    private synchronized Object addControl(ApiServer.Request r) {
        if (server.users.userFor(r) == null) {
            return signedOut();
        }
        if (r.get("controlName").trim().isEmpty()) {
            return ApiServer.fail(400, "The name is empty");
        }
        Control control = add(id(r, "deviceDetailsId"), r.get("controlName"));
        // a remote added from a hub names its type (rcTypeAddControl's "rc")
        server.smartHome.rcIds.put(control.id, r.getInt("rc", 0));
        return ApiServer.ok(true);
    }

    private synchronized Object edictControl(ApiServer.Request r) {
        if (server.users.userFor(r) == null) {
            return signedOut();
        }
        Control control = byId(id(r, "controlId"));
        if (control == null) {
            return ApiServer.fail(404, "No such button");
        }
        if (!r.get("controlName").isEmpty()) {
            control.controlName = r.get("controlName");
        }
        if (r.params.containsKey("iconId")) { // 0 takes the icon off
            control.icon = server.devices.icon(r.getInt("iconId", 0));
        }
        return ApiServer.ok(true);
    }

    private synchronized Object deleteControl(ApiServer.Request r) {
        if (server.users.userFor(r) == null) {
            return signedOut();
        }
        Control control = byId(id(r, "controlId"));
        if (control == null) {
            return ApiServer.fail(404, "No such button");
        }
        for (List<Control> list : controls.values()) {
            list.remove(control);
        }
        return ApiServer.ok(true);
    }

    private synchronized Object updateVersion(ApiServer.Request r) {
        if (server.users.userFor(r) == null) {
            return signedOut();
        }
        Versions v = new Versions();
        v.wv = r.get("wv");
        v.sv = r.get("sv");
        v.mode = r.getInt("mode", 0);
        versions.put(id(r, "detailsId"), v);
        DeviceApi.Details details = server.devices.details(id(r, "detailsId"));
        if (details != null) { // the device list sends them from now on
            details.wv = v.wv.isEmpty() ? details.wv : v.wv;
            details.sv = v.sv;
            details.mode = v.mode;
        }
        return ApiServer.ok(true);
    }
}
