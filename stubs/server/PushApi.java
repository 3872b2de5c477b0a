// Part of the stand-in REST backend (see ApiServer), for the push and log servers the app names
// apart (RetrofitHelper.getDevicePushService / getDeviceLogService, whose requests RetrofitUtils
// sends here under the "iot.baseUrl" setting): the push server's "iotMessage" (a device report the
// app forwards, kept as a message of the user it names), the log server's "log" (one control of a device,
// uploaded by the app) and the main server's "push/getDeviceLog" (a device's log, page by page).
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PushApi {

    /** One logged control of a device. */
    public static class LogEntry {
        public String detailsId;
        public long userId;
        public int controlNum;
        public int controlState;
        public int requestType;
        public int type;
        public long addTime;
    }

    private final ApiServer server;
    public final List<LogEntry> log = new ArrayList<>();
    /** The device reports the app forwarded to the push server, as sent. */
    public final List<String> reports = new ArrayList<>();

    PushApi(ApiServer server) {
        this.server = server;
        server.route("iotMessage", this::iotMessage);
        server.route("log", this::log);
        server.route("push/getDeviceLog", this::deviceLog);
    }

    /** A device report: kept, and a message for the user it names ("userId") about its device. */
    private synchronized Object iotMessage(ApiServer.Request r) {
        String report = r.get("message");
        reports.add(report);
        JsonObject json = JsonParser.parseString(report).getAsJsonObject();
        String userId = json.has("userId") ? json.get("userId").getAsString() : "";
        for (UserApi.User user : server.users.users) {
            if (userId.equals(String.valueOf(user.id))) {
                Long deviceId = json.has("detailsId") ? json.get("detailsId").getAsLong() : null;
                server.messages.add(user, deviceId, MessageApi.CONTROL, "Device " + deviceId + " reported type " + json.get("type").getAsInt());
            }
        }
        return ApiServer.ok(true);
    }

    private synchronized Object log(ApiServer.Request r) {
        if (r.get("d").isEmpty()) {
            return ApiServer.fail(400, "no device");
        }
        LogEntry entry = new LogEntry();
        entry.detailsId = r.get("d");
        entry.userId = Long.parseLong(r.get("u").isEmpty() ? "0" : r.get("u"));
        entry.controlNum = r.getInt("n", 0);
        entry.controlState = r.getInt("s", 0);
        entry.requestType = r.getInt("rt", 0);
        entry.type = r.getInt("t", 0);
        entry.addTime = System.currentTimeMillis();
        log.add(entry);
        return ApiServer.ok(true);
    }

    /** The device's ("detailsId") log, newest first: {items, totalPage}. */
    private synchronized Object deviceLog(ApiServer.Request r) {
        if (server.users.userFor(r) == null) {
            return ApiServer.fail(10000, "token invalid");
        }
        List<LogEntry> all = new ArrayList<>();
        for (LogEntry e : log) {
            if (e.detailsId.equals(r.get("detailsId"))) {
                all.add(0, e);
            }
        }
        int size = Math.max(1, r.getInt("pageSize", 10));
        int current = Math.max(1, r.getInt("currentPage", 1));
        List<Map<String, Object>> items = new ArrayList<>();
        for (LogEntry e : all.subList(Math.min(all.size(), (current - 1) * size), Math.min(all.size(), current * size))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("userId", e.userId);
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("nickname", nickname(e.userId));
            item.put("user", user);
            item.put("controlNum", e.controlNum);
            item.put("controlState", e.controlState);
            item.put("requestType", e.requestType);
            item.put("type", e.type);
            item.put("details", "");
            item.put("addTime", String.valueOf(e.addTime));
            items.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("items", items);
        data.put("totalPage", (all.size() + size - 1) / size);
        return ApiServer.ok(data);
    }

    private String nickname(long userId) {
        for (UserApi.User user : server.users.users) {
            if (user.id == userId) {
                return user.nickName;
            }
        }
        return "";
    }
}
