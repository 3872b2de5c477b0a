// Part of the stand-in REST backend (see ApiServer): the firmware releases of each product and the
// endpoints the device settings and update screens call: the latest release
// (device/version/getFirmwareVersion, getFirmwareVersionForToken), the release list
// (device/version/listForProductId), the cloud Wi-Fi upgrade (device/deviceDetails/wifiOta), which
// hands the device an upgrade command (type 11 with url and version) through the IoT platform (the
// LinkKit stand-in's devices), as the cloud does, and the MCU upgrade from a file the device holds
// (device/deviceDetails/mcuOta: type 1000, mcuOta status 22 with the file's name and size).
package server;

import com.aliyun.alink.linkkit.api.LinkKit;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirmwareApi {

    /** A firmware release, in the JSON shape of UpDateAppResponse / FirmwareVersionResoponse. */
    public static class Release {
        public int id;
        public int productId;
        public String title;
        public String version;
        public String details;
        public Map<String, Object> ossFile = new LinkedHashMap<>();
    }

    /** An upgrade the cloud was asked to start. */
    public static class Ota {
        public long detailsId;
        public Release release;
        public String linkType;
    }

    private final ApiServer server;
    private final List<Release> releases = new ArrayList<>();
    public final List<Ota> started = new ArrayList<>();

    FirmwareApi(ApiServer server) {
        this.server = server;
        server.route("device/version/getFirmwareVersion", this::latest);
        server.route("device/version/getFirmwareVersionForToken", this::newerThan);
        server.route("device/version/listForProductId", this::list);
        server.route("device/deviceDetails/wifiOta", this::wifiOta);
        server.route("device/deviceDetails/mcuOta", this::mcuOta);
    }

    /** Publishes a release of a product's Wi-Fi module firmware. */
    public synchronized Release publish(int productId, String version, String details) {
        Release r = new Release();
        r.id = releases.size() + 1;
        r.productId = productId;
        r.title = "V" + version;
        r.version = version;
        r.details = details;
        r.ossFile.put("requestUrl", server.baseUrl() + "firmware/" + productId + "/" + version + ".bin");
        r.ossFile.put("fileSize", 1024 * r.id);
        releases.add(r);
        return r;
    }

    /** Compares dotted versions ("1.2.10" > "1.2.9"). */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private List<Release> of(int productId) {
        List<Release> list = new ArrayList<>();
        for (Release r : releases) {
            if (r.productId == productId) {
                list.add(r);
            }
        }
        list.sort((a, b) -> compare(b.version, a.version));
        return list;
    }

    /** The newest version published for the product, or null. */
    public synchronized String latestVersion(int productId) {
        List<Release> list = of(productId);
        return list.isEmpty() ? null : list.get(0).version;
    }

    private synchronized Object latest(ApiServer.Request r) {
        List<Release> list = of(r.getInt("productId", -1));
        return list.isEmpty() ? ApiServer.fail(404, "No firmware for this product") : ApiServer.ok(list.get(0));
    }

    private synchronized Object newerThan(ApiServer.Request r) {
        if (server.users.userFor(r) == null) {
            return ApiServer.fail(UserApi.TOKEN_INVALID, "Please sign in again");
        }
        List<Release> list = of(r.getInt("productId", -1));
        if (list.isEmpty() || compare(list.get(0).version, r.get("currentVersion")) <= 0) {
            return ApiServer.fail(500, "Already the latest version");
        }
        return ApiServer.ok(list.get(0));
    }

    private synchronized Object list(ApiServer.Request r) {
        if (server.users.userFor(r) == null) {
            return ApiServer.fail(UserApi.TOKEN_INVALID, "Please sign in again");
        }
        List<Release> all = of(r.getInt("productId", -1));
        int size = Math.max(1, r.getInt("pageSize", 10));
        int from = Math.min(all.size(), (Math.max(1, r.getInt("currentPage", 1)) - 1) * size);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("items", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        data.put("totalNum", all.size());
        return ApiServer.ok(data);
    }

    private Object wifiOta(ApiServer.Request r) {
        UserApi.User user = server.users.userFor(r);
        if (user == null) {
            return ApiServer.fail(UserApi.TOKEN_INVALID, "Please sign in again");
        }
        long detailsId = r.getLong("detailsId", -1);
        DeviceApi.Device device = null;
        for (DeviceApi.Device d : server.devices.devicesOf(user)) {
            if (d.details.id == detailsId) {
                device = d;
            }
        }
        Release release = null;
        synchronized (this) {
            for (Release x : releases) {
                if (x.id == r.getInt("versionId", -1)) {
                    release = x;
                }
            }
        }
        if (device == null || release == null) {
            return ApiServer.fail(500, device == null ? "No such device" : "No such version");
        }
        Ota ota = new Ota();
        ota.detailsId = detailsId;
        ota.release = release;
        ota.linkType = r.get("linkType");
        synchronized (this) {
            started.add(ota);
        }
        if (!"2".equals(ota.linkType)) { // 2: the app upgrades the device over Bluetooth itself
            JsonObject command = new JsonObject();
            command.addProperty("detailsId", String.valueOf(detailsId));
            command.addProperty("userId", String.valueOf(user.id));
            command.addProperty("type", 11);
            JsonObject upgrade = new JsonObject();
            upgrade.addProperty("url", String.valueOf(release.ossFile.get("requestUrl")));
            upgrade.addProperty("version", release.version);
            command.add("upgrade", upgrade);
            toDevice(command);
        }
        return ApiServer.ok(true);
    }

    private Object mcuOta(ApiServer.Request r) {
        UserApi.User user = server.users.userFor(r);
        if (user == null) {
            return ApiServer.fail(UserApi.TOKEN_INVALID, "Please sign in again");
        }
        long detailsId = r.getLong("detailsId", -1);
        boolean mine = false;
        for (DeviceApi.Device d : server.devices.devicesOf(user)) {
            mine |= d.details.id == detailsId;
        }
        if (!mine || r.get("name") == null) {
            return ApiServer.fail(500, mine ? "No file named" : "No such device");
        }
        JsonObject command = new JsonObject();
        command.addProperty("detailsId", String.valueOf(detailsId));
        command.addProperty("userId", String.valueOf(user.id));
        command.addProperty("type", 1000);
        JsonObject ota = new JsonObject();
        ota.addProperty("status", 22);
        ota.addProperty("n", r.get("name"));
        ota.addProperty("s", r.getInt("fileSize", 0));
        command.add("mcuOta", ota);
        toDevice(command);
        return ApiServer.ok(Map.of("detailsId", detailsId, "name", r.get("name"), "fileSize", r.getInt("fileSize", 0)));
    }

    /** Hands a command to the devices on the IoT platform and their answers to the app, as the cloud does. */
    private static void toDevice(JsonObject command) {
        new Thread(() -> {
            for (LinkKit.Device d : LinkKit.devices) {
                String answer = d.answer("/cloud/ota", command.toString());
                if (answer != null) {
                    LinkKit.deliver(answer);
                }
            }
        }, "cloud-ota").start();
    }
}
