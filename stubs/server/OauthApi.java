// Part of the stand-in REST backend (see ApiServer): the third-party platform links (oauth/*): the
// user's platform accounts (oauth/myOauth/*), the devices shown to the platform and the controls
// bound to them (oauth/third/*), kept per user.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OauthApi {

    /** A platform account linked by a user (the shape OauthResopense reads). */
    public static class Oauth {
        public long id;
        public long userId;
        public String account;
        public String password;
        public String createTime;
        public String updateTime;
        public int platformType;
        public int type;
        public int authState;
        public long expirationTime;
    }

    /** A device shown to the platform (OauthDeviceListResopense.ItemsBean). */
    public static class OauthDevice {
        public long id;
        public String name;
        public String zone = "";
        public String rcType;
        public String rcName;
        public boolean isOpen;
        transient int oauthType;
    }

    /** A control of one of the user's devices bound to a platform device (OauthControlListResopense.ItemsBean). */
    public static class OauthControl {
        public long id;
        public long deviceId;
        public long controlId;
        public long subControlId;
        public String info;
        transient long detailsId;
        transient long oauthDeviceId;
        transient int oauthType;
    }

    /** One user's links. */
    static class Links {
        final Map<Integer, Oauth> byPlatform = new HashMap<>();
        final List<OauthDevice> devices = new ArrayList<>();
        final List<OauthControl> controls = new ArrayList<>();
    }

    private final ApiServer server;
    private final Map<Long, Links> links = new HashMap<>();
    private long nextId = 1;

    OauthApi(ApiServer server) {
        this.server = server;
        server.route("oauth/myOauth/loadPlatformOauth", this::loadPlatformOauth);
        server.route("oauth/myOauth/addOauth", this::addOauth);
        server.route("oauth/myOauth/switchOauth", this::switchOauth);
        server.route("oauth/third/listForDevice", this::listForDevice);
        server.route("oauth/third/addDevice", this::addDevice);
        server.route("oauth/third/updateDevice", this::updateDevice);
        server.route("oauth/third/deleteDevice", this::deleteDevice);
        server.route("oauth/third/emptyDevice", this::emptyDevice);
        server.route("oauth/third/list", this::list);
        server.route("oauth/third/addControl", this::addControl);
        server.route("oauth/third/deleteControl", this::deleteControl);
        server.route("oauth/third/emptyControl", this::emptyControl);
    }

    /** The links of the request's user, or null for an unknown token. */
    private Links linksFor(ApiServer.Request request) {
        UserApi.User user = server.users.userFor(request);
        return user == null ? null : links.computeIfAbsent(user.id, id -> new Links());
    }

    private static Map<String, Object> signedOut() {
        return ApiServer.fail(10000, "Please sign in again");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The user's account on platform "pid", or null data when none is linked. */
    private synchronized Object loadPlatformOauth(ApiServer.Request request) {
        Links mine = linksFor(request);
        if (mine == null) {
            return signedOut();
        }
        return ApiServer.ok(mine.byPlatform.get(request.getInt("pid", 0)));
    }

    /**
     * Links the user's own sign-in (phone or e-mail) to platform "pid" with the password "pwd", or
     * changes the password and state of the link "oauthId".
     */
    private synchronized Object addOauth(ApiServer.Request request) {
        UserApi.User user = server.users.userFor(request);
        if (user == null) {
            return signedOut();
        }
        Links mine = linksFor(request);
        String pwd = request.get("pwd");
        if (pwd.isEmpty()) {
            return ApiServer.fail(400, "Password is required");
        }
        int pid = request.getInt("pid", 0);
        Oauth oauth = mine.byPlatform.get(pid);
        if (!request.get("oauthId").isEmpty() && (oauth == null || !request.get("oauthId").equals(String.valueOf(oauth.id)))) {
            return ApiServer.fail(404, "No such link");
        }
        if (oauth == null) {
            oauth = new Oauth();
            oauth.id = nextId++;
            oauth.userId = user.id;
            oauth.platformType = pid;
            oauth.type = 1;
            oauth.createTime = now();
            mine.byPlatform.put(pid, oauth);
        }
        oauth.account = user.mobile != null ? user.mobile : user.email;
        oauth.password = pwd;
        oauth.authState = request.getInt("state", 2) == 1 ? 1 : 2;
        oauth.updateTime = now();
        return ApiServer.ok(oauth);
    }

    /** Switches the link "oauthId" on (state 1) or off (state 2). */
    private synchronized Object switchOauth(ApiServer.Request request) {
        Links mine = linksFor(request);
        if (mine == null) {
            return signedOut();
        }
        for (Oauth oauth : mine.byPlatform.values()) {
            if (request.get("oauthId").equals(String.valueOf(oauth.id))) {
                oauth.authState = request.getInt("state", 2) == 1 ? 1 : 2;
                oauth.updateTime = now();
                return ApiServer.ok(oauth);
            }
        }
        return ApiServer.fail(404, "No such link");
    }

    /** One page of the platform devices of "oauthType"; totalNum is the number of pages, as the app reads it. */
    private synchronized Object listForDevice(ApiServer.Request request) {
        Links mine = linksFor(request);
        if (mine == null) {
            return signedOut();
        }
        int oauthType = request.getInt("oauthType", 1);
        List<OauthDevice> all = new ArrayList<>();
        for (OauthDevice device : mine.devices) {
            if (device.oauthType == oauthType) {
                all.add(device);
            }
        }
        int pageSize = Math.max(1, request.getInt("pageSize", 10));
        int page = Math.max(1, request.getInt("currentPage", 1));
        int from = Math.min(all.size(), (page - 1) * pageSize);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("items", all.subList(from, Math.min(all.size(), from + pageSize)));
        data.put("totalNum", (all.size() + pageSize - 1) / pageSize);
        return ApiServer.ok(data);
    }

    private synchronized Object addDevice(ApiServer.Request request) {
        Links mine = linksFor(request);
        if (mine == null) {
            return signedOut();
        }
        if (request.get("rcType").isEmpty() || request.get("name").isEmpty()) {
            return ApiServer.fail(400, "Type and name are required");
        }
        OauthDevice device = new OauthDevice();
        device.id = nextId++;
        fill(device, request);
        mine.devices.add(device);
        return ApiServer.ok(device);
    }

    private synchronized Object updateDevice(ApiServer.Request request) {
        Links mine = linksFor(request);
        if (mine == null) {
            return signedOut();
        }
        OauthDevice device = device(mine, request.get("oauthDeviceId"));
        if (device == null) {
            return ApiServer.fail(404, "No such device");
        }
        fill(device, request);
        return ApiServer.ok(device);
    }

    private static void fill(OauthDevice device, ApiServer.Request request) {
        device.rcType = request.get("rcType");
        device.rcName = request.get("rcName");
        device.name = request.get("name").isEmpty() ? device.rcName : request.get("name");
        device.isOpen = Boolean.parseBoolean(request.get("isOpen"));
        if (request.params.containsKey("zone")) {
            device.zone = request.get("zone");
        }
        device.oauthType = request.getInt("oauthType", 1);
    }

    private static OauthDevice device(Links mine, String id) {
        for (OauthDevice device : mine.devices) {
            if (id.equals(String.valueOf(device.id))) {
                return device;
            }
        }
        return null;
    }

    /** Removes the platform device "oauthDeviceId" and the controls bound to it. */
    private synchronized Object deleteDevice(ApiServer.Request request) {
        Links mine = linksFor(request);
        if (mine == null) {
            return signedOut();
        }
        OauthDevice device = device(mine, request.get("oauthDeviceId"));
        if (device == null) {
            return ApiServer.fail(404, "No such device");
        }
        mine.devices.remove(device);
        mine.controls.removeIf(control -> control.oauthDeviceId == device.id);
        return ApiServer.ok(null);
    }

    private synchronized Object emptyDevice(ApiServer.Request request) {
        Links mine = linksFor(request);
        if (mine == null) {
            return signedOut();
        }
        mine.devices.clear();
        mine.controls.clear();
        return ApiServer.ok(null);
    }

    /** The controls bound for "oauthType", of the device "deviceId"/"detailsId" when they are given. */
    private synchronized Object list(ApiServer.Request request) {
        Links mine = linksFor(request);
        if (mine == null) {
            return signedOut();
        }
        int oauthType = request.getInt("oauthType", 1);
        List<OauthControl> all = new ArrayList<>();
        for (OauthControl control : mine.controls) {
            if (control.oauthType == oauthType
                    && (request.get("deviceId").isEmpty() || request.get("deviceId").equals(String.valueOf(control.deviceId)))
                    && (request.get("detailsId").isEmpty() || request.get("detailsId").equals(String.valueOf(control.detailsId)))) {
                all.add(control);
            }
        }
        int pageSize = Math.max(1, request.getInt("pageSize", 10));
        int from = Math.min(all.size(), (Math.max(1, request.getInt("currentPage", 1)) - 1) * pageSize);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("items", all.subList(from, Math.min(all.size(), from + pageSize)));
        return ApiServer.ok(data);
    }

    /** Binds the control "controlId" (sub-control "subControlId") of device "deviceId" to the platform device "oauthDeviceId". */
    private synchronized Object addControl(ApiServer.Request request) {
        Links mine = linksFor(request);
        if (mine == null) {
            return signedOut();
        }
        if (device(mine, request.get("oauthDeviceId")) == null) {
            return ApiServer.fail(404, "No such device");
        }
        if (request.get("deviceId").isEmpty() || request.get("controlId").isEmpty() || request.get("oauthKey").isEmpty()) {
            return ApiServer.fail(400, "Device, control and action are required");
        }
        OauthControl control = new OauthControl();
        control.id = nextId++;
        control.deviceId = Long.parseLong(request.get("deviceId"));
        control.detailsId = request.get("detailsId").isEmpty() ? 0 : Long.parseLong(request.get("detailsId"));
        control.controlId = Long.parseLong(request.get("controlId"));
        control.subControlId = request.get("subControlId").isEmpty() ? 0 : Long.parseLong(request.get("subControlId"));
        control.oauthDeviceId = Long.parseLong(request.get("oauthDeviceId"));
        control.oauthType = request.getInt("oauthType", 1);
        control.info = request.get("info");
        mine.controls.add(control);
        return ApiServer.ok(null);
    }

    /** Removes the bound control whose id the app sends as "oauthDeviceId". */
    private synchronized Object deleteControl(ApiServer.Request request) {
        Links mine = linksFor(request);
        if (mine == null) {
            return signedOut();
        }
        if (!mine.controls.removeIf(control -> request.get("oauthDeviceId").equals(String.valueOf(control.id)))) {
            return ApiServer.fail(404, "No such control");
        }
        return ApiServer.ok(null);
    }

    private synchronized Object emptyControl(ApiServer.Request request) {
        Links mine = linksFor(request);
        if (mine == null) {
            return signedOut();
        }
        mine.controls.clear();
        return ApiServer.ok(null);
    }

    /** The user's account on platform "pid", or null. */
    public synchronized Oauth linkOf(UserApi.User user, int pid) {
        Links mine = links.get(user.id);
        return mine == null ? null : mine.byPlatform.get(pid);
    }
}
