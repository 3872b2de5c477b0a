// Stand-in for a switch / relay / door controller online on the Aliyun IoT platform (its firmware
// is not here): it hears what the app publishes through LinkKit and answers with its reports in the
// JSON the app reads (AliControlsBean), computed from the message it got and its own state.
package iot;

import com.aliyun.alink.linkkit.api.LinkKit;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Messages for another device (detailsId) are not for it. It answers:
 * <ul>
 * <li>type 7 (info query) with a type 97 report: version, mode, Wi-Fi module version, push setting
 *     (isPush 2 on, 1 off), its brand family (bT) when it has one; its Wi-Fi signal, serial number,
 *     cloud device name and MACs (wifi rssi, sn, dn, mac, lmac);</li>
 * <li>type 9 (push setting, isPush) takes the setting and reports its info (type 97) as it is now;</li>
 * <li>type 106 (the radio remotes it has learned, hr): hr.type 1 lists a page (page, pageSize:
 *     isMore, vs), 2 forgets the remote rid, 3 forgets them all, 4 learns the remote held near it
 *     ({@link #remoteNearby}) on channel ri; it reports type 106 with hr.type (and the page);</li>
 * <li>type 3 (relay query) with a type 93 report: each relay's state as control type (2 on, 1 off);</li>
 * <li>type 1 with controls (a button press): state 11 (short press) toggles the relay of that
 *     number, 12 (hold) switches it on and 13 (release) off; other states (copy, AMC, seed code)
 *     leave it. It reports type 1 with the control's number and state, and as control type the
 *     relay's state in relay mode (2) or 1 (done) otherwise; a copy, AMC or seed press (state 4, 2,
 *     3) of a button not {@link #copied} gets a type 96 error report (e 1, em); on a motor board
 *     ({@link #motor}) a press steps the motor (open, stop, close, stop), and its reports (type 1,
 *     97) carry motor.s;</li>
 * <li>type 22 with an "sh" body (delete the control cId): it forgets the control and reports type 99
 *     with sh.s.s 1, sh.s.t 5 and sh.cId; type 110 (sh.brandId) takes the brand for the control and
 *     reports type 99 with a control whose num is the brand (state 6, control type 1: done);</li>
 * <li>type 1 or 20 with an "sh" body (a smart-home door button): a press (11) opens a closed door and
 *     closes an open one; it reports type 99 with sh.s.s 1 (success), the button's frequency in
 *     sh.s.mhz ({@link #mhz(String)}), the button number in sh.state and the door's new state in sh.m
 *     ("open" / "closed").</li>
 * <li>type 1 with a gate-key state (the door sensor / remote keys it has learned): 5 learns the
 *     remote held near it ({@link #nearbyRemote}), 8 starts a delete, 9 deletes the key given by
 *     keyNum, 7 forgets them all. It reports type 99 with the control's state, its keyNum and
 *     keyType, and as control type 1 (done) or 2 (failed: no remote heard, no such key); a learned
 *     key used at the gate ({@link #keyUsed}) it reports as type 65 with its keyNum;</li>
 * <li>type 10 with a setup (network settings): sType 25 reports its Wi-Fi (wIp) and Ethernet (eIp)
 *     addresses, sType 24 takes the wIp sent and sType 23 the eIp sent, sType 4 joins the network
 *     wN with the password wP, sType 5 takes rst as its relay's auto-close time and sType 6 as its
 *     path-learning time; it reports type 99 with the setup's sType and its addresses as they are now
 *     (after sType 5 and 6 with sh.s.s 1 and its radio's frequency in sh.s.mhz);</li>
 * <li>type 10 with a setup of its Wi-Fi module: sType 29 takes state as its LED state, 3 rst as its
 *     time limit, 7 / 8 / 9 keep / clear / default cache (lM 2 / 1 / 0), 28 puts its addresses back to
 *     those its network gives; it reports its info (type 97, wifi led, rst, lM) as it is now;</li>
 * <li>type 10 with a push setup: sType 15 asks the push state of the controls in cIds, sType 17 sets
 *     the control cId's to isPush (2 on, 1 off), sType 16 its IR channel; it reports type 99 with the
 *     setup's cIdItems (ID, p, c);</li>
 * <li>type 115 with an "sh" body (rcId, the button number in rcState, the control in cId): it reports
 *     type 115 with the parameters it learned for that button (sh.btn), or type 99 with sh.s.s 3 (not
 *     copied); type 111 stores the btn sent and reports type 99 with sh.s.s 1 and its frequency (mhz);</li>
 * <li>type 17 (a Wi-Fi scan) with a type 107 report: the networks in its reach ({@link #networks});</li>
 * <li>type 23 (clear the storage) empties its storage; it reports type 99 with sh.s.s 1;</li>
 * <li>type 1000 with an mcuOta (its MCU's firmware files): status 25 reports status 15 with the files
 *     it holds and the bytes used and in all; 21 downloads the file at the url (status 1, then 2 when
 *     held; -6 without a url); 22 writes the held file named n to the MCU (status 4, then 5, the MCU
 *     runs that version; -6 when it holds no such file); 26 deletes the file named n and 24 all of
 *     them, then report as 25; 23 restarts the MCU (status 11);</li>
 * <li>type 11 with an upgrade (url, version; from the app or the cloud): it reports type 98 with
 *     upgrade.status 1 (upgrading), installs the version as its Wi-Fi module version and reports
 *     type 98 with status 5 (done); without a url it reports status 6 (failed).</li>
 * </ul>
 * With {@link #online} false it answers nothing, as a device that is off.
 */
public class IotSwitch implements LinkKit.Device {
    public final String detailsId;
    public volatile boolean online = true;
    public volatile int mode;
    public volatile String version = "1.0.3";
    public volatile String wifiVersion = "1.1.5";
    /** Relay / output number to on. */
    public final Map<Integer, Boolean> relays = new ConcurrentHashMap<>();
    /** Door button number to open. */
    public final Map<Integer, Boolean> doors = new ConcurrentHashMap<>();
    /** Learned gate keys: keyNum to keyType. */
    public final Map<String, Integer> keys = new ConcurrentHashMap<>();
    /** The key of the remote held near the device while it learns (state 5), or null. */
    public volatile String nearbyRemote;
    /** Wi-Fi and Ethernet address settings (type 1: set by hand, 2: Ethernet), as the app reads them. */
    public volatile JsonObject wIp = address(1, "192.168.1.23"), eIp = address(2, "192.168.1.24");
    /** The push state (2 on, 1 off) of each control id; a control not set is off. */
    public final Map<String, Integer> pushes = new ConcurrentHashMap<>();
    /** The learned (copied) remote buttons, "control id/button number" to their parameters (btn). */
    public final Map<String, JsonObject> learned = new ConcurrentHashMap<>();
    /** The IR channel of each control id; a control not set is on channel 1. */
    public final Map<String, Integer> channels = new ConcurrentHashMap<>();
    /** The brand chosen for each control id (type 110), and the remote brand family it works with (bT; 0 none). */
    public final Map<String, Integer> brands = new ConcurrentHashMap<>();
    public volatile int brandType;
    /** The buttons (num) it has copied a remote's code for: a copy, AMC or seed press of another is an error. */
    public final java.util.Set<Integer> copied = ConcurrentHashMap.newKeySet();
    /** Its motor's state (1 open, 2 closed, 3 stopped, 4 locked) on a motor board, 0 without one. */
    public volatile int motor;
    private boolean opened;
    /** The Wi-Fi network it is on and its password. */
    public volatile String ssid = "HomeNet", password = "home-pass";
    /** Its Wi-Fi signal (dBm), serial number, cloud device name, Wi-Fi MAC and Ethernet MAC (lmac). */
    public volatile int rssi = -52;
    public volatile String serial, deviceName, mac = "24:6F:28:A1:B2:C3", lmac = "24:6F:28:A1:B2:C4";
    /** The networks in its reach, as a scan reports them (s: SSID, e: encryption type, r: RSSI). */
    public final List<JsonObject> networks = new CopyOnWriteArrayList<>(List.of(
            network("HomeNet", 4, -48), network("Garden", 3, -66), network("Cafe-Open", 0, -71)));
    /** The frequency (MHz) its radio works on, for a control with none learned. */
    public volatile double mhz = 433.92;
    /** Its relay's auto-close time and path-learning time. */
    public volatile int autoClose = 30, pathTime = 12;
    /** Its storage: bytes used and in all. */
    public volatile long storageUsed = 12, storageTotal = 64;
    /** The MCU firmware files it holds (name to size), the space for them and the MCU's version. */
    public final Map<String, Long> mcuFiles = new ConcurrentHashMap<>();
    public volatile long mcuSpace = 4 * 1024 * 1024;
    public volatile String mcuVersion = "2.0.1";
    /** Its LED state (0 default, 1 all off, 2 blue off, 3 red off, 4 all on), its time limit (ms)
     * and its cache mode (lM: 0 default, 1 clear, 2 keep). */
    public volatile int led, cacheMode;
    public volatile long timeLimit = 60000;
    /** Notifications from it (isPush): 2 on, 1 off. */
    public volatile int push = 1;
    /** Its copy/IR modes (oC): bits 0-3 copy modes 2-5, bits 5-8 IR modes 1-4; 0 when it has none. */
    public volatile int copyModes;
    /** The radio remotes it has learned, in the app's shape (rid, sn, v, RI, sM, btn). */
    public final List<JsonObject> remotes = new CopyOnWriteArrayList<>();
    /** The remote (sn, v, sM, btn) held near it while it learns (hr.type 4), or null. */
    public volatile JsonObject remoteNearby;
    private int nextRid = 1;
    /** Every message it heard, as parsed JSON. */
    public final List<JsonObject> heard = new CopyOnWriteArrayList<>();

    public IotSwitch(String detailsId, int mode, int relayCount) {
        this.detailsId = detailsId;
        this.mode = mode;
        this.serial = "SN" + detailsId;
        this.deviceName = "dn" + detailsId;
        for (int i = 1; i <= relayCount; i++) {
            relays.put(i, false);
        }
    }

    /** Puts the device on the platform. */
    public IotSwitch plugIn() {
        LinkKit.devices.add(this);
        return this;
    }

    @Override
    public String answer(String topic, String payload) {
        if (!online) {
            return null;
        }
        JsonObject message;
        try {
            message = JsonParser.parseString(payload).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
        if (!message.has("detailsId") || !detailsId.equals(message.get("detailsId").getAsString())) {
            return null;
        }
        heard.add(message);
        int type = message.has("type") ? message.get("type").getAsInt() : -1;
        JsonObject reply = new JsonObject();
        reply.addProperty("detailsId", detailsId);
        reply.addProperty("userId", message.has("userId") ? message.get("userId").getAsString() : "");
        if (type == 9 && message.has("isPush")) {
            push = message.get("isPush").getAsInt();
            type = 7;
        }
        if (type == 10 && message.has("setup") && wifiSetting(message.getAsJsonObject("setup"))) {
            type = 7; // it reports its info as it is now
        }
        if (type == 106 && message.has("hr")) {
            return remotes(message.getAsJsonObject("hr"), reply);
        }
        if (type == 7) {
            reply.addProperty("type", 97);
            reply.addProperty("oC", copyModes); // its copy/IR modes
            reply.addProperty("isPush", push);
            reply.addProperty("version", version);
            reply.addProperty("mode", mode);
            JsonObject wifi = new JsonObject();
            wifi.addProperty("v", wifiVersion);
            wifi.addProperty("ipC", 3); // its addresses can be set (static IP)
            wifi.addProperty("ml", 1); // on MQTT
            wifi.addProperty("wl", 1); // on Wi-Fi
            wifi.addProperty("ip", wIp.get("ip").getAsString());
            wifi.addProperty("ethIp", eIp.get("ip").getAsString());
            wifi.addProperty("ssid", ssid);
            wifi.addProperty("pwd", password);
            wifi.addProperty("rssi", rssi);
            wifi.addProperty("sn", serial);
            wifi.addProperty("dn", deviceName);
            wifi.addProperty("mac", mac);
            wifi.addProperty("lmac", lmac);
            wifi.addProperty("wM", 1); // it can be moved to another network
            wifi.addProperty("ws", 1); // it can scan for networks
            wifi.addProperty("uF", storageUsed);
            wifi.addProperty("tF", storageTotal);
            wifi.addProperty("led", led);
            wifi.addProperty("rst", timeLimit);
            wifi.addProperty("lM", cacheMode);
            reply.add("wifi", wifi);
            JsonObject realy = new JsonObject();
            realy.addProperty("rm", mode);
            realy.addProperty("ac", autoClose);
            realy.addProperty("t", pathTime);
            reply.add("realy", realy);
            motor(reply);
            if (brandType != 0) {
                reply.addProperty("bT", brandType);
            }
            return reply.toString();
        }
        if (type == 3) {
            reply.addProperty("type", 93);
            JsonArray controls = new JsonArray();
            relays.forEach((num, on) -> controls.add(control(num, 0, on ? 2 : 1)));
            reply.add("controls", controls);
            return reply.toString();
        }
        if ((type == 115 || type == 111) && message.has("sh")) {
            JsonObject sh = message.getAsJsonObject("sh");
            String key = (sh.has("cId") ? sh.get("cId").getAsString() : "") + "/" + (sh.has("rcState") ? sh.get("rcState").getAsInt() : 0);
            JsonObject result = new JsonObject();
            JsonObject s = new JsonObject();
            result.add("s", s);
            if (type == 111 && sh.has("btn") && learned.containsKey(key)) {
                learned.put(key, sh.getAsJsonObject("btn").deepCopy());
                s.addProperty("s", 1);
                s.addProperty("mhz", mhz(key));
            } else if (type == 115 && learned.containsKey(key)) {
                reply.addProperty("type", 115);
                result.add("btn", learned.get(key).deepCopy());
                reply.add("sh", result);
                return reply.toString();
            } else {
                s.addProperty("s", 3);
            }
            reply.addProperty("type", 99);
            reply.add("sh", result);
            return reply.toString();
        }
        if ((type == 22 || type == 110) && message.has("sh")) {
            JsonObject sh = message.getAsJsonObject("sh");
            String cId = sh.has("cId") ? sh.get("cId").getAsString() : "";
            JsonObject result = new JsonObject(), s = new JsonObject();
            s.addProperty("s", 1);
            if (type == 22) { // the control is deleted: it forgets what it held for it
                pushes.remove(cId);
                channels.remove(cId);
                brands.remove(cId);
                learned.keySet().removeIf(k -> k.startsWith(cId + "/"));
                s.addProperty("t", 5);
                result.addProperty("cId", cId);
            } else { // the brand taken, reported as a control whose num is the brand
                int brand = sh.has("brandId") ? sh.get("brandId").getAsInt() : 0;
                brands.put(cId, brand);
                JsonArray answered = new JsonArray();
                answered.add(control(brand, 6, 1));
                reply.addProperty("type", 99);
                reply.add("controls", answered);
                return reply.toString();
            }
            result.add("s", s);
            reply.addProperty("type", 99);
            reply.add("sh", result);
            return reply.toString();
        }
        if (message.has("sh")) {
            JsonObject sh = message.getAsJsonObject("sh");
            int num = sh.has("state") ? sh.get("state").getAsInt() : 0;
            int press = sh.has("rcState") ? sh.get("rcState").getAsInt() : 0;
            boolean open = doors.getOrDefault(num, false);
            if (press == 11) {
                open = !open;
                doors.put(num, open);
            }
            reply.addProperty("type", 99);
            JsonObject result = new JsonObject();
            JsonObject s = new JsonObject();
            s.addProperty("s", 1);
            s.addProperty("mhz", mhz((sh.has("cId") ? sh.get("cId").getAsString() : "") + "/" + num));
            result.add("s", s);
            result.addProperty("state", num);
            result.addProperty("m", open ? "open" : "closed");
            reply.add("sh", result);
            return reply.toString();
        }
        if (type == 10 && message.has("setup")) {
            JsonObject setup = message.getAsJsonObject("setup");
            int sType = setup.has("sType") ? setup.get("sType").getAsInt() : 0;
            if (sType == 15 || sType == 16 || sType == 17) {
                if (sType == 17 && setup.has("cId") && setup.has("isPush")) {
                    pushes.put(setup.get("cId").getAsString(), setup.get("isPush").getAsInt());
                }
                if (sType == 16 && setup.has("cId") && setup.has("channel")) {
                    channels.put(setup.get("cId").getAsString(), setup.get("channel").getAsInt());
                }
                JsonArray items = new JsonArray();
                for (JsonElement id : setup.has("cIds") ? setup.getAsJsonArray("cIds") : new JsonArray()) {
                    JsonObject item = new JsonObject();
                    item.addProperty("ID", id.getAsString());
                    item.addProperty("p", pushes.getOrDefault(id.getAsString(), 1));
                    item.addProperty("c", channels.getOrDefault(id.getAsString(), 1));
                    items.add(item);
                }
                JsonObject result = new JsonObject();
                result.addProperty("sType", sType);
                result.add("cIdItems", items);
                reply.addProperty("type", 99);
                reply.add("setup", result);
                return reply.toString();
            }
            JsonObject sent = setup.has("ipItem") ? setup.getAsJsonObject("ipItem") : new JsonObject();
            if (sType == 4 && setup.has("wN")) {
                ssid = setup.get("wN").getAsString();
                password = setup.has("wP") ? setup.get("wP").getAsString() : "";
            } else if ((sType == 5 || sType == 6) && setup.has("rst")) {
                if (sType == 5) autoClose = setup.get("rst").getAsInt();
                else pathTime = setup.get("rst").getAsInt();
            } else if (sType == 24 && sent.has("wIp")) {
                wIp = sent.getAsJsonObject("wIp").deepCopy();
            } else if (sType == 23 && sent.has("eIp")) {
                eIp = sent.getAsJsonObject("eIp").deepCopy();
            } else if (sType != 25) {
                return null;
            }
            JsonObject ipItem = new JsonObject();
            ipItem.add("wIp", wIp.deepCopy());
            ipItem.add("eIp", eIp.deepCopy());
            JsonObject result = new JsonObject();
            result.addProperty("sType", sType);
            result.add("ipItem", ipItem);
            if (sType == 5 || sType == 6) { // the relay time taken
                JsonObject sh = new JsonObject(), s = new JsonObject();
                s.addProperty("s", 1);
                s.addProperty("mhz", mhz);
                sh.add("s", s);
                reply.add("sh", sh);
            }
            reply.addProperty("type", 99);
            reply.add("setup", result);
            return reply.toString();
        }
        if (type == 17) {
            JsonObject ws = new JsonObject();
            JsonArray ls = new JsonArray();
            networks.forEach(ls::add);
            ws.add("ls", ls);
            reply.addProperty("type", 107);
            reply.add("ws", ws);
            return reply.toString();
        }
        if (type == 23) {
            storageUsed = 0;
            JsonObject sh = new JsonObject(), s = new JsonObject();
            s.addProperty("s", 1);
            sh.add("s", s);
            reply.addProperty("type", 99);
            reply.add("sh", sh);
            return reply.toString();
        }
        if (type == 1000 && message.has("mcuOta")) {
            return mcu(message.getAsJsonObject("mcuOta"), reply);
        }
        if (type == 11) {
            JsonObject upgrade = message.has("upgrade") ? message.getAsJsonObject("upgrade") : new JsonObject();
            reply.addProperty("type", 98);
            JsonObject status = new JsonObject();
            if (!upgrade.has("url") || upgrade.get("url").getAsString().isEmpty()) {
                status.addProperty("status", 6);
                reply.add("upgrade", status);
                return reply.toString();
            }
            status.addProperty("status", 1);
            reply.add("upgrade", status);
            LinkKit.deliver(reply.toString());
            wifiVersion = upgrade.get("version").getAsString();
            status.addProperty("status", 5);
            return reply.toString();
        }
        if (type == 1 && message.has("controls") && gateState(message) != 0) {
            JsonObject control = message.getAsJsonArray("controls").get(0).getAsJsonObject();
            int state = gateState(message);
            String keyNum = control.has("keyNum") ? control.get("keyNum").getAsString() : null;
            int keyType = control.has("keyType") ? control.get("keyType").getAsInt() : 1;
            boolean done = true;
            if (state == 5) {
                keyNum = nearbyRemote;
                done = keyNum != null;
                if (done) {
                    keys.put(keyNum, keyType);
                }
            } else if (state == 9) {
                done = keyNum != null && keys.remove(keyNum) != null;
            } else if (state == 7) {
                keys.clear();
            }
            JsonObject out = control(control.has("num") ? control.get("num").getAsInt() : 0, state, done ? 1 : 2);
            if (keyNum != null) {
                out.addProperty("keyNum", keyNum);
                out.addProperty("keyType", keyType);
            }
            JsonArray answered = new JsonArray();
            answered.add(out);
            reply.addProperty("type", 99);
            reply.add("controls", answered);
            return reply.toString();
        }
        if (type == 1 && message.has("controls")) {
            JsonArray answered = new JsonArray();
            for (JsonElement element : message.getAsJsonArray("controls")) {
                JsonObject control = element.getAsJsonObject();
                int num = control.has("num") ? control.get("num").getAsInt() : 0;
                int state = control.has("state") ? control.get("state").getAsInt() : 0;
                if ((state == 2 || state == 3 || state == 4) && !copied.contains(num)) {
                    reply.addProperty("type", 96);
                    reply.addProperty("e", 1);
                    reply.addProperty("em", "The button has not been copied");
                    return reply.toString();
                }
                if (motor != 0 && (state == 11 || state == 12)) { // one button steps its motor: open, stop, close, stop
                    motor = motor == 2 ? 1 : motor == 1 ? 3 : motor == 3 ? (opened ? 2 : 1) : motor;
                    opened = motor == 1 || (opened && motor == 3);
                }
                boolean on = relays.getOrDefault(num, false);
                if (state == 11) {
                    on = !on;
                } else if (state == 12) {
                    on = true;
                } else if (state == 13) {
                    on = false;
                }
                relays.put(num, on);
                JsonObject out = control(num, state, mode == 2 ? (on ? 2 : 1) : 1);
                if (control.has("inType")) {
                    out.add("inType", control.get("inType"));
                }
                answered.add(out);
            }
            reply.addProperty("type", 1);
            reply.add("controls", answered);
            motor(reply);
            return reply.toString();
        }
        return null;
    }

    /** The frequency of a control ("control id/button number"): the one learned for it, else its radio's. */
    private double mhz(String key) {
        JsonObject btn = learned.get(key);
        return btn != null && btn.has("f") ? btn.get("f").getAsDouble() : mhz;
    }

    /** Adds its motor's state to a report, on a motor board. */
    private void motor(JsonObject reply) {
        if (motor != 0) {
            JsonObject m = new JsonObject();
            m.addProperty("s", motor);
            reply.add("motor", m);
        }
    }

    /** A learned key used at the gate: it reports type 65 with the keyNum (false when it never learned it or is off). */
    public boolean keyUsed(String keyNum) {
        if (!online || !keys.containsKey(keyNum)) {
            return false;
        }
        JsonObject report = new JsonObject();
        report.addProperty("detailsId", detailsId);
        report.addProperty("userId", heard.isEmpty() || !heard.get(heard.size() - 1).has("userId") ? "" : heard.get(heard.size() - 1).get("userId").getAsString());
        report.addProperty("type", 65);
        report.addProperty("keyNum", keyNum);
        LinkKit.deliver(report.toString());
        return true;
    }

    private String mcu(JsonObject ota, JsonObject reply) {
        int status = ota.has("status") ? ota.get("status").getAsInt() : 0;
        JsonObject out = new JsonObject();
        reply.addProperty("type", 1000);
        reply.add("mcuOta", out);
        if (status == 26) {
            mcuFiles.remove(ota.has("n") ? ota.get("n").getAsString() : "");
        } else if (status == 24) {
            mcuFiles.clear();
        }
        if (status == 23) {
            out.addProperty("status", 11); // the MCU restarted
        } else if (status == 25 || status == 26 || status == 24) {
            JsonArray files = new JsonArray();
            long used = 0;
            for (Map.Entry<String, Long> f : mcuFiles.entrySet()) {
                JsonObject file = new JsonObject();
                file.addProperty("n", f.getKey());
                file.addProperty("s", f.getValue());
                files.add(file);
                used += f.getValue();
            }
            out.addProperty("status", 15);
            out.add("files", files);
            out.addProperty("uB", used);
            out.addProperty("tB", mcuSpace);
        } else if (status == 21) {
            String url = ota.has("url") ? ota.get("url").getAsString() : "";
            if (url.isEmpty()) {
                out.addProperty("status", -6);
                return reply.toString();
            }
            out.addProperty("status", 1);
            LinkKit.deliver(reply.toString());
            mcuFiles.put(url.substring(url.lastIndexOf('/') + 1), ota.has("fileSize") ? ota.get("fileSize").getAsLong() : 0);
            out.addProperty("status", 2);
        } else if (status == 22) {
            String name = ota.has("n") ? ota.get("n").getAsString() : "";
            if (!mcuFiles.containsKey(name)) {
                out.addProperty("status", -6);
                return reply.toString();
            }
            out.addProperty("status", 4);
            LinkKit.deliver(reply.toString());
            mcuVersion = name.endsWith(".bin") ? name.substring(0, name.length() - 4) : name;
            out.addProperty("status", 5);
        } else {
            return null;
        }
        return reply.toString();
    }

    /** Takes a setting of its Wi-Fi module (sType 29 LED state, 3 time limit rst, 7/8/9 keep / clear /
     * default cache, 28 addresses back to those its network gives); false for another sType. */
    private boolean wifiSetting(JsonObject setup) {
        int sType = setup.has("sType") ? setup.get("sType").getAsInt() : 0;
        if (sType == 29 && setup.has("state")) {
            led = setup.get("state").getAsInt();
        } else if (sType == 3 && setup.has("rst")) {
            timeLimit = setup.get("rst").getAsLong();
        } else if (sType >= 7 && sType <= 9) {
            cacheMode = 9 - sType;
        } else if (sType == 28) {
            wIp = address(1, "192.168.1.23");
            eIp = address(2, "192.168.1.24");
        } else {
            return false;
        }
        return true;
    }

    private static JsonObject network(String ssid, int encryption, int rssi) {
        JsonObject n = new JsonObject();
        n.addProperty("s", ssid);
        n.addProperty("e", encryption);
        n.addProperty("r", rssi);
        return n;
    }

    /** A radio remote: its serial number, the code it sends, its type and key. */
    public static JsonObject remote(int sn, int code, int type, String key) {
        JsonObject remote = new JsonObject();
        remote.addProperty("sn", sn);
        remote.addProperty("v", code);
        remote.addProperty("sM", type);
        remote.addProperty("btn", key);
        return remote;
    }

    private String remotes(JsonObject hr, JsonObject reply) {
        int hrType = hr.has("type") ? hr.get("type").getAsInt() : 0;
        JsonObject result = new JsonObject();
        result.addProperty("type", hrType);
        if (hrType == 1) {
            int page = Math.max(1, hr.has("page") ? hr.get("page").getAsInt() : 1);
            int size = Math.max(1, hr.has("pageSize") ? hr.get("pageSize").getAsInt() : 10);
            JsonArray vs = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(remotes.size(), page * size); i++) {
                vs.add(remotes.get(i).deepCopy());
            }
            result.addProperty("page", page);
            result.addProperty("isMore", remotes.size() > page * size);
            result.add("vs", vs);
        } else if (hrType == 2) {
            int rid = hr.has("rid") ? hr.get("rid").getAsInt() : 0;
            remotes.removeIf(r -> r.get("rid").getAsInt() == rid);
        } else if (hrType == 3) {
            remotes.clear();
        } else if (hrType == 4 && remoteNearby != null && hr.has("ri")) {
            JsonObject learned = remoteNearby.deepCopy();
            learned.addProperty("rid", nextRid++);
            learned.addProperty("RI", hr.get("ri").getAsInt());
            remotes.add(learned);
        } else {
            return null;
        }
        reply.addProperty("type", 106);
        reply.add("hr", result);
        return reply.toString();
    }

    /** The gate-key state (5, 7, 8, 9) of a button message's first control, else 0. */
    private static int gateState(JsonObject message) {
        JsonArray controls = message.getAsJsonArray("controls");
        if (controls.size() == 0 || !controls.get(0).getAsJsonObject().has("state")) {
            return 0;
        }
        int state = controls.get(0).getAsJsonObject().get("state").getAsInt();
        return state == 5 || state == 7 || state == 8 || state == 9 ? state : 0;
    }

    private static JsonObject address(int type, String ip) {
        JsonObject a = new JsonObject();
        a.addProperty("type", type);
        a.addProperty("ip", ip);
        a.addProperty("mask", "255.255.255.0");
        a.addProperty("gateway", "192.168.1.1");
        a.addProperty("dns1", "192.168.1.1");
        a.addProperty("dns2", "8.8.8.8");
        a.addProperty("dhcpen", 0);
        return a;
    }

    private static JsonObject control(int num, int state, int type) {
        JsonObject control = new JsonObject();
        control.addProperty("num", num);
        control.addProperty("state", state);
        control.addProperty("type", type);
        return control;
    }
}
