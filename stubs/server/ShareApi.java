// Part of the stand-in REST backend (see ApiServer): sharing a device with other users
// (device/device/listForSuper, listForOnlySuper, listForShareUser, addShareUser, deleteShareUser,
// disabledShareUser, changeShareUserLocalSave). A share is a device id, its owner and the user it
// is shared with; the owner's devices are those the device list keeps (DeviceApi).
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ShareApi {

    /** An owner's device, as far as sharing needs it. */
    public static class Device {
        public long id;
        public long ownerId;
        public String name;
        public int productId;
    }

    /**
     * A device shared by its owner with a user, the one record of a share: authState 0 asked, 1
     * accepted (the user agreed to the share request message, MessageApi); the owner may disable it.
     */
    public static class Share {
        public long id;
        public long deviceId;
        public long ownerId;
        public long userId;
        public int authState;
        public boolean disabled;
        public boolean localSave;
        public boolean push;
        public long createTime;
    }

    private final ApiServer server;
    public final List<Share> shares = new ArrayList<>();
    private long nextId = 1;

    /** The user's own devices: those the device list keeps (DeviceApi). */
    private List<Device> ownDevices(UserApi.User user) {
        List<Device> own = new ArrayList<>();
        for (DeviceApi.Device d : server.devices.devicesOf(user)) {
            Device device = new Device();
            device.id = d.id;
            device.ownerId = user.id;
            device.name = d.details.defaultName;
            device.productId = d.productId;
            own.add(device);
        }
        return own;
    }

    ShareApi(ApiServer server) {
        this.server = server;
        server.route("device/device/listForSuper", this::listForSuper);
        server.route("device/device/listForOnlySuper", this::listForSuper);
        server.route("device/device/listForShareUser", this::listForShareUser);
        server.route("device/device/addShareUser", this::addShareUser);
        server.route("device/device/deleteShareUser", this::deleteShareUser);
        server.route("device/device/disabledShareUser", this::disabledShareUser);
        server.route("device/device/changeShareUserLocalSave", this::changeLocalSave);
    }

    /**
     * The accepted shares of devices shared with the user (not disabled): what DeviceApi's
     * device/device/list adds to the user's own devices.
     */
    public synchronized List<Share> sharedWith(UserApi.User user) {
        List<Share> list = new ArrayList<>();
        for (Share s : shares) {
            if (s.userId == user.id && s.authState == 1 && !s.disabled) {
                list.add(s);
            }
        }
        return list;
    }

    /** The user agreed to the share request for the device (MessageApi's agreedShare): false if no share asks it. */
    public synchronized boolean accept(UserApi.User user, long deviceId) {
        for (Share s : shares) {
            if (s.userId == user.id && s.deviceId == deviceId && s.authState == 0) {
                s.authState = 1;
                return true;
            }
        }
        return false;
    }

    /** The user's own devices with their shares, one page: ForSuperResponse's shape. */
    private synchronized Object listForSuper(ApiServer.Request r) {
        UserApi.User user = server.users.userFor(r);
        if (user == null) {
            return ApiServer.fail(UserApi.TOKEN_INVALID, "token invalid");
        }
        List<Object> items = new ArrayList<>();
        for (Device d : ownDevices(user)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", d.id);
            item.put("userId", d.ownerId);
            item.put("productId", d.productId);
            Map<String, Object> details = new LinkedHashMap<>();
            details.put("defaultName", d.name);
            item.put("details", details);
            item.put("shareUsers", sharesOf(d.id));
            items.add(item);
        }
        return ApiServer.ok(page(r, items));
    }

    private synchronized Object listForShareUser(ApiServer.Request r) {
        UserApi.User user = server.users.userFor(r);
        if (user == null) {
            return ApiServer.fail(UserApi.TOKEN_INVALID, "token invalid");
        }
        if (own(user, r.get("deviceId")) == null) {
            return ApiServer.fail(403, "Not the administrator of this device");
        }
        return ApiServer.ok(page(r, sharesOf(Long.parseLong(r.get("deviceId")))));
    }

    private synchronized Object addShareUser(ApiServer.Request r) {
        UserApi.User owner = server.users.userFor(r);
        if (owner == null) {
            return ApiServer.fail(UserApi.TOKEN_INVALID, "token invalid");
        }
        Device device = own(owner, r.get("deviceId"));
        if (device == null) {
            return ApiServer.fail(403, "Not the administrator of this device");
        }
        UserApi.User user = null;
        for (UserApi.User u : server.users.users) {
            if (r.get("shareUserId").equals(String.valueOf(u.id))) {
                user = u;
            }
        }
        if (user == null) {
            return ApiServer.fail(404, "No such user");
        }
        if (user == owner) {
            return ApiServer.fail(400, "You cannot share a device with yourself");
        }
        for (Share s : shares) {
            if (s.deviceId == device.id && s.userId == user.id) {
                return ApiServer.fail(402, "Already shared with this user");
            }
        }
        Share s = new Share();
        s.id = nextId++;
        s.deviceId = device.id;
        s.ownerId = owner.id;
        s.userId = user.id;
        s.localSave = "1".equals(r.get("isLocalSave"));
        s.push = "1".equals(r.get("isPush"));
        s.createTime = System.currentTimeMillis();
        shares.add(s);
        server.messages.shareRequest(owner, user, device.id, device.name);
        return ApiServer.ok(null);
    }

    /** Applies the change to the share the request names (shareDeviceId) among the owner's shares. */
    private synchronized Object withOwnedShare(ApiServer.Request r, java.util.function.Consumer<Share> change) {
        UserApi.User owner = server.users.userFor(r);
        Share s = ownedShare(owner, r.get("shareDeviceId"));
        if (s == null) {
            return owner == null ? ApiServer.fail(UserApi.TOKEN_INVALID, "token invalid") : ApiServer.fail(404, "No such share");
        }
        change.accept(s);
        return ApiServer.ok(null);
    }

    /** The owner takes the share back: the user is told to drop the device (an important message). */
    private Object deleteShareUser(ApiServer.Request r) {
        return withOwnedShare(r, s -> {
            shares.remove(s);
            for (UserApi.User u : server.users.users) {
                if (u.id == s.userId) {
                    server.messages.removed(u, s.deviceId, "The device is no longer shared with you");
                }
            }
        });
    }

    private Object disabledShareUser(ApiServer.Request r) {
        return withOwnedShare(r, s -> s.disabled = "true".equals(r.get("isDisable")));
    }

    private Object changeLocalSave(ApiServer.Request r) {
        return withOwnedShare(r, s -> {
            s.localSave = "true".equals(r.get("isLocalSave"));
            s.push = "true".equals(r.get("isPush"));
        });
    }

    private Device own(UserApi.User user, String deviceId) {
        for (Device d : ownDevices(user)) {
            if (deviceId.equals(String.valueOf(d.id))) {
                return d;
            }
        }
        return null;
    }

    private Share ownedShare(UserApi.User owner, String id) {
        for (Share s : shares) {
            if (owner != null && s.ownerId == owner.id && id.equals(String.valueOf(s.id))) {
                return s;
            }
        }
        return null;
    }

    /** The device's shares in ShareUserResponse.ItemsBean's shape. */
    private List<Object> sharesOf(long deviceId) {
        List<Object> list = new ArrayList<>();
        for (Share s : shares) {
            if (s.deviceId != deviceId) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", s.id);
            item.put("authState", s.disabled ? -2 : s.authState);
            item.put("authorizeType", 0);
            item.put("isLocalSave", s.localSave);
            item.put("isPush", s.push);
            item.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(s.createTime)));
            for (UserApi.User u : server.users.users) {
                if (u.id == s.userId) {
                    Map<String, Object> user = new LinkedHashMap<>();
                    user.put("id", u.id);
                    user.put("n", u.nickName);
                    user.put("e", u.email);
                    user.put("phone", u.mobile == null ? 0 : Long.parseLong(u.mobile));
                    item.put("user", user);
                }
            }
            list.add(item);
        }
        return list;
    }

    private static Map<String, Object> page(ApiServer.Request r, List<Object> all) {
        int size = Math.max(1, r.getInt("pageSize", 10));
        int current = Math.max(1, r.getInt("currentPage", 1));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("items", all.subList(Math.min(all.size(), (current - 1) * size), Math.min(all.size(), current * size)));
        data.put("totalPage", (all.size() + size - 1) / size);
        return data;
    }
}
