// Part of the stand-in REST backend (see ApiServer): each user's messages (device/message/*) and the
// notices with each user's read state (device/notice/*).
package server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Predicate;

public class MessageApi {

    /** messageType values the app reads (MsgAdapter). */
    public static final int CONTROL = 2, SHARE = 1, MOTION = 5;

    /** A message of one user. A share request (SHARE) names the device shared and its sharer. */
    public static class Message {
        public long id;
        public long userId;
        public Long deviceId;
        public String message;
        public int messageType;
        public int authState;
        public long addTime;
        /** Tells the app to drop its local copy of deviceId until it confirms (listForImportant). */
        public boolean important;
    }

    public static class Notice {
        public long id;
        public String title;
        public String url;
        public long createTime;
        public boolean important;
        /** Per user id: {showNum, showTime}. */
        final Map<Long, long[]> reads = new HashMap<>();
    }

    private final ApiServer server;
    public final List<Message> messages = new ArrayList<>();
    public final List<Notice> notices = new ArrayList<>();
    private long nextId = 1;

    MessageApi(ApiServer server) {
        this.server = server;
        server.route("device/message/list", r -> page(r, m -> inRange(r, m)));
        server.route("device/message/listForDevice", r -> page(r, m -> r.get("deviceId").equals(String.valueOf(m.deviceId))));
        server.route("device/message/emptyUserMessage", r -> remove(r, m -> true));
        server.route("device/message/emptyUserForDeviceMessage", r -> remove(r, m -> r.get("deviceId").equals(String.valueOf(m.deviceId))));
        server.route("device/message/deleteUserMessage", r -> remove(r, m -> r.get("messageId").equals(String.valueOf(m.id))));
        server.route("device/message/listForImportant", this::important);
        server.route("device/message/deleteLocalComplete", r -> complete(r, Arrays.asList(r.get("messageId"))));
        server.route("device/message/deleteLocalForMessages", r -> complete(r, Arrays.asList(r.get("messages").split(","))));
        server.route("device/message/agreedShare", this::agreedShare);
        server.route("device/notice/list", this::noticeList);
        server.route("device/notice/showNotice", this::showNotice);
        server.route("device/notice/isHaveImportantData", this::isHaveImportantData);
    }

    /** Adds a message for the user, now. */
    public synchronized Message add(UserApi.User user, Long deviceId, int messageType, String text) {
        Message m = new Message();
        m.id = nextId++;
        m.userId = user.id;
        m.deviceId = deviceId;
        m.messageType = messageType;
        m.message = text;
        m.addTime = System.currentTimeMillis();
        messages.add(m);
        return m;
    }

    /** The share request ShareApi's addShareUser leaves: sharer offers the device to user (authState 0 until user accepts). */
    public synchronized Message shareRequest(UserApi.User sharer, UserApi.User user, long deviceId, String deviceName) {
        return add(user, deviceId, SHARE, sharer.nickName + " shares " + deviceName + " with you");
    }

    /** The device was taken from the user (share removed, device deleted): an important message. */
    public synchronized Message removed(UserApi.User user, long deviceId, String text) {
        Message m = add(user, deviceId, 3, text);
        m.important = true;
        return m;
    }

    public synchronized Notice notice(String title, String url, boolean important) {
        Notice n = new Notice();
        n.id = nextId++;
        n.title = title;
        n.url = url;
        n.important = important;
        n.createTime = System.currentTimeMillis();
        notices.add(n);
        return n;
    }

    /** How often the user has opened the notice. */
    public synchronized long shown(Notice notice, UserApi.User user) {
        long[] read = notice.reads.get(user.id);
        return read == null ? 0 : read[0];
    }

    public synchronized List<Message> of(UserApi.User user) {
        List<Message> list = new ArrayList<>();
        for (Message m : messages) {
            if (m.userId == user.id) {
                list.add(m);
            }
        }
        return list;
    }

    private static final Map<String, Object> NOT_SIGNED_IN = ApiServer.fail(10000, "token invalid");

    private boolean inRange(ApiServer.Request r, Message m) throws ParseException {
        if (r.get("startTime").isEmpty()) {
            return true;
        }
        SimpleDateFormat f = format("yyyy-MM-dd HH:mm:ss", r.get("zone"));
        return m.addTime >= f.parse(r.get("startTime")).getTime() && m.addTime <= f.parse(r.get("endTime")).getTime();
    }

    private static SimpleDateFormat format(String pattern, String zone) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone(zone.matches("[+-]\\d\\d:\\d\\d") ? "GMT" + zone : "GMT"));
        return f;
    }

    private interface Filter {
        boolean test(Message m) throws Exception;
    }

    /** One page of the user's messages that pass the filter, newest first: {items, totalPage}. */
    private synchronized Object page(ApiServer.Request r, Filter filter) throws Exception {
        UserApi.User user = server.users.userFor(r);
        if (user == null) {
            return NOT_SIGNED_IN;
        }
        List<Message> all = new ArrayList<>();
        for (Message m : of(user)) {
            if (filter.test(m)) {
                all.add(0, m);
            }
        }
        int size = Math.max(1, r.getInt("pageSize", 10));
        int current = Math.max(1, r.getInt("currentPage", 1));
        SimpleDateFormat day = format("yyyy-MM-dd", r.get("zone"));
        List<Map<String, Object>> items = new ArrayList<>();
        for (Message m : all.subList(Math.min(all.size(), (current - 1) * size), Math.min(all.size(), current * size))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", m.id);
            item.put("message", m.message);
            item.put("messageType", m.messageType);
            item.put("authState", m.authState);
            item.put("deviceId", m.deviceId);
            item.put("currentDate", day.format(m.addTime));
            item.put("addTime", String.valueOf(m.addTime));
            items.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("items", items);
        data.put("totalPage", (all.size() + size - 1) / size);
        data.put("totalNum", all.size());
        return ApiServer.ok(data);
    }

    private synchronized Object remove(ApiServer.Request r, Predicate<Message> which) {
        UserApi.User user = server.users.userFor(r);
        if (user == null) {
            return NOT_SIGNED_IN;
        }
        return ApiServer.ok(messages.removeIf(m -> m.userId == user.id && which.test(m)));
    }

    /** The user's important messages not yet confirmed: [{id, deviceId}]. */
    private synchronized Object important(ApiServer.Request r) {
        UserApi.User user = server.users.userFor(r);
        if (user == null) {
            return NOT_SIGNED_IN;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Message m : of(user)) {
            if (m.important) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", m.id);
                item.put("deviceId", m.deviceId);
                list.add(item);
            }
        }
        return ApiServer.ok(list);
    }

    /** The app has dropped its local copies for these messages. */
    private synchronized Object complete(ApiServer.Request r, List<String> ids) {
        UserApi.User user = server.users.userFor(r);
        if (user == null) {
            return NOT_SIGNED_IN;
        }
        int done = 0;
        for (Message m : of(user)) {
            if (m.important && ids.contains(String.valueOf(m.id))) {
                m.important = false;
                done++;
            }
        }
        return ApiServer.ok(done > 0);
    }

    private synchronized Object agreedShare(ApiServer.Request r) {
        UserApi.User user = server.users.userFor(r);
        if (user == null) {
            return NOT_SIGNED_IN;
        }
        for (Message m : of(user)) {
            if (r.get("messageId").equals(String.valueOf(m.id)) && m.messageType == SHARE) {
                if (m.authState != 0) {
                    return envelope(400, "already answered", false);
                }
                if (!server.shares.accept(user, m.deviceId)) {
                    return envelope(404, "the share was taken back", false);
                }
                m.authState = 1;
                return ApiServer.ok(true);
            }
        }
        return envelope(404, "no such share request", false);
    }

    private static Map<String, Object> envelope(int code, String msg, Object data) {
        Map<String, Object> map = ApiServer.fail(code, msg);
        map.put("data", data);
        return map;
    }

    private synchronized Object noticeList(ApiServer.Request r) {
        UserApi.User user = server.users.userFor(r);
        if (user == null) {
            return NOT_SIGNED_IN;
        }
        int size = Math.max(1, r.getInt("pageSize", 10));
        int current = Math.max(1, r.getInt("currentPage", 1));
        List<Notice> all = new ArrayList<>(notices);
        java.util.Collections.reverse(all);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Notice n : all.subList(Math.min(all.size(), (current - 1) * size), Math.min(all.size(), current * size))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", n.id);
            item.put("title", n.title);
            item.put("url", n.url);
            item.put("createTime", n.createTime);
            long[] read = n.reads.get(user.id);
            if (read != null) {
                Map<String, Object> readInfo = new LinkedHashMap<>();
                readInfo.put("showNum", read[0]);
                readInfo.put("showTime", read[1]);
                item.put("readInfo", readInfo);
            }
            items.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("items", items);
        data.put("totalPage", (all.size() + size - 1) / size);
        return ApiServer.ok(data);
    }

    /** The user has opened the notice: counts the read. */
    private synchronized Object showNotice(ApiServer.Request r) {
        UserApi.User user = server.users.userFor(r);
        if (user == null) {
            return NOT_SIGNED_IN;
        }
        for (Notice n : notices) {
            if (r.get("noticeId").equals(String.valueOf(n.id))) {
                long[] read = n.reads.computeIfAbsent(user.id, k -> new long[2]);
                read[0]++;
                read[1] = System.currentTimeMillis();
                return ApiServer.ok(true);
            }
        }
        return ApiServer.fail(404, "no such notice");
    }

    /** The number of important notices the user has not read yet. */
    private synchronized Object isHaveImportantData(ApiServer.Request r) {
        UserApi.User user = server.users.userFor(r);
        if (user == null) {
            return NOT_SIGNED_IN;
        }
        int count = 0;
        for (Notice n : notices) {
            if (n.important && !n.reads.containsKey(user.id)) {
                count++;
            }
        }
        return ApiServer.ok(count);
    }
}
