// Part of the stand-in REST backend (see ApiServer): the camera endpoints of the app's backend
// (device/deviceDetails/changeCameraPassword, updateYS7About, getAddCameraList: the ways to join a
// camera to a device) and a stand-in of
// the Ys7 (EZVIZ) open platform, whose named hosts (auth.ys7.com, open.ys7.com) the app reaches
// here as /api/<host>/<path> when the iot.baseUrl setting is set (RetrofitUtils), and of the camera
// maker's firmware server (/firmware/{version}/{country}: the release newer than the camera's, if any,
// from the camera firmware a run publishes; camera-firmware/{version}.bin: the file a camera takes).
package server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CameraApi {

    /** A camera of a user's device list: its details id, did and the P2P password the backend keeps. */
    public static class Camera {
        public UserApi.User owner;
        public long detailsId;
        public String did;
        public String pnpPassword;
        public String ys7AccessToken = "";
        public long ys7ExpireTime;
        /** For a Ys7 camera, its entry on the device's details (DetailsBean.Ys7Bean). */
        public Map<String, Object> ys7;
    }

    /** An account of the Ys7 platform and the cameras on it. */
    public static class Ys7Account {
        public String account;
        public String password;
        public int failures;
        public final Map<String, String> cameras = new LinkedHashMap<>(); // serial -> name
        public String accessToken;
        public long expireTime;
    }

    private static final long YS7_TOKEN_LIFE_MILLIS = 7L * 24 * 3600 * 1000;

    private final ApiServer server;
    public final List<Camera> cameras = new ArrayList<>();
    public final Map<String, Ys7Account> ys7Accounts = new LinkedHashMap<>();
    /** The account signed in last at auth.ys7.com, whose token open.ys7.com/app/page hands out. */
    private Ys7Account ys7SignedIn;

    CameraApi(ApiServer server) {
        this.server = server;
        server.route("device/deviceDetails/changeCameraPassword", this::changeCameraPassword);
        server.route("device/deviceDetails/updateYS7About", this::updateYS7About);
        server.route("device/deviceDetails/getAddCameraList", this::getAddCameraList);
        server.route("auth.ys7.com/doLogin", this::ys7Login);
        server.route("open.ys7.com/app/page", this::ys7Page);
        server.route("open.ys7.com/api/lapp/device/list", this::ys7DeviceList);
        server.route("firmware/", this::firmwareFor);
        server.route("camera-firmware/", this::firmwareFile);
    }

    /** The camera firmware versions published on the maker's firmware server. */
    public final List<String> firmware = new ArrayList<>();

    /** The newest release above the version asked, or the version asked when none is newer: its name
     * and where its file lies (the camera downloads download_server + download_file). */
    private synchronized Object firmwareFor(ApiServer.Request request) {
        String name = request.path.split("/")[1];
        for (String version : firmware) {
            if (FirmwareApi.compare(version, name) > 0) {
                name = version;
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("name", name);
        answer.put("download_file", "/camera-firmware/" + name + ".bin");
        answer.put("download_server", java.net.URI.create(server.baseUrl()).getAuthority());
        return answer;
    }

    /** A published release's file: the firmware image, which carries its version. */
    private synchronized Object firmwareFile(ApiServer.Request request) {
        String version = request.path.replaceFirst("^camera-firmware/(.*)\\.bin$", "$1");
        return firmware.contains(version) ? version : ApiServer.fail(404, "No such file");
    }

    public synchronized Camera addCamera(UserApi.User owner, long detailsId, String did, String pnpPassword) {
        Camera camera = new Camera();
        camera.owner = owner;
        camera.detailsId = detailsId;
        camera.did = did;
        camera.pnpPassword = pnpPassword;
        cameras.add(camera);
        return camera;
    }

    /** Joins the Ys7 camera (serial, name) to the user's device: the list shows it on the details' ys7. */
    public synchronized Camera bindYs7(UserApi.User owner, DeviceApi.Device device, String serial, String name) {
        Camera camera = addCamera(owner, device.details.id, serial, null);
        camera.ys7 = new LinkedHashMap<>();
        camera.ys7.put("id", cameras.size());
        camera.ys7.put("detailsId", device.details.id);
        camera.ys7.put("deviceSerial", serial);
        camera.ys7.put("deviceName", name);
        camera.ys7.put("accessToken", "");
        camera.ys7.put("expireTime", 0);
        device.details.ys7 = camera.ys7;
        return camera;
    }

    public synchronized Ys7Account addYs7Account(String account, String password) {
        Ys7Account a = new Ys7Account();
        a.account = account;
        a.password = password;
        ys7Accounts.put(account, a);
        return a;
    }

    private Camera cameraOf(UserApi.User user, long detailsId) {
        for (Camera camera : cameras) {
            if (camera.owner == user && camera.detailsId == detailsId) {
                return camera;
            }
        }
        return null;
    }

    private synchronized Object changeCameraPassword(ApiServer.Request request) {
        UserApi.User user = server.users.userFor(request);
        if (user == null) {
            return ApiServer.fail(401, "Not signed in");
        }
        Camera camera = cameraOf(user, request.getLong("detailsId", -1));
        if (camera == null) {
            return ApiServer.fail(404, "No such camera");
        }
        String password = request.get("pnpPassword");
        if (password.isEmpty()) {
            return ApiServer.fail(400, "Password is empty");
        }
        camera.pnpPassword = password;
        DeviceApi.Details details = server.devices.details(camera.detailsId);
        if (details != null) {
            details.pnpPassword = password; // what the device list sends the app
        }
        return ApiServer.ok(true);
    }

    private synchronized Object updateYS7About(ApiServer.Request request) {
        UserApi.User user = server.users.userFor(request);
        if (user == null) {
            return ApiServer.fail(401, "Not signed in");
        }
        Camera camera = cameraOf(user, request.getLong("detailsId", -1));
        if (camera == null) {
            return ApiServer.fail(404, "No such camera");
        }
        camera.ys7AccessToken = request.get("accessToken");
        try {
            camera.ys7ExpireTime = Long.parseLong(request.get("expireTime"));
        } catch (NumberFormatException e) {
            camera.ys7ExpireTime = 0;
        }
        if (camera.ys7 != null) {
            camera.ys7.put("accessToken", camera.ys7AccessToken);
            camera.ys7.put("expireTime", camera.ys7ExpireTime);
        }
        return ApiServer.ok(true);
    }

    /** The ways to join a camera to a device (AddCamereList.DataBean: id, name), the id being the
     * change type autoAddCameraV2 takes: 4 scans the camera's QR code, 1 takes the camera off. */
    public final Map<Integer, String> addWays = new LinkedHashMap<>(Map.of(4, "Scan the camera's QR code"));

    private synchronized Object getAddCameraList(ApiServer.Request request) {
        UserApi.User user = server.users.userFor(request);
        if (user == null) {
            return ApiServer.fail(10000, "Not signed in");
        }
        Map<Integer, String> ways = new LinkedHashMap<>(addWays);
        for (Camera camera : cameras) {
            if (camera.owner == user) {
                ways.put(1, "Back to a Wi-Fi module"); // offered once the user has a camera joined
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Integer, String> way : ways.entrySet()) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", way.getKey());
            item.put("name", way.getValue());
            list.add(item);
        }
        return ApiServer.ok(list);
    }

    /** The password comes as the MD5 hex of what the user typed. retcode 0 ok, 1002 wrong, 1003 after 5 wrong. */
    private synchronized Object ys7Login(ApiServer.Request request) {
        Map<String, Object> answer = new LinkedHashMap<>();
        Ys7Account account = ys7Accounts.get(request.get("account"));
        if (account == null) {
            answer.put("retcode", "1001");
        } else if (account.failures >= 5) {
            answer.put("retcode", "1003");
        } else if (!md5(account.password).equalsIgnoreCase(request.get("password"))) {
            account.failures++;
            answer.put("retcode", account.failures >= 5 ? "1003" : "1002");
        } else {
            account.failures = 0;
            ys7SignedIn = account;
            answer.put("retcode", "0");
        }
        return answer;
    }

    /** Hands the signed-in account a fresh access token (retcode 0); without a sign-in, 401. */
    private synchronized Object ys7Page(ApiServer.Request request) {
        Map<String, Object> answer = new LinkedHashMap<>();
        if (ys7SignedIn == null) {
            answer.put("retcode", 401);
            answer.put("msg", "not signed in");
            return answer;
        }
        ys7SignedIn.accessToken = "at." + UUID.randomUUID();
        ys7SignedIn.expireTime = System.currentTimeMillis() + YS7_TOKEN_LIFE_MILLIS;
        answer.put("retcode", 0);
        answer.put("msg", "ok");
        answer.put("accessToken", ys7SignedIn.accessToken);
        answer.put("expireTime", ys7SignedIn.expireTime);
        answer.put("data", new ArrayList<>());
        return answer;
    }

    /** The cameras of the token's account, page pageStart (from 0) of pageSize. */
    private synchronized Object ys7DeviceList(ApiServer.Request request) {
        Map<String, Object> answer = new LinkedHashMap<>();
        Ys7Account account = null;
        for (Ys7Account a : ys7Accounts.values()) {
            if (a.accessToken != null && a.accessToken.equals(request.get("accessToken"))
                    && a.expireTime > System.currentTimeMillis()) {
                account = a;
            }
        }
        if (account == null) {
            answer.put("code", "10002");
            answer.put("msg", "accessToken invalid or expired");
            return answer;
        }
        int pageStart = Math.max(0, request.getInt("pageStart", 0));
        int pageSize = Math.max(1, request.getInt("pageSize", 10));
        List<Map<String, Object>> data = new ArrayList<>();
        List<Map.Entry<String, String>> all = new ArrayList<>(account.cameras.entrySet());
        for (int i = pageStart * pageSize; i < Math.min(all.size(), (pageStart + 1) * pageSize); i++) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("deviceSerial", all.get(i).getKey());
            item.put("deviceName", all.get(i).getValue());
            data.add(item);
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("total", all.size());
        page.put("page", pageStart);
        page.put("size", pageSize);
        answer.put("code", "200");
        answer.put("msg", "Operation succeeded");
        answer.put("page", page);
        answer.put("data", data);
        return answer;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
