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
 * <li>type 7 (info query) with a type 97 report: version, mode, Wi-Fi module version;</li>
 * <li>type 3 (relay query) with a type 93 report: each relay's state as control type (2 on, 1 off);</li>
 * <li>type 1 with controls (a button press): state 11 (short press) toggles the relay of that
 *     number, 12 (hold) switches it on and 13 (release) off; other states (copy, AMC, seed code)
 *     leave it. It reports type 1 with the control's number and state, and as control type the
 *     relay's state in relay mode (2) or 1 (done) otherwise;</li>
 * <li>type 1 or 20 with an "sh" body (a smart-home door button): a press (11) opens a closed door and
 *     closes an open one; it reports type 99 with sh.s.s 1 (success), the button number in sh.state
 *     and the door's new state in sh.m ("open" / "closed").</li>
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
    /** Every message it heard, as parsed JSON. */
    public final List<JsonObject> heard = new CopyOnWriteArrayList<>();

    public IotSwitch(String detailsId, int mode, int relayCount) {
        this.detailsId = detailsId;
        this.mode = mode;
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
        if (type == 7) {
            reply.addProperty("type", 97);
            reply.addProperty("version", version);
            reply.addProperty("mode", mode);
            JsonObject wifi = new JsonObject();
            wifi.addProperty("v", wifiVersion);
            reply.add("wifi", wifi);
            return reply.toString();
        }
        if (type == 3) {
            reply.addProperty("type", 93);
            JsonArray controls = new JsonArray();
            relays.forEach((num, on) -> controls.add(control(num, 0, on ? 2 : 1)));
            reply.add("controls", controls);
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
            result.add("s", s);
            result.addProperty("state", num);
            result.addProperty("m", open ? "open" : "closed");
            reply.add("sh", result);
            return reply.toString();
        }
        if (type == 1 && message.has("controls")) {
            JsonArray answered = new JsonArray();
            for (JsonElement element : message.getAsJsonArray("controls")) {
                JsonObject control = element.getAsJsonObject();
                int num = control.has("num") ? control.get("num").getAsInt() : 0;
                int state = control.has("state") ? control.get("state").getAsInt() : 0;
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
            return reply.toString();
        }
        return null;
    }

    private static JsonObject control(int num, int state, int type) {
        JsonObject control = new JsonObject();
        control.addProperty("num", num);
        control.addProperty("state", state);
        control.addProperty("type", type);
        return control;
    }
}
