// Part of the stand-in REST backend (see ApiServer): the app versions published per platform
// (device/version/lastInfo) and the firmware update alerts per product (device/version/updateAlerts).
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VersionApi {

    /** A published app version: UpDateAppResponse's shape. */
    public static class AppVersion {
        public long id;
        public String version;
        public String title;
        public String details;
        public String url;
        public int fileSize;
    }

    /** An alert shown for a product's firmware older than version: UpDateAlertResponse's shape. */
    public static class Alert {
        public String version;
        public int alertNum;
        public String details;
        public String helpUrl;
    }

    private final ApiServer server;
    /** The latest version per platformId ("2" is Android). */
    public final Map<String, AppVersion> latest = new LinkedHashMap<>();
    /** Per productId. */
    public final Map<String, Alert> alerts = new LinkedHashMap<>();
    /** The currentVersion of each lastInfo request. */
    public final List<String> asked = Collections.synchronizedList(new ArrayList<>());
    private long nextId = 1;

    VersionApi(ApiServer server) {
        this.server = server;
        server.route("device/version/lastInfo", this::lastInfo);
        server.route("device/version/updateAlerts", this::updateAlerts);
    }

    public synchronized AppVersion publish(String platformId, String version, String title, String details) {
        AppVersion v = new AppVersion();
        v.id = nextId++;
        v.version = version;
        v.title = title;
        v.details = details;
        v.url = server.baseUrl() + FeedbackApi.BUCKET + "/app/" + version + ".apk";
        v.fileSize = 1 << 20;
        latest.put(platformId, v);
        return v;
    }

    public synchronized Alert alert(String productId, String version, int alertNum, String details, String helpUrl) {
        Alert a = new Alert();
        a.version = version;
        a.alertNum = alertNum;
        a.details = details;
        a.helpUrl = helpUrl;
        alerts.put(productId, a);
        return a;
    }

    /** The platform's latest version (the app compares it with its own). */
    private synchronized Object lastInfo(ApiServer.Request r) {
        asked.add(r.get("currentVersion"));
        AppVersion v = latest.get(r.get("platformId"));
        if (v == null) {
            return ApiServer.fail(404, "No version published");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", v.id);
        data.put("title", v.title);
        data.put("version", v.version);
        data.put("details", v.details);
        Map<String, Object> oss = new LinkedHashMap<>();
        oss.put("requestUrl", v.url);
        oss.put("fileSize", v.fileSize);
        data.put("ossFile", oss);
        return ApiServer.ok(data);
    }

    /** The product's alert while the device's firmware is older than the alert's version, else no data. */
    private synchronized Object updateAlerts(ApiServer.Request r) {
        if (server.users.userFor(r) == null) {
            return ApiServer.fail(UserApi.TOKEN_INVALID, "token invalid");
        }
        Alert a = alerts.get(r.get("productId"));
        if (a == null || compare(r.get("version"), a.version) >= 0) {
            return ApiServer.ok(null);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("alertNum", a.alertNum);
        data.put("details", a.details);
        data.put("helpUrl", a.helpUrl);
        return ApiServer.ok(data);
    }

    /** Dotted versions compared part by part as numbers. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0, q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int number(String s) {
        String digits = s.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
