// Stand-in for the app's REST backend (its host can't be had here): a small HTTP server on
// 127.0.0.1 that keeps its data in memory and answers the endpoints the app's jobs call, in the
// {code, msg, data} envelope that BasicResponse reads. Each area registers its routes from its own
// class (UserApi, ...). Used by the start (AppStart) and the tests, through the "iot.baseUrl" setting.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ApiServer {

    /** One area's answer to a request: an object that is written as JSON. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** A request: its path (below /api/), its query and form parameters, and its body. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final String body;

        Request(String method, String path, Map<String, String> params, String body) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.body = body;
        }

        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public int getInt(String name, int orElse) {
            try {
                return Integer.parseInt(get(name));
            } catch (NumberFormatException e) {
                return orElse;
            }
        }

        /** A number too long for an int, as the 19-digit details ids are. */
        public long getLong(String name, long orElse) {
            try {
                return Long.parseLong(get(name));
            } catch (NumberFormatException e) {
                return orElse;
            }
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final Map<String, Handler> routes = new HashMap<>();
    public final UserApi users = new UserApi(this);
    public final DeviceApi devices = new DeviceApi(this);
    public final OauthApi oauth = new OauthApi(this);
    public final MessageApi messages = new MessageApi(this);
    public final PushApi pushes = new PushApi(this);
    public final CameraApi cameras = new CameraApi(this);
    public final SmartHomeApi smartHome = new SmartHomeApi(this);
    public final ControlApi controls = new ControlApi(this);
    public final ShareApi shares = new ShareApi(this);
    public final FeedbackApi feedback = new FeedbackApi(this);
    public final VersionApi versions = new VersionApi(this);
    public final AliyunApi aliyun = new AliyunApi(this);
    public final AccountApi accounts = new AccountApi(this);
    public final FirmwareApi firmware = new FirmwareApi(this);
    private HttpServer http;

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Starts on a free port of 127.0.0.1. */
    public ApiServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The base URL the app is pointed at (the "iot.baseUrl" setting). */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    public static Map<String, Object> ok(Object data) {
        return envelope(200, "success", data);
    }

    public static Map<String, Object> fail(int code, String msg) {
        return envelope(code, msg, null);
    }

    private static Map<String, Object> envelope(int code, String msg, Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        map.put("data", data);
        return map;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/api/", "").replaceFirst("^/", "");
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String body = read(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(body, params);
        }
        Handler handler = routes.get(path);
        if (handler == null && path.matches("[^/]+\\.[^/]+/.*")) {
            // Another named host's request (RetrofitUtils sends it as <host>/<path>) that no route
            // names by its host: the same endpoint as on the app's own backend.
            path = path.substring(path.indexOf('/') + 1).replaceFirst("^api/", "");
            handler = routes.get(path);
        }
        if (handler == null && path.indexOf('/') > 0) {
            // a route ending in "/" takes every path below it (an OSS bucket's objects)
            handler = routes.get(path.substring(0, path.indexOf('/') + 1));
        }
        int status = 200;
        Object answer;
        try {
            answer = handler == null ? null : handler.handle(new Request(exchange.getRequestMethod(), path, params, body));
            if (handler == null) {
                status = 404;
                answer = fail(404, "Not found: " + path);
            }
        } catch (Exception e) {
            status = 500;
            answer = fail(500, String.valueOf(e));
        }
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static void parse(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8);
    }
}
