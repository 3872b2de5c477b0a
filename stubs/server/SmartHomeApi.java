// Part of the stand-in REST backend (see ApiServer): the smart-home area, the sub-controls (the
// buttons of a control, device/subControl/*) and the permission check of a shared user's button
// (device/device/checkThePermissions).
package server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SmartHomeApi {

    /** A button of a control, in the shape of the app's UserForControlResponse (a control's "scs"). */
    public static class SubControl {
        public long id;
        public long pid;
        public String controlName;
        public int controlNum;
        public Map<String, Object> icon;
        public int state;
    }

    private final ApiServer server;
    private long nextId = 9001;
    /** The buttons by the id of the control they belong to. */
    public final Map<Long, List<SubControl>> subControls = new LinkedHashMap<>();
    /** "userId/deviceId/num" of the buttons an owner let a shared user press. */
    public final Set<String> grants = new HashSet<>();

    SmartHomeApi(ApiServer server) {
        this.server = server;
        server.route("device/subControl/addSubControl", this::add);
        server.route("device/subControl/edictSubControl", this::edit);
        server.route("device/subControl/deleteSubControl", this::delete);
        server.route("device/device/checkThePermissions", this::checkPermission);
    }

    /** The buttons of that control (what a control list answer carries as its "scs"). */
    public synchronized List<SubControl> of(long controlId) {
        return subControls.computeIfAbsent(controlId, id -> new ArrayList<>());
    }

    /** A new button takes the next free number on its control. */
    private synchronized Object add(ApiServer.Request r) {
        if (server.users.userFor(r) == null) {
            return signIn();
        }
        String name = r.get("subControlName").trim();
        long controlId = r.getInt("controlId", -1);
        if (name.isEmpty() || controlId < 0) {
            return ApiServer.ok(false);
        }
        List<SubControl> buttons = of(controlId);
        SubControl button = new SubControl();
        button.id = nextId++;
        button.pid = controlId;
        button.controlName = name;
        for (SubControl other : buttons) {
            button.controlNum = Math.max(button.controlNum, other.controlNum);
        }
        button.controlNum++;
        buttons.add(button);
        return ApiServer.ok(true);
    }

    private synchronized Object edit(ApiServer.Request r) {
        if (server.users.userFor(r) == null) {
            return signIn();
        }
        SubControl button = find(r.getInt("subControlId", -1));
        String name = r.get("subControlName").trim();
        if (button == null || name.isEmpty()) {
            return ApiServer.ok(false);
        }
        button.controlName = name;
        long iconId = r.getInt("iconId", 0);
        if (iconId > 0) {
            button.icon = new LinkedHashMap<>();
            button.icon.put("id", iconId);
        }
        return ApiServer.ok(true);
    }

    private synchronized Object delete(ApiServer.Request r) {
        if (server.users.userFor(r) == null) {
            return signIn();
        }
        SubControl button = find(r.getInt("subControlId", -1));
        return ApiServer.ok(button != null && of(button.pid).remove(button));
    }

    /** 1: the shared user may press that button of the device; 2: not granted. */
    private synchronized Object checkPermission(ApiServer.Request r) {
        UserApi.User user = server.users.userFor(r);
        if (user == null) {
            return signIn();
        }
        return ApiServer.ok(grants.contains(user.id + "/" + r.get("deviceId") + "/" + r.get("num")) ? 1 : 2);
    }

    private SubControl find(long id) {
        for (List<SubControl> buttons : subControls.values()) {
            for (SubControl button : buttons) {
                if (button.id == id) {
                    return button;
                }
            }
        }
        return null;
    }

    private static Object signIn() {
        return ApiServer.fail(UserApi.TOKEN_INVALID, "Please sign in again");
    }
}
