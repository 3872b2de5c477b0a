// Part of the stand-in REST backend (see ApiServer): the devices of each user, kept in memory, and
// the device/* endpoints the device list calls (list with paging, count, rename, sorting, unbind;
// the removal notices it checks are MessageApi's important messages), the devices shared with the
// user and accepted listed after the user's own (ShareApi). Items are written in the JSON shape of
// DeviceListResponse.ItemsBean / DetailsBean. The device settings: the icon catalogue
// (device/icons/list), each device's learned gate keys (device/keyInfo/*, GateListResopense) and
// its AP (hotspot) shares with their time windows (device/apShare/*, ApShareListResopnse).
// Adding devices: the product catalogue (device/product/getProducts, list), the units made and
// waiting for an owner (their QR code carries serialNum + verifyCode: made with makeUnit), their
// lookup (deviceDetails/autoGetDetails, getDetailsForSerialNumAndCode), binding (addDevice), the
// unbinding of a unit held by another account (configRemoveTheBinding, signed as UntieActivity
// signs it) and the cameras joined to a device (addCamera, autoAddCameraV2: the QR code's did and
// password go on the device's details and into CameraApi; change type 1 takes the camera off).
package server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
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
        /** Its background picture (upload/file/add of type 21 or 23 for it), null for the stock one. */
        public Map<String, Object> ossFile;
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
        public String serialNum;
        public String verifyCode;
        public String wv;
        /** The firmware of its board (updateVersion). */
        public String sv;
        /** The product id of its MCU (the slave board), 0 without one. */
        public int mcuId;
        /** Its permission scheme (1001-2000: a shared user's presses are checked first), 0 without one. */
        public int csrId;
        public Map<String, Object> product = new LinkedHashMap<>();
        public Map<String, Object> aliyun = new LinkedHashMap<>();
        /** The Ys7 camera joined to it (CameraApi.bindYs7), null without one. */
        public Map<String, Object> ys7;
    }

    /** A unit made and known to the backend by its serial number and verify code; owner 0 while
     * no account holds it. */
    public static class Unit {
        public long detailsId;
        public String serialNum;
        public String verifyCode;
        public int productId;
        public int scmMode;
        public String wv;
        /** Its permission scheme and its MCU's product id, as the details give them. */
        public int csrId, mcuId;
        public long owner;
        /** The cameras joined to it (addCamera / autoAddCameraV2): change type and the QR text. */
        public final List<String> cameras = new ArrayList<>();
    }

    /** Details ids have 19 digits, as the app's do (BluetoothIDControl signs only such ids). */
    private static final long DETAILS_IDS = 1300000000000000000L;

    private final ApiServer server;
    /** The catalogue the add-device screen lists: id -> name. */
    public final Map<Integer, String> products = new LinkedHashMap<>();
    /** The current release of every catalogue product, the one its devices run when added (the stand-in devices' Wi-Fi version). */
    public static final String RELEASE = "1.1.5";
    public final List<Unit> units = new ArrayList<>();
    private final List<Device> devices = new ArrayList<>();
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
        server.route("device/product/list", r -> productList());
        server.route("device/product/getProducts", r -> withUser(r, u -> productList().get("data")));
        server.route("device/deviceDetails/getDetailsForSerialNumAndCode", r -> details(r, null));
        server.route("device/deviceDetails/autoGetDetails", r -> withUser(r, u -> details(r, u)));
        server.route("device/deviceDetails/addDevice", this::bind);
        server.route("device/deviceDetails/configRemoveTheBinding", this::removeBinding);
        server.route("device/deviceDetails/addCamera", this::joinCamera);
        server.route("device/deviceDetails/autoAddCameraV2", this::joinCamera);
        products.put(101, "Wi-Fi switch");
        products.put(120, "IoT controller");
        products.put(5, "Outdoor camera");
        products.put(130, "Smart home gateway");
        products.put(9, "Bluetooth relay");
        products.put(107, "Wi-Fi + Bluetooth switch");
        products.put(1, "Smart switch");
        products.put(4, "Wi-Fi relay");
        products.put(7, "Indoor camera");
        products.put(108, "18-channel Wi-Fi + Bluetooth switch");
        products.put(109, "38-channel Wi-Fi + Bluetooth switch");
        products.put(111, "ESP32 switch with Ys7 camera");
        products.put(112, "ESP8266 switch with camera");
        products.put(113, "ESP32 switch with camera");
        products.put(115, "ESP32 switch with P2P camera");
        products.put(122, "IoT controller with camera");
        products.put(125, "ESP32 relay");
        products.put(127, "ESP32 relay with camera");
        server.route("device/icons/list", r -> withUser(r, u -> page(icons, r)));
        server.route("device/keyInfo/list", r -> withUser(r, u -> Map.of("items", keysOf(r.getLong("detailsId", -1)))));
        server.route("device/keyInfo/add", this::addKey);
        server.route("device/keyInfo/changeName", this::renameKey);
        server.route("device/keyInfo/delete", this::deleteKey);
        server.route("device/keyInfo/empty", this::emptyKeys);
        // a page of the device's keys, keyNum and userName only, as a list (DeviceSimpleListResoponse)
        server.route("device/keyInfo/simpleList", r -> withUser(r, u -> {
            List<Key> all = keysOf(r.getLong("detailsId", -1));
            int size = Math.max(1, r.getInt("pageSize", 10)), from = Math.min(all.size(), Math.max(0, r.getInt("currentPage", 1) - 1) * size);
            List<Map<String, String>> page = new ArrayList<>();
            for (Key k : all.subList(from, Math.min(all.size(), from + size))) page.add(Map.of("keyNum", k.keyNum, "userName", k.userName));
            return page;
        }));
        server.route("device/apShare/getApShare", this::saveShare);
        server.route("device/apShare/listApShare", r -> withUser(r, u -> Map.of("items", sharesOf(r.getLong("detailsId", -1)))));
        server.route("device/apShare/deleteApShare", this::deleteShare);
        server.route("device/apShare/emptyApShare", this::emptyShares);
        for (int i = 1; i <= 12; i++) {
            Map<String, Object> icon = new LinkedHashMap<>();
            icon.put("id", i);
            icon.put("ossFile", Map.of("id", i, "requestUrl", "http://127.0.0.1/icons/" + i + ".png", "fileSize", 100));
            icons.add(icon);
        }
    }

    /** Makes a unit of a product (scmMode 120 IoT, 130 smart home, else 0; wv its firmware). */
    public synchronized Unit makeUnit(String serialNum, String verifyCode, int productId, int scmMode, String wv) {
        Unit u = new Unit();
        u.detailsId = DETAILS_IDS + 5000 + units.size();
        u.serialNum = serialNum;
        u.verifyCode = verifyCode;
        u.productId = productId;
        u.scmMode = scmMode;
        u.wv = wv;
        units.add(u);
        return u;
    }

    /** Makes a unit as above with its permission scheme (csrId) and its MCU's product id (mcuId). */
    public synchronized Unit makeUnit(String serialNum, String verifyCode, int productId, int scmMode, String wv, int csrId, int mcuId) {
        Unit u = makeUnit(serialNum, verifyCode, productId, scmMode, wv);
        u.csrId = csrId;
        u.mcuId = mcuId;
        return u;
    }

    private synchronized Map<String, Object> productList() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Integer, String> p : products.entrySet()) {
            list.add(product(p.getKey()));
        }
        return ApiServer.ok(list);
    }

    /** A product as the catalogue names it, its latestVersion the newest firmware published for it or
     * run by its devices (their wv), so with nothing newer published the version they run, and at least
     * its current release (RELEASE) when the catalogue names it. */
    private Map<String, Object> product(int productId) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", productId);
        item.put("productName", products.get(productId));
        String latest = server.firmware.latestVersion(productId);
        if (products.containsKey(productId) && (latest == null || FirmwareApi.compare(RELEASE, latest) > 0)) {
            latest = RELEASE;
        }
        for (Device d : devices) {
            if (d.productId == productId && d.details.wv != null && (latest == null || FirmwareApi.compare(d.details.wv, latest) > 0)) {
                latest = d.details.wv;
            }
        }
        item.put("latestVersion", latest);
        return item;
    }

    private Unit unit(ApiServer.Request r) {
        for (Unit u : units) {
            if (u.serialNum.equals(r.get("serialNum")) && u.verifyCode.equals(r.get("verifyCode"))) {
                return u;
            }
        }
        return null;
    }

    /** The unit in DeviceInfoResoponse's shape: superUserId is its holder (0: none). */
    private synchronized Object details(ApiServer.Request r, UserApi.User user) {
        Unit u = unit(r);
        if (u == null) {
            return ApiServer.fail(500, "Serial number or verify code is wrong");
        }
        Map<String, Object> area = new LinkedHashMap<>();
        area.put("productKey", "pk" + u.productId);
        area.put("baseUrl", "iot-as-mqtt.local");
        Map<String, Object> aliyun = new LinkedHashMap<>();
        aliyun.put("areaId", 1);
        aliyun.put("deviceName", "dev" + u.detailsId);
        aliyun.put("deviceSecret", md5(u.serialNum + u.verifyCode).substring(0, 16));
        aliyun.put("aliyunArea", area);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", u.detailsId);
        data.put("productId", u.productId);
        data.put("csrId", u.csrId);
        data.put("mcuId", u.mcuId);
        data.put("serialNum", u.serialNum);
        data.put("verifyCode", u.verifyCode);
        data.put("wv", u.wv);
        data.put("scmMode", u.scmMode);
        data.put("superUserId", u.owner);
        data.put("switchNum", 1);
        data.put("aliyun", aliyun);
        return ApiServer.ok(data);
    }

    /** Binds the unit to the user: it joins the user's device list. */
    private Object bind(ApiServer.Request r) throws Exception {
        return withUser(r, user -> {
            Unit u = unit(r);
            if (u == null) {
                return ApiServer.fail(500, "Serial number or verify code is wrong");
            }
            if (u.owner != 0 && u.owner != user.id) {
                return ApiServer.fail(995, "The device is bound to another account");
            }
            if (u.owner == 0) {
                u.owner = user.id;
                Device d = addDevice(user, products.getOrDefault(u.productId, "device " + u.productId), u.productId, u.scmMode);
                d.details.id = u.detailsId;
                d.detailsId = String.valueOf(u.detailsId);
                d.details.serialNum = u.serialNum;
                d.details.verifyCode = u.verifyCode;
                d.details.wv = u.wv != null ? u.wv : d.details.wv;
                d.details.csrId = u.csrId;
                d.details.mcuId = u.mcuId;
                d.details.pnpPassword = "888888"; // the factory password, the one the app assumes without one
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", u.detailsId);
            return data;
        });
    }

    /** Frees a unit held by another account; the request is signed with the caller's token:
     * md5(verifyCode + token[0,8) + time + token[8,) + serialNum)[8,16). */
    private Object removeBinding(ApiServer.Request r) throws Exception {
        return withUser(r, user -> {
            Unit u = unit(r);
            if (u == null) {
                return ApiServer.fail(500, "Serial number or verify code is wrong");
            }
            String token = r.get("token");
            String sign = md5(u.verifyCode + token.substring(0, 8) + r.get("time") + token.substring(8) + u.serialNum).substring(8, 16);
            if (!sign.equals(r.get("code"))) {
                return ApiServer.fail(403, "Signature is wrong");
            }
            for (Device d : new ArrayList<>(devices)) {
                if (d.details.id == u.detailsId) {
                    removeDevice(d);
                }
            }
            u.owner = 0;
            return true;
        });
    }

    private Object joinCamera(ApiServer.Request r) throws Exception {
        return withUser(r, user -> {
            Device d = owned(user, r.getLong("detailsId", -1), true);
            if (d == null) {
                return ApiServer.fail(500, "no such device");
            }
            for (Unit u : units) {
                if (u.detailsId == d.details.id) {
                    u.cameras.add(r.get("changeType") + ":" + r.get("qrCodeString"));
                }
            }
            if (r.getInt("changeType", 0) == 1) {
                server.cameras.cameras.removeIf(c -> c.owner == user && c.detailsId == d.details.id);
                // back to a plain Wi-Fi module: the camera leaves the device
                d.details.did = null;
                d.details.pnpAccount = null;
                d.details.pnpPassword = null;
            } else {
                // the camera's QR code (ScanDeviceInfo's names): its did (else its serial number)
                // and P2P password join the device, which the list then shows with them
                Map<?, ?> qr;
                try {
                    qr = ApiServer.GSON.fromJson(r.get("qrCodeString"), Map.class);
                } catch (RuntimeException e) {
                    qr = null;
                }
                Object did = qr == null ? null : first(qr, "did", "serialNum", "SN", "ID");
                if (did == null) {
                    return ApiServer.fail(500, "not a camera's QR code");
                }
                Object password = first(qr, "password", "DT");
                server.cameras.cameras.removeIf(c -> c.owner == user && c.detailsId == d.details.id);
                d.details.did = did.toString();
                d.details.pnpAccount = "admin";
                d.details.pnpPassword = password == null ? null : password.toString();
                server.cameras.addCamera(user, d.details.id, d.details.did, d.details.pnpPassword);
            }
            return true;
        });
    }

    private static Object first(Map<?, ?> map, String... keys) {
        for (String key : keys) {
            Object value = map.get(key);
            if (value != null && !value.toString().isEmpty()) return value;
        }
        return null;
    }

    static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The icon catalogue (UserForControlResponse.IconBean shape). */
    public final List<Map<String, Object>> icons = new ArrayList<>();

    /** A learned gate key of a device (GateListResopense.ItemsBean shape). */
    public static class Key {
        public long id;
        public transient long detailsId;
        public String userName;
        public String keyNum;
        public int keyType;
        public int num;
        public boolean addSuccess = true;
    }

    /** An AP share of a device (ApShareListResopnse.ItemsBean shape); times in seconds. */
    public static class Share {
        public long id;
        public transient long detailsId;
        public String name;
        public String note;
        public String apPassword;
        public long startTime;
        public long endTime;
        public long cns;
        public int useTime;
        public long limitTime;
        public String language;
        /** When it was made. */
        public long timeStamp;
    }

    public final List<Key> keys = new ArrayList<>();
    public final List<Share> shares = new ArrayList<>();
    private long nextKeyId = 1;
    private long nextShareId = 1;

    public synchronized Map<String, Object> icon(int id) {
        for (Map<String, Object> icon : icons) {
            if (icon.get("id").equals(id)) {
                return icon;
            }
        }
        return null;
    }

    private static Map<String, Object> page(List<?> all, ApiServer.Request r) {
        int size = Math.max(1, r.getInt("pageSize", 10));
        int from = Math.min(all.size(), (Math.max(1, r.getInt("currentPage", 1)) - 1) * size);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("items", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        data.put("totalNum", all.size());
        return data;
    }

    public synchronized List<Key> keysOf(long detailsId) {
        List<Key> list = new ArrayList<>();
        for (Key k : keys) {
            if (k.detailsId == detailsId) list.add(k);
        }
        return list;
    }

    public synchronized List<Share> sharesOf(long detailsId) {
        List<Share> list = new ArrayList<>();
        for (Share s : shares) {
            if (s.detailsId == detailsId) list.add(s);
        }
        return list;
    }

    private Object addKey(ApiServer.Request r) throws Exception {
        return withUser(r, user -> {
            Device d = owned(user, r.getLong("detailsId", -1), true);
            if (d == null || r.get("keyNum").isEmpty() || r.get("userName").trim().isEmpty()) {
                return ApiServer.fail(500, d == null ? "no such device" : "no key or name");
            }
            Key k = new Key();
            k.detailsId = d.details.id;
            k.keyNum = r.get("keyNum");
            k.keyType = r.getInt("keyType", 0);
            k.num = r.getInt("num", 0);
            k.userName = r.get("userName");
            for (Key other : keysOf(k.detailsId)) {
                if (other.keyNum.equals(k.keyNum)) {
                    k.addSuccess = false; // the key is already on the list
                    return k;
                }
            }
            k.id = nextKeyId++;
            keys.add(k);
            return k;
        });
    }

    private Key ownedKey(UserApi.User user, long id) {
        for (Key k : keys) {
            if (k.id == id && owned(user, k.detailsId, true) != null) return k;
        }
        return null;
    }

    private Object renameKey(ApiServer.Request r) throws Exception {
        return withUser(r, user -> {
            Key k = ownedKey(user, r.getInt("keyId", -1));
            if (k == null || r.get("userName").trim().isEmpty()) return false;
            k.userName = r.get("userName");
            return true;
        });
    }

    private Object deleteKey(ApiServer.Request r) throws Exception {
        return withUser(r, user -> keys.remove(ownedKey(user, r.getInt("keyId", -1))));
    }

    private Object emptyKeys(ApiServer.Request r) throws Exception {
        return withUser(r, user -> {
            long id = r.getLong("detailsId", -1);
            if (owned(user, id, true) == null) return false;
            keys.removeIf(k -> k.detailsId == id);
            return true;
        });
    }

    private Object saveShare(ApiServer.Request r) throws Exception {
        return withUser(r, user -> {
            Device d = owned(user, r.getLong("detailsId", -1), true);
            if (d == null) return ApiServer.fail(500, "no such device");
            long start = Long.parseLong(r.get("startTime").isEmpty() ? "0" : r.get("startTime"));
            long end = Long.parseLong(r.get("endTime").isEmpty() ? "0" : r.get("endTime"));
            if (r.get("name").trim().isEmpty() || end <= start) {
                return ApiServer.fail(500, r.get("name").trim().isEmpty() ? "no name" : "the share ends before it starts");
            }
            Share s = null;
            for (Share old : sharesOf(d.details.id)) {
                if (String.valueOf(old.id).equals(r.get("id"))) s = old;
            }
            if (s == null) {
                s = new Share();
                s.id = nextShareId++;
                s.detailsId = d.details.id;
                s.timeStamp = System.currentTimeMillis() / 1000;
                shares.add(s);
            }
            s.name = r.get("name");
            s.note = r.get("note");
            s.apPassword = r.get("apPassword");
            s.startTime = start;
            s.endTime = end;
            s.cns = r.getInt("cns", 0);
            s.useTime = r.getInt("useTime", 0);
            s.limitTime = r.getInt("limitTime", 0);
            s.language = r.get("language");
            return String.valueOf(s.id);
        });
    }

    private Object deleteShare(ApiServer.Request r) throws Exception {
        return withUser(r, user -> {
            for (Share s : new ArrayList<>(shares)) {
                if (s.id == r.getInt("apId", -1) && owned(user, s.detailsId, true) != null) {
                    shares.remove(s);
                    return "ok";
                }
            }
            return ApiServer.fail(500, "no such share");
        });
    }

    private Object emptyShares(ApiServer.Request r) throws Exception {
        return withUser(r, user -> {
            long id = r.getLong("detailsId", -1);
            if (owned(user, id, true) == null) return ApiServer.fail(500, "no such device");
            shares.removeIf(s -> s.detailsId == id);
            return "ok";
        });
    }

    /** Binds a new device of the given product and mode (scmMode: 120 IoT, 130 smart home, else 0) to
     * the user, in the IoT area the user chose (the app compares the device's areaId with it + 100). */
    public synchronized Device addDevice(UserApi.User user, String name, int productId, int scmMode) {
        Device d = new Device();
        d.id = nextId++;
        d.productId = productId;
        d.userId = user.id;
        d.details.id = DETAILS_IDS + d.id;
        d.detailsId = String.valueOf(d.details.id);
        d.details.deviceName = "dev" + d.id;
        d.details.defaultName = name;
        d.details.did = "DID" + d.id;
        d.details.productId = productId;
        d.details.scmMode = scmMode;
        d.details.product = product(productId);
        d.details.wv = products.containsKey(productId) ? RELEASE : null; // its product's release, until it reports another
        d.details.aliyun.put("productKey", "pk" + productId);
        d.details.aliyun.put("deviceName", d.details.deviceName);
        Map<String, Object> iotUser = server.aliyun.aliyunUser(user);
        if (iotUser != null) {
            d.details.aliyun.put("areaId", (Integer) iotUser.get("areaId") + 100);
        }
        devices.add(d);
        return d;
    }

    /** Takes a device away from its user as another party would (an untie by another account): it
     * leaves the list and the user's app is told to drop its copy (MessageApi's important message). */
    public synchronized void removeDevice(Device device) {
        devices.remove(device);
        for (UserApi.User u : server.users.users) {
            if (u.id == device.userId) {
                server.messages.removed(u, device.id, "The device was bound by another account");
            }
        }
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

    /** The details of a device by their id, or null. */
    public synchronized Details details(long detailsId) {
        for (Device d : devices) {
            if (d.details.id == detailsId) {
                return d.details;
            }
        }
        return null;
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
            for (Device d : devices) {
                d.details.product = product(d.productId); // as the catalogue and the firmware published now give it
            }
            List<Device> all = mine(user);
            for (ShareApi.Share share : server.shares.sharedWith(user)) {
                for (Device d : devices) {
                    if (d.id == share.deviceId) {
                        // the friend's copy of a shared device: not its super user
                        Device shared = ApiServer.GSON.fromJson(ApiServer.GSON.toJson(d), Device.class);
                        shared.isSuper = false;
                        shared.isLocalSave = share.localSave;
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
            Device d = owned(user, r.getLong("detailsId", -1), true);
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
                // a device shared with the user: the user's share of it ends
                return server.shares.shares.removeIf(s -> s.userId == user.id && s.deviceId == r.getInt("deviceId", -1))
                        ? true : ApiServer.fail(500, "no such device");
            }
            devices.remove(d);
            return true;
        });
    }
}
