// Part of the stand-in REST backend (see ApiServer): the IoT areas a user can choose
// (aliyun/getALiYunUserList) and the choice (aliyun/registerUserDeviceForToken), and a button pressed
// from the home-screen widget (aliyun/iosAutoControl), which the cloud hands to the device as a press
// (type 1 with the control's num and state) through the IoT platform (the LinkKit stand-in's devices).
package server;

import com.aliyun.alink.linkkit.api.LinkKit;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AliyunApi {

    private final ApiServer server;
    /** The areas by id: ALiYunLocalUrlResoponse's shape. */
    public final Map<Integer, String> areas = new LinkedHashMap<>();
    /** The area each user chose, by user id. */
    public final Map<Long, Integer> chosen = new LinkedHashMap<>();

    AliyunApi(ApiServer server) {
        this.server = server;
        areas.put(1, "Europe");
        areas.put(2, "China");
        areas.put(3, "America");
        server.route("aliyun/getALiYunUserList", this::list);
        server.route("aliyun/registerUserDeviceForToken", this::choose);
        server.route("aliyun/iosAutoControl", this::press);
    }

    /** "details": the widget's entry (detailsId, num, state, page) of a device of the user's. */
    private Object press(ApiServer.Request r) {
        UserApi.User user = server.users.userFor(r);
        if (user == null) {
            return ApiServer.fail(UserApi.TOKEN_INVALID, "token invalid");
        }
        JsonObject entry = JsonParser.parseString(r.get("details").isEmpty() ? "{}" : r.get("details")).getAsJsonObject();
        long detailsId = entry.has("detailsId") ? entry.get("detailsId").getAsLong() : -1;
        boolean mine = false;
        for (DeviceApi.Device d : server.devices.devicesOf(user)) {
            mine |= d.details.id == detailsId;
        }
        if (!mine) {
            return ApiServer.fail(500, "No such device");
        }
        JsonObject control = new JsonObject();
        for (String key : new String[]{"num", "state", "page"}) {
            control.addProperty(key, entry.has(key) ? entry.get(key).getAsInt() : 0);
        }
        JsonArray controls = new JsonArray();
        controls.add(control);
        JsonObject command = new JsonObject();
        command.addProperty("detailsId", String.valueOf(detailsId));
        command.addProperty("userId", String.valueOf(user.id));
        command.addProperty("type", 1);
        command.add("controls", controls);
        new Thread(() -> {
            for (LinkKit.Device d : LinkKit.devices) {
                String answer = d.answer("/cloud/control", command.toString());
                if (answer != null) {
                    LinkKit.deliver(answer);
                }
            }
        }, "cloud-control").start();
        return ApiServer.ok(true);
    }

    private synchronized Object list(ApiServer.Request r) {
        if (server.users.userFor(r) == null) {
            return ApiServer.fail(UserApi.TOKEN_INVALID, "token invalid");
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Integer, String> area : areas.entrySet()) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", area.getKey());
            item.put("areaName", area.getValue());
            list.add(item);
        }
        return ApiServer.ok(list);
    }

    /** The user's IoT identity in the chosen area (MyUserInfoResponse.AliyunBean's shape), or null:
     * its device name is the user's id, which the app reads as such (e.g. DeviceSettingActivity). */
    public synchronized Map<String, Object> aliyunUser(UserApi.User user) {
        Integer areaId = chosen.get(user.id);
        if (areaId == null) {
            return null;
        }
        Map<String, Object> area = new LinkedHashMap<>();
        area.put("productKey", "pkUser" + areaId);
        area.put("baseUrl", "iot-as-mqtt." + areas.get(areaId).toLowerCase() + ".local");
        Map<String, Object> aliyunUser = new LinkedHashMap<>();
        aliyunUser.put("areaId", areaId);
        aliyunUser.put("deviceName", String.valueOf(user.id));
        aliyunUser.put("deviceSecret", UserApi.md5("user" + user.id + areaId).substring(0, 16));
        aliyunUser.put("aliyunArea", area);
        return aliyunUser;
    }

    private synchronized Object choose(ApiServer.Request r) {
        UserApi.User user = server.users.userFor(r);
        if (user == null) {
            return ApiServer.fail(UserApi.TOKEN_INVALID, "token invalid");
        }
        if (!areas.containsKey(r.getInt("aliAreaId", 0))) {
            return ApiServer.fail(404, "No such area");
        }
        chosen.put(user.id, r.getInt("aliAreaId", 0));
        // No data: the app reads this answer's data as a list (GsonUtils.fromJsonArray) and only its code.
        return ApiServer.ok(null);
    }
}
