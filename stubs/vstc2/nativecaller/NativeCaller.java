// Stand-in for the IP-camera JNI library (vstc2.nativecaller.NativeCaller), not served and its native
// library cannot load on a JVM. It plays the cameras added with addCamera: a connect (StartVUID)
// with the camera's password opens a session, and the calls on a session are answered the way the
// native layer answers them, by calling the app's static callbacks in
// com.alrelix.iotandroid.service.BridgeService (found by name, as JNI finds them) from threads of
// its own, after the call returned. What the app sets (Wi-Fi, user password, record schedule,
// image controls, LAN settings, clock) is kept in the camera and reported back by the later reads. Every call is
// recorded in NativeCaller.log. Calls on a did without an open session return -1.
package vstc2.nativecaller;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.Executors;

public class NativeCaller {
    private static final int OK = 0;
    private static final int NO_DEVICE = -1;
    private static final int NO_FILE = -2;

    /** The callback class of the app, the one the native layer calls. */
    private static final String CALLBACK_CLASS = "com.alrelix.iotandroid.service.BridgeService";

    /** PPPPGetSystemParams groups (as the app's screens ask for them). */
    public static final int PARAMS_CAMERA = 2;
    public static final int PARAMS_WIFI = 4;
    public static final int PARAMS_NETWORK = 13;
    public static final int PARAMS_WIFI_SCAN = 20;
    public static final int PARAMS_RECORD = 22;

    /** PPPPMsgNotify: message type of the connection state and its values. */
    public static final int MSG_STATUS = 0;
    public static final int STATUS_CONNECTING = 0;
    public static final int STATUS_ONLINE = 2;
    public static final int STATUS_DISCONNECT = 4;
    public static final int STATUS_INVALID_ID = 5;
    public static final int STATUS_PWD_ERROR = 8;

    /** One entry per call, "Name(arg1, arg2, ...)", in call order. */
    public static final List<String> log = Collections.synchronizedList(new ArrayList<>());

    /** A network a camera sees in a Wi-Fi scan. */
    public static class Network {
        public final String ssid;
        public final String mac;
        public final int security;
        public final int dbm;
        public final int channel;

        public Network(String ssid, String mac, int security, int dbm, int channel) {
            this.ssid = ssid;
            this.mac = mac;
            this.security = security;
            this.dbm = dbm;
            this.channel = channel;
        }
    }

    /** A recording on the camera's TF card: its file name (starting yyyyMMddHHmmss) and size in KB. */
    public static class Recording {
        public final String name;
        public final int sizeKb;

        public Recording(String name, int sizeKb) {
            this.name = name;
            this.sizeKb = sizeKb;
        }
    }

    /** A camera the stand-in can reach, with the state the app reads and sets. */
    public static class Camera {
        public final String did;
        public volatile String user = "admin";
        public volatile String password;
        public volatile String sysVer = "48.1.2.3";
        public volatile String appVer = "1.0.0.1";
        public volatile String oemId = "eye4";
        // Wi-Fi the camera is joined to
        public volatile int wifiEnable = 1;
        public volatile String ssid = "";
        public volatile int channel = 6;
        public volatile int authtype = 3;
        public volatile String key1 = "";
        public volatile String wpaPsk = "";
        public final List<Network> networks = Collections.synchronizedList(new ArrayList<>());
        // LAN settings
        public volatile String ip = "192.168.1.64";
        public volatile String netmask = "255.255.255.0";
        public volatile String gateway = "192.168.1.1";
        public volatile String dns1 = "192.168.1.1";
        public volatile String dns2 = "8.8.8.8";
        public volatile int dhcp = 1;
        public volatile int port = 81;
        public volatile String mac = "00:11:22:33:44:55";
        public volatile String wifimac = "00:11:22:33:44:66";
        /** Image parameters, by the names of the camera-parameter reply. */
        public final Map<String, Integer> image = Collections.synchronizedMap(new LinkedHashMap<>());
        /** TF card */
        public final List<Recording> recordings = Collections.synchronizedList(new ArrayList<>());
        public volatile int sdTotalMb = 30000;
        /** Record schedule, in PPPPSDRecordSetting's order (cover, timer, size, chnl, time_enable, 21 slots, audio). */
        public final int[] recordSchedule = new int[27];
        /** Every cgi (TransferMessage) the camera received, in order. */
        public final List<String> cgis = Collections.synchronizedList(new ArrayList<>());
        public volatile int reboots;
        /** Its clock: the real time plus clockOffset seconds, in time zone tz (seconds west of UTC), and its NTP use. */
        public volatile long clockOffset;
        public volatile int tz;
        public volatile int ntpEnable = 1;
        public volatile String ntpServer = "time.nist.gov";
        /** Its relay board, or null: it gets the control structs of cmd 2005 and reports over the IoT platform. */
        public volatile iot.IotSwitch board;

        volatile boolean online;
        volatile Thread stream;

        Camera(String did, String password) {
            this.did = did;
            this.password = password;
            image.put("resolution", 2);
            image.put("vbright", 50);
            image.put("vcontrast", 50);
            image.put("vhue", 50);
            image.put("vsaturation", 50);
            image.put("flip", 0);
            image.put("mode", 0);
            image.put("OSDEnable", 1);
            image.put("ircut", 0);
            image.put("night_vision_mode", 0);
            image.put("outvolume", 50);
            image.put("involume", 50);
            recordSchedule[1] = 15;
            recordSchedule[2] = 100;
        }

        public boolean isOnline() {
            return online;
        }

        public boolean isStreaming() {
            return stream != null;
        }

        /** The time its clock shows, in seconds since 1970. */
        public int now() {
            return (int) (System.currentTimeMillis() / 1000 + clockOffset);
        }

        public int sdUsedMb() {
            int kb = 0;
            synchronized (recordings) {
                for (Recording r : recordings) {
                    kb += r.sizeKb;
                }
            }
            return kb / 1024;
        }
    }

    private static final Map<String, Camera> cameras = new ConcurrentHashMap<>();
    private static final long ROUND_TRIP_MILLIS = 50;
    /** A reply takes a network round trip: callbacks come this long after the call (a run may
     * make the network slower; reset sets it back). */
    public static volatile long roundTripMillis = ROUND_TRIP_MILLIS;
    private static final ScheduledExecutorService callbacks = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "vstc2-callbacks");
        t.setDaemon(true);
        return t;
    });

    /** Makes a camera reachable under did with the given admin password. */
    public static Camera addCamera(String did, String password) {
        Camera camera = new Camera(did, password);
        cameras.put(did, camera);
        return camera;
    }

    public static Camera camera(String did) {
        return cameras.get(did);
    }

    /** Forgets the cameras (their streams stop) and the log. */
    public static void reset() {
        for (Camera camera : cameras.values()) {
            stopStream(camera);
        }
        cameras.clear();
        log.clear();
        roundTripMillis = ROUND_TRIP_MILLIS;
    }

    private static int record(int result, String name, Object... args) {
        StringBuilder sb = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(args[i]);
        }
        log.add(sb.append(')').toString());
        return result;
    }

    /** The camera with an open session, or null. */
    private static Camera session(String did) {
        Camera camera = did == null ? null : cameras.get(did);
        return camera != null && camera.online ? camera : null;
    }

    /** Calls BridgeService.name(args) on the callback thread, a round trip after the current call. */
    private static void callBack(String name, Object... args) {
        callbacks.schedule(() -> {
            try {
                invoke(name, args);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }, roundTripMillis, TimeUnit.MILLISECONDS);
    }

    private static void invoke(String name, Object... args) {
        try {
            for (Method method : Class.forName(CALLBACK_CLASS).getMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                    method.invoke(null, args);
                    return;
                }
            }
            throw new IllegalStateException("no callback " + name);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static int Init() {
        return record(OK, "Init");
    }

    public static int Free() {
        return record(OK, "Free");
    }

    public static int GetVersion() {
        return record(OK, "GetVersion");
    }

    public static int PrintJNILog(int level) {
        return record(OK, "PrintJNILog", level);
    }

    public static int SetAPPDataPath(String path) {
        return record(OK, "SetAPPDataPath", path);
    }

    public static int PPPPInitialOther(String svr) {
        return record(OK, "PPPPInitialOther", svr);
    }

    /** Each camera answers a LAN search with its address. */
    public static int StartSearch() {
        record(OK, "StartSearch");
        for (Camera c : cameras.values()) {
            callBack("CallBack_SearchResult", c.sysVer, c.appVer, c.mac, c.did, c.did, c.ip, c.port);
        }
        return OK;
    }

    public static int StopSearch() {
        return record(OK, "StopSearch");
    }

    /**
     * Connects to realDid: "connecting", then "online" when pwd is the camera's password,
     * "password error" when not, "invalid id" for an unknown did.
     */
    public static int StartVUID(String did, String pwd, int bEnableLanSearch, String hostName, String vuid,
                                int vuidType, String realDid, long timeout) {
        record(OK, "StartVUID", did, pwd, bEnableLanSearch, hostName, vuid, vuidType, realDid, timeout);
        Camera camera = cameras.get(realDid);
        callBack("PPPPMsgNotify", realDid, MSG_STATUS, STATUS_CONNECTING);
        int state;
        if (camera == null) {
            state = STATUS_INVALID_ID;
        } else if (camera.password.equals(pwd)) {
            camera.online = true;
            state = STATUS_ONLINE;
        } else {
            camera.online = false;
            state = STATUS_PWD_ERROR;
        }
        callBack("PPPPMsgNotify", realDid, MSG_STATUS, state);
        return OK;
    }

    public static int StopPPPP(String did) {
        record(OK, "StopPPPP", did);
        Camera camera = cameras.get(did);
        if (camera != null) {
            stopStream(camera);
            camera.online = false;
        }
        return OK;
    }

    /**
     * A cgi: "name.cgi?a=1&b=2". get_status.cgi and get_camera_params.cgi answer with the camera's
     * values, trans_cmd_string.cgi cmd 2109 with the light and siren state; the others are
     * acknowledged with "result=0". Cmd 2005 also goes to the camera's board (toBoard).
     */
    public static int TransferMessage(String did, String msg, int len) {
        record(OK, "TransferMessage", did, msg, len);
        Camera camera = session(did);
        if (camera == null) {
            return NO_DEVICE;
        }
        camera.cgis.add(msg);
        String cgi = msg.contains("?") ? msg.substring(0, msg.indexOf('?')) : msg;
        Map<String, String> query = query(msg);
        if (cgi.equals("trans_cmd_string.cgi") && "2005".equals(query.get("cmd"))) {
            toBoard(camera, query.get("message"));
        }
        String reply;
        if (cgi.equals("get_status.cgi")) {
            reply = statusText(camera);
        } else if (cgi.equals("get_camera_params.cgi")) {
            reply = cameraParamsText(camera);
        } else if (cgi.equals("set_network.cgi")) {
            // the LAN settings are kept; they count from the camera's next start (rebootme)
            camera.ip = query.getOrDefault("ipaddr", camera.ip);
            camera.netmask = query.getOrDefault("mask", camera.netmask);
            camera.gateway = query.getOrDefault("gateway", camera.gateway);
            camera.dns1 = query.getOrDefault("dns1", camera.dns1);
            camera.dns2 = query.getOrDefault("dns2", camera.dns2);
            camera.dhcp = Integer.parseInt(query.getOrDefault("dhcp", "" + camera.dhcp));
            camera.port = Integer.parseInt(query.getOrDefault("port", "" + camera.port));
            reply = "var result=0;\r\n";
        } else if (cgi.equals("trans_cmd_string.cgi") && "2109".equals(query.get("cmd"))) {
            reply = "var cmd=2109;\r\nvar command=" + query.get("command") + ";\r\nvar result=0;\r\n"
                    + "var sirenStatus=" + camera.image.getOrDefault("siren", 0) + ";\r\n"
                    + "var lightStatus=" + camera.image.getOrDefault("light", 0) + ";\r\n";
        } else {
            reply = "var result=0;\r\n";
        }
        callBack("CallBack_CGIResult", did, cgi, reply);
        return OK;
    }

    /**
     * Hands a control struct (hex: header, tag and length, then type, number and state u16 each and
     * the user id in 19 bytes) to the camera's board as the JSON it reads, with the board's id (the
     * device's, as the other stand-in devices name theirs) as the device; the board's report goes out
     * over the IoT platform a round trip later.
     */
    private static void toBoard(Camera c, String hex) {
        iot.IotSwitch board = c.board;
        if (board == null || hex == null || hex.length() < 66) {
            return;
        }
        StringBuilder userId = new StringBuilder();
        for (int i = 28; i < 66 && !hex.startsWith("00", i); i += 2) {
            userId.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        String message;
        try {
            message = new org.json.JSONObject().put("type", Integer.parseInt(hex.substring(16, 20), 16))
                    .put("userId", userId).put("detailsId", board.detailsId)
                    .put("controls", new org.json.JSONArray().put(new org.json.JSONObject()
                            .put("num", Integer.parseInt(hex.substring(20, 24), 16))
                            .put("state", Integer.parseInt(hex.substring(24, 28), 16)))).toString();
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        callbacks.schedule(() -> {
            String report = board.answer("", message);
            if (report != null) {
                com.aliyun.alink.linkkit.api.LinkKit.deliver(report);
            }
        }, roundTripMillis, TimeUnit.MILLISECONDS);
    }

    private static Map<String, String> query(String msg) {
        Map<String, String> map = new LinkedHashMap<>();
        int q = msg.indexOf('?');
        if (q < 0) {
            return map;
        }
        for (String pair : msg.substring(q + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }

    private static String statusText(Camera c) {
        return "var alias=\"" + c.did + "\";\r\nvar deviceid=\"" + c.did + "\";\r\nvar sys_ver=\"" + c.sysVer
                + "\";\r\nvar app_version=\"" + c.appVer + "\";\r\nvar oem_id=\"" + c.oemId
                + "\";\r\nvar ip=\"" + c.ip + "\";\r\nvar mac=\"" + c.mac + "\";\r\nvar wifimac=\"" + c.wifimac
                + "\";\r\nvar sdstatus=" + (c.sdTotalMb > 0 ? 1 : 0)
                + ";\r\nvar sdtotal=" + c.sdTotalMb + ";\r\nvar sdfree=" + (c.sdTotalMb - c.sdUsedMb()) + ";\r\n";
    }

    private static String cameraParamsText(Camera c) {
        StringBuilder sb = new StringBuilder();
        synchronized (c.image) {
            for (Map.Entry<String, Integer> e : c.image.entrySet()) {
                sb.append("var ").append(e.getKey()).append('=').append(e.getValue()).append(";\r\n");
            }
        }
        return sb.toString();
    }

    /** Answers a parameter group with the camera's current values (see the PARAMS_ constants). */
    public static int PPPPGetSystemParams(String did, int paramType) {
        record(OK, "PPPPGetSystemParams", did, paramType);
        Camera c = session(did);
        if (c == null) {
            return NO_DEVICE;
        }
        switch (paramType) {
            case PARAMS_CAMERA:
                callBack("CallBack_CGIResult", did, "get_camera_params.cgi", cameraParamsText(c));
                break;
            case PARAMS_WIFI:
                callBack("CallBack_WifiParams", did, c.wifiEnable, c.ssid, c.channel, 0, c.authtype, 0, 0, 0,
                        c.key1, "", "", "", 0, 0, 0, 0, c.wpaPsk);
                callBack("CallBack_DatetimeParams", did, c.now(), c.tz, c.ntpEnable, c.ntpServer);
                break;
            case PARAMS_NETWORK:
                callBack("CallBack_NetworkParams", did, c.ip, c.netmask, c.gateway, c.dns1, c.dns2, c.dhcp, c.port, 554);
                // with the network parameters, the camera's status (its firmware and MACs)
                callBack("CallBack_CGIResult", did, "get_status.cgi", statusText(c));
                break;
            case PARAMS_WIFI_SCAN:
                List<Network> networks;
                synchronized (c.networks) {
                    networks = new ArrayList<>(c.networks);
                }
                for (Network n : networks) {
                    int percent = Math.max(0, Math.min(100, 2 * (n.dbm + 100))); // its signal as the percentage the app shows
                    callBack("CallBack_WifiScanResult", did, n.ssid, n.mac, n.security, percent, percent, 0, n.channel, 0);
                }
                callBack("CallBack_WifiScanResult", did, "", "", 0, 0, 0, 0, 0, 1);
                break;
            case PARAMS_RECORD:
                int[] s = c.recordSchedule.clone();
                Object[] args = new Object[31];
                args[0] = did;
                for (int i = 0; i < 26; i++) {
                    args[1 + i] = s[i];
                }
                args[27] = c.sdTotalMb > 0 ? 1 : 0;
                args[28] = c.sdTotalMb;
                args[29] = c.sdTotalMb - c.sdUsedMb();
                args[30] = s[26];
                callBack("CallBack_RecordSchParams", args);
                break;
            default:
                break;
        }
        return OK;
    }

    /** Image controls: the value is kept under the parameter's name and the image parameters are pushed. */
    public static int PPPPCameraControl(String did, int param, int value) {
        record(OK, "PPPPCameraControl", did, param, value);
        Camera c = session(did);
        if (c == null) {
            return NO_DEVICE;
        }
        String name = controlName(param);
        if (name != null) {
            c.image.put(name, value);
        }
        Map<String, Integer> i = c.image;
        callBack("CallBack_CameraParamNotify", did, i.get("resolution"), i.get("vbright"), i.get("vcontrast"),
                i.get("vhue"), i.get("vsaturation"), i.get("flip"), i.get("mode"));
        return OK;
    }

    /** The parameter numbers PlaySettingActivity sends, by the names of the camera-parameter reply (DeviceCameraEvent's). */
    private static String controlName(int param) {
        switch (param) {
            case 0:
                return "resolution";
            case 1:
                return "vbright";
            case 2:
                return "vcontrast";
            case 3:
                return "mode";
            case 5:
                return "flip";
            case 10:
                return "OSDEnable";
            case 14:
                return "ircut";
            case 24:
                return "involume";
            case 25:
                return "outvolume";
            case 33:
                return "night_vision_mode";
            default:
                return null;
        }
    }

    /** The camera restarts: its session ends. */
    public static int PPPPRebootDevice(String did) {
        record(OK, "PPPPRebootDevice", did);
        Camera c = session(did);
        if (c == null) {
            return NO_DEVICE;
        }
        c.reboots++;
        stopStream(c);
        c.online = false;
        callBack("PPPPMsgNotify", did, MSG_STATUS, STATUS_DISCONNECT);
        return OK;
    }

    /**
     * Sends I420 frames of the picture size of subStreamId (0 small, 1 middle, other values large)
     * through CallBack_VideoData, and each as H.264 through CallBack_H264Data, until the stream or the session is stopped.
     */
    public static int StartPPPPLivestream(String did, int streamId, int subStreamId) {
        record(OK, "StartPPPPLivestream", did, streamId, subStreamId);
        Camera c = session(did);
        if (c == null) {
            return NO_DEVICE;
        }
        int width = subStreamId == 0 ? 320 : subStreamId == 1 ? 480 : 640;
        int height = width * 9 / 16;
        startStream(c, "vstc2-stream-" + did, () -> sendFrames(c, width, height, 0, 0, Integer.MAX_VALUE));
        return OK;
    }

    /** Replaces the camera's stream with one sending the given frames on its own thread. */
    private static void startStream(Camera c, String name, Runnable frames) {
        stopStream(c);
        Thread thread = new Thread(frames, name);
        thread.setDaemon(true);
        c.stream = thread;
        thread.start();
    }

    /** Frames first to last - 1 of the camera's picture (CameraPicture, offset by seed), each also as H.264. */
    private static void sendFrames(Camera c, int width, int height, int seed, int first, int last) {
        for (int n = first; n < last && c.stream == Thread.currentThread(); n++) {
            byte[] frame = CameraPicture.i420(width, height, seed, n);
            invoke("CallBack_VideoData", c.did, frame, 1, frame.length, width, height);
            byte[] h264 = CameraPicture.h264(frame, width, height, n);
            invoke("CallBack_H264Data", c.did, h264, 1, h264.length);
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static void stopStream(Camera c) {
        Thread thread = c.stream;
        c.stream = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    /**
     * Plays a recording of the TF card from the frame at offset: its frames, computed from the file
     * (a picture of its own pattern, one frame per 64 KB), come through CallBack_VideoData until its
     * end or StopPlayBack. A file the card does not hold is refused with -2 and sends nothing.
     */
    public static int StartPlayBack(String did, String filename, int offset) {
        record(OK, "StartPlayBack", did, filename, offset);
        Camera c = session(did);
        if (c == null) {
            return NO_DEVICE;
        }
        Recording file = null;
        synchronized (c.recordings) {
            for (Recording r : c.recordings) {
                if (r.name.equals(filename)) {
                    file = r;
                }
            }
        }
        if (file == null) {
            return NO_FILE;
        }
        int frames = Math.max(1, file.sizeKb / 64);
        int seed = file.name.hashCode();
        startStream(c, "vstc2-playback-" + did, () -> sendFrames(c, 480, 270, seed, offset, frames));
        return OK;
    }

    /** Stops the recording being played. */
    public static int StopPlayBack(String did) {
        record(OK, "StopPlayBack", did);
        return stopStreamOf(did);
    }

    public static int StopPPPPLivestream(String did) {
        record(OK, "StopPPPPLivestream", did);
        return stopStreamOf(did);
    }

    private static int stopStreamOf(String did) {
        Camera c = session(did);
        if (c == null) {
            return NO_DEVICE;
        }
        stopStream(c);
        return OK;
    }

    /** The camera keeps the Wi-Fi it is told to join and reports the result (1 done). */
    public static int PPPPWifiSetting(String did, int enable, String ssid, int channel, int mode, int authtype,
                                      int encryp, int keyformat, int defkey, String key1, String key2, String key3,
                                      String key4, int key1_bits, int key2_bits, int key3_bits, int key4_bits,
                                      String wpa_psk) {
        record(OK, "PPPPWifiSetting", did, enable, ssid, channel, mode, authtype, encryp, keyformat,
                defkey, key1, key2, key3, key4, key1_bits, key2_bits, key3_bits, key4_bits, wpa_psk);
        Camera c = session(did);
        if (c == null) {
            return NO_DEVICE;
        }
        c.wifiEnable = enable;
        c.ssid = ssid;
        c.channel = channel;
        c.authtype = authtype;
        c.key1 = key1 == null ? "" : key1;
        c.wpaPsk = wpa_psk == null ? "" : wpa_psk;
        callBack("CallBack_SetSystemParamsResult", did, PARAMS_WIFI, 1);
        return OK;
    }

    /**
     * The app sets its login in the third user slot: the camera keeps that password (an empty one
     * is refused, result 0) and answers 1.
     */
    public static int PPPPUserSetting(String did, String user1, String pwd1, String user2, String pwd2,
                                      String user3, String pwd3) {
        record(OK, "PPPPUserSetting", did, user1, pwd1, user2, pwd2, user3, pwd3);
        Camera c = session(did);
        if (c == null) {
            return NO_DEVICE;
        }
        int result = 0;
        if (pwd3 != null && !pwd3.isEmpty()) {
            c.user = user3;
            c.password = pwd3;
            result = 1;
        }
        callBack("CallBack_SetUserResult", did, 0, result);
        return OK;
    }

    public static int PPPPSDRecordSetting(String did, int record_cover_enable, int record_timer, int record_size,
                                          int record_chnl, int record_time_enable,
                                          int sun_0, int sun_1, int sun_2, int mon_0, int mon_1, int mon_2,
                                          int tue_0, int tue_1, int tue_2, int wed_0, int wed_1, int wed_2,
                                          int thu_0, int thu_1, int thu_2, int fri_0, int fri_1, int fri_2,
                                          int sat_0, int sat_1, int sat_2, int audio_enable) {
        record(OK, "PPPPSDRecordSetting", did, record_cover_enable, record_timer, record_size,
                record_chnl, record_time_enable, sun_0, sun_1, sun_2, mon_0, mon_1, mon_2, tue_0, tue_1, tue_2,
                wed_0, wed_1, wed_2, thu_0, thu_1, thu_2, fri_0, fri_1, fri_2, sat_0, sat_1, sat_2, audio_enable);
        Camera c = session(did);
        if (c == null) {
            return NO_DEVICE;
        }
        int[] values = {record_cover_enable, record_timer, record_size, record_chnl, record_time_enable,
                sun_0, sun_1, sun_2, mon_0, mon_1, mon_2, tue_0, tue_1, tue_2, wed_0, wed_1, wed_2,
                thu_0, thu_1, thu_2, fri_0, fri_1, fri_2, sat_0, sat_1, sat_2, audio_enable};
        System.arraycopy(values, 0, c.recordSchedule, 0, values.length);
        callBack("CallBack_SetSystemParamsResult", did, PARAMS_RECORD, 1);
        return OK;
    }

    /** The camera sets its clock to now in time zone tz and keeps the NTP settings; it reports them back. */
    public static int PPPPDatetimeSetting(String did, int now, int tz, int ntp_enable, String ntp_svr) {
        record(OK, "PPPPDatetimeSetting", did, now, tz, ntp_enable, ntp_svr);
        Camera c = session(did);
        if (c == null) {
            return NO_DEVICE;
        }
        c.clockOffset = now - System.currentTimeMillis() / 1000;
        c.tz = tz;
        c.ntpEnable = ntp_enable;
        c.ntpServer = ntp_svr;
        callBack("CallBack_DatetimeParams", did, c.now(), c.tz, c.ntpEnable, c.ntpServer);
        return OK;
    }

    /**
     * One callback per recording of the page (pageIndex counts from 0), sorted by name, the last
     * one with bEnd 1; an empty page sends nothing.
     */
    public static int PPPPGetSDCardRecordFileList(String did, int pageIndex, int pageSize) {
        record(OK, "PPPPGetSDCardRecordFileList", did, pageIndex, pageSize);
        Camera c = session(did);
        if (c == null) {
            return NO_DEVICE;
        }
        List<Recording> all;
        synchronized (c.recordings) {
            all = new ArrayList<>(c.recordings);
        }
        all.sort((a, b) -> a.name.compareTo(b.name));
        int size = Math.max(1, pageSize);
        int pages = (all.size() + size - 1) / size;
        int from = pageIndex * size;
        int to = Math.min(all.size(), from + size);
        for (int i = from; i < to; i++) {
            Recording r = all.get(i);
            callBack("CallBack_RecordFileSearchResult", did, r.name, r.sizeKb, all.size(), pages, pageIndex,
                    to - from, i == to - 1 ? 1 : 0);
        }
        return OK;
    }

    /** Empties the TF card. */
    public static int FormatSD(String did) {
        record(OK, "FormatSD", did);
        Camera c = session(did);
        if (c == null) {
            return NO_DEVICE;
        }
        c.recordings.clear();
        return OK;
    }

    /** The camera downloads the firmware file from the server and takes the version its image carries. */
    public static int UpgradeFirmware(String did, String server, String filePath, int type) {
        Camera c = session(did);
        if (c != null) {
            callbacks.execute(() -> {
                try (java.io.InputStream in = new java.net.URL("http://" + server + filePath).openStream()) {
                    c.sysVer = new com.google.gson.Gson().fromJson(new String(in.readAllBytes(), "UTF-8"), String.class);
                } catch (Exception e) {
                    e.printStackTrace(); // no such file: the camera keeps its firmware
                }
            });
        }
        return record(c == null ? NO_DEVICE : OK, "UpgradeFirmware", did, server, filePath, type);
    }
}
