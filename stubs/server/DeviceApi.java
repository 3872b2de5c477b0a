// Part of the stand-in REST backend (see ApiServer): the devices of each user, kept in memory, and
// the device/* endpoints the device list calls (list with paging, count, rename, sorting, unbind),
// with the removal notices the list checks (device/message/listForImportant) and confirms
// (device/message/deleteLocalForMessages). Items are written in the JSON shape of
// DeviceListResponse.ItemsBean / DetailsBean.
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DeviceApi {

    /** A device bound to a user, as the list's ItemsBean reads it. */
    public static class Device {
        public long id;
        public int productId;
        public String detailsId;
        public long userId;
        public String createTime = "2024-01-01 00:00:00";
        public boolean isSuper = true;
        public int authState;
        public int weight;
        public boolean isLocalSave = true;
        public Details details = new Details();
    }

    /** The device's details (DetailsBean): names, did, product and IoT identity. */
    public static class Details {
        public long id;
        public String deviceName;
        public String did;
        public int productId;
        public String defaultName;
        public String pnpAccount;
        public String pnpPassword;
        public int mode;
        public int status;
        public int scmMode;
        public Map<String, Object> product = new LinkedHashMap<>();
        public Map<String, Object> aliyun = new LinkedHashMap<>();
    }

    /** A notice that a device left a user's list, until the app confirms it. */
    static class Removal {
        long id;
        long deviceId;
        long userId;
    }

    private final ApiServer server;
    private final List<Device> devices = new ArrayList<>();
    private final List<Removal> removals = new ArrayList<>();
    private long nextId = 1;
    /** While set, the device endpoints fail (the backend is down for the app). */
    public volatile boolean down;

    DeviceApi(ApiServer server) {
        this.server = server;
        server.route("device/device/list", this::list);
        server.route("device/device/getDeviceCount", r -> withUser(r, u -> mine(u).size()));
        server.route("device/deviceDetails/changeDefaultName", this::rename);
        server.route("device/device/deviceForSorting", this::sort);
        server.route("device/device/removeDeviceTheBinding", this::unbind);
        server.route("device/message/listForImportant", this::removalNotices);
        server.route("device/message/deleteLocalForMessages", this::confirmRemovals);
    }

    /** Binds a new device of the given product and mode (scmMode: 120 IoT, 130 smart home, else 0) to
     * the user. */
    public synchronized Device addDevice(UserApi.User user, String name, int productId, int scmMode) {
        Device d = new Device();
        d.id = nextId++;
        d.productId = productId;
        d.userId = user.id;
        d.details.id = d.id + 1000;
        d.detailsId = String.valueOf(d.details.id);
        d.details.deviceName = "dev" + d.id;
        d.details.defaultName = name;
        d.details.did = "DID" + d.id;
        d.details.productId = productId;
        d.details.scmMode = scmMode;
        d.details.product.put("id", productId);
        d.details.product.put("productName", "product " + productId);
        d.details.aliyun.put("productKey", "pk" + productId);
        d.details.aliyun.put("deviceName", d.details.deviceName);
        devices.add(d);
        return d;
    }

    /** Takes a device away from its user as another party would (an owner's unshare): it leaves
     * the list and a removal notice waits for the app. */
    public synchronized void removeDevice(Device device) {
        devices.remove(device);
        Removal r = new Removal();
        r.id = removals.size() + 1;
        r.deviceId = device.id;
        r.userId = device.userId;
        removals.add(r);
    }

    public synchronized List<Device> devicesOf(UserApi.User user) {
        return mine(user);
    }

    private List<Device> mine(UserApi.User user) {
        List<Device> list = new ArrayList<>();
        for (Device d : devices) {
            if (d.userId == user.id) {
                list.add(d);
            }
        }
        list.sort(Comparator.comparingInt((Device d) -> -d.weight).thenComparing(d -> -d.id));
        return list;
    }

    private interface UserAction {
        Object apply(UserApi.User user) throws Exception;
    }

    private Object withUser(ApiServer.Request r, UserAction action) throws Exception {
        if (down) {
            throw new IllegalStateException("device service unavailable");
        }
        UserApi.User user = server.users.userFor(r);
        if (user == null) {
            return ApiServer.fail(10000, "token invalid");
        }
        synchronized (this) {
            Object data = action.apply(user);
            return data instanceof Map && ((Map<?, ?>) data).containsKey("code") ? data : ApiServer.ok(data);
        }
    }

    private Device owned(UserApi.User user, long id, boolean byDetails) {
        for (Device d : mine(user)) {
            if ((byDetails ? d.details.id : d.id) == id) {
                return d;
            }
        }
        return null;
    }

    private Object list(ApiServer.Request r) throws Exception {
        return withUser(r, user -> {
            List<Device> all = mine(user);
            for (ShareApi.Share share : server.shares.sharedWith(user)) {
                for (Device d : devices) {
                    if (d.id == share.deviceId) {
                        // the friend's copy of a shared device: not its super user
                        Device shared = ApiServer.GSON.fromJson(ApiServer.GSON.toJson(d), Device.class);
                        shared.isSuper = false;
                        all.add(shared);
                    }
                }
            }
            int page = Math.max(1, r.getInt("currentPage", 1));
            int size = Math.max(1, r.getInt("pageSize", 10));
            int from = Math.min(all.size(), (page - 1) * size);
            int to = Math.min(all.size(), from + size);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("items", new ArrayList<>(all.subList(from, to)));
            data.put("isMore", to < all.size() ? 1 : 0);
            data.put("totalNum", all.size());
            data.put("currentPage", page);
            return data;
        });
    }

    private Object rename(ApiServer.Request r) throws Exception {
        return withUser(r, user -> {
            Device d = owned(user, r.getInt("detailsId", -1), true);
            if (d == null || r.get("defaultName").isEmpty()) {
                return ApiServer.fail(500, "no such device");
            }
            d.details.defaultName = r.get("defaultName");
            return true;
        });
    }

    private Object sort(ApiServer.Request r) throws Exception {
        return withUser(r, user -> {
            Device d = owned(user, r.getInt("deviceId", -1), false);
            if (d == null) {
                return ApiServer.fail(500, "no such device");
            }
            d.weight = r.getInt("weight", 0);
            return true;
        });
    }

    private Object unbind(ApiServer.Request r) throws Exception {
        return withUser(r, user -> {
            Device d = owned(user, r.getInt("deviceId", -1), false);
            if (d == null) {
                return ApiServer.fail(500, "no such device");
            }
            devices.remove(d);
            return true;
        });
    }

    private Object removalNotices(ApiServer.Request r) throws Exception {
        return withUser(r, user -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Removal m : removals) {
                if (m.userId == user.id) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", m.id);
                    item.put("deviceId", m.deviceId);
                    list.add(item);
                }
            }
            return list;
        });
    }

    private Object confirmRemovals(ApiServer.Request r) throws Exception {
        return withUser(r, user -> {
            List<String> ids = List.of(r.get("messages").split(","));
            for (Iterator<Removal> it = removals.iterator(); it.hasNext(); ) {
                Removal m = it.next();
                if (m.userId == user.id && ids.contains(String.valueOf(m.id))) {
                    it.remove();
                }
            }
            return true;
        });
    }
}
