// Stand-in for a Bluetooth switch / relay controller (its firmware is not here): a FastBle
// device in range (BleManager.inRange) that reads what the app writes and answers with the JSON
// reports the app reads (AliControlsBean), each ended by a zero byte, computed from the request
// and its own state.
package iot;

import com.clj.fastble.BleManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * It advertises under its serial number. It answers:
 * <ul>
 * <li>a JSON request of type 7 (info query) with a type 97 report (version, mode, its module's
 *     version in wifi.v, push setting isPush 2 on, 1 off); the request's userId becomes the user its
 *     reports name;</li>
 * <li>type 9 (push setting, isPush) takes the setting and reports its info (type 97) as it is now;</li>
 * <li>a control frame (BlueteoothSend JSON: head tag 0001, body ending with number, state, control
 *     type, door type and the 8-byte signature) for a press: state 11 toggles the relay of that
 *     number, 12 switches it on, 13 off. It reports type 1 with the number, the state and as
 *     control type the relay's state (2 on, 1 off).</li>
 * <li>a press as the app publishes it to the cloud (type 1 with controls: num, state), written to it
 *     when a Wi-Fi + Bluetooth switch is used over Bluetooth: the same as a control frame.</li>
 * <li>a capture request (type 109, DeviceScanInfoActivity) with a type 109 report of what its
 *     receiver heard (see capture).</li>
 * </ul>
 */
public class BleSwitch {
    public final String serialNum;
    public final String mac;
    public final String detailsId;
    /** Its firmware version, which its info report (type 97) gives. */
    public volatile String version = "1.0.2";
    /** Its Bluetooth module's version (wifi.v) and its notifications (isPush): 2 on, 1 off. */
    public volatile String moduleVersion = "1.1.3";
    public volatile int push = 1;
    public final Map<Integer, Boolean> relays = new ConcurrentHashMap<>();
    /** The number of each button pressed, in order. */
    public final List<Integer> pressed = new CopyOnWriteArrayList<>();
    private volatile String userId = "";

    /** A device bound (at provisioning) to the user of that IoT account name, whom its reports name. */
    public BleSwitch(String serialNum, String mac, String detailsId, String userId) {
        this.serialNum = serialNum;
        this.mac = mac;
        this.detailsId = detailsId;
        this.userId = userId;
    }

    /** Puts the device in range. */
    public BleSwitch inRange() {
        BleManager.bluetoothOn = true;
        BleManager.inRange = new BleManager.Peripheral(serialNum, mac, this::answer);
        return this;
    }

    /** What it answers to the bytes written to it. */
    public byte[] answer(byte[] written) {
        JsonObject message;
        try {
            message = JsonParser.parseString(new String(written, StandardCharsets.UTF_8).trim()).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("detailsId", detailsId);
        if (message.has("type") && message.get("type").getAsInt() == 9 && message.has("isPush")) {
            push = message.get("isPush").getAsInt();
            message.addProperty("type", 7);
        }
        if (message.has("type") && message.get("type").getAsInt() == 7) {
            if (message.has("userId")) {
                userId = message.get("userId").getAsString();
            }
            reply.addProperty("userId", userId);
            reply.addProperty("type", 97);
            reply.addProperty("version", version);
            reply.addProperty("mode", 2);
            reply.addProperty("isPush", push);
            JsonObject wifi = new JsonObject();
            wifi.addProperty("v", moduleVersion);
            reply.add("wifi", wifi);
            return frame(reply);
        }
        if (message.has("type") && message.get("type").getAsInt() == 109 && message.has("da")) {
            return frame(capture(message.getAsJsonObject("da"), reply));
        }
        if (message.has("type") && message.get("type").getAsInt() == 1 && message.has("controls")) {
            JsonObject control = message.getAsJsonArray("controls").get(0).getAsJsonObject();
            return press(control.get("num").getAsInt(), control.get("state").getAsInt(), reply);
        }
        if (!message.has("head") || !message.has("body") || !message.get("head").getAsString().startsWith("555555550001")) {
            return null;
        }
        String body = message.get("body").getAsString();
        int end = body.length() - 16;
        return press(Integer.parseInt(body.substring(end - 16, end - 12), 16), Integer.parseInt(body.substring(end - 12, end - 8), 16), reply);
    }

    /** Presses the button of that number (state 11 toggle, 12 on, 13 off) and reports it, type 1. */
    private byte[] press(int num, int state, JsonObject reply) {
        pressed.add(num);
        boolean on = relays.getOrDefault(num, false);
        on = state == 11 ? !on : state == 12 || (state != 13 && on);
        relays.put(num, on);
        reply.addProperty("userId", userId);
        reply.addProperty("type", 1);
        JsonArray controls = new JsonArray();
        JsonObject control = new JsonObject();
        control.addProperty("num", num);
        control.addProperty("state", state);
        control.addProperty("type", on ? 2 : 1);
        controls.add(control);
        reply.add("controls", controls);
        return frame(reply);
    }

    /** The remote the receiver last heard: its frequency (MHz), modulation (1 ASK, 2 FSK) and code. */
    public double heardFreq = 433.92;
    public int heardModulation = 1;
    public final List<Integer> heardCode = new CopyOnWriteArrayList<>(List.of(170, 85, 204, 51));
    /** The da blocks of the capture requests (type 109), in order. */
    public final List<JsonObject> captures = new CopyOnWriteArrayList<>();

    /** A capture request (type 109, da.daType): 1 finds the frequency of what it hears, 2 reads
     * the code at the frequency and modulation asked for (nothing when they are not the remote's). */
    private JsonObject capture(JsonObject da, JsonObject reply) {
        captures.add(da);
        int daType = da.has("daType") ? da.get("daType").getAsInt() : 0;
        double freq = heardFreq;
        int modulation = heardModulation;
        JsonObject out = new JsonObject();
        if (daType == 2 && da.has("freq") && da.has("modulation")) {
            freq = Double.parseDouble(da.get("freq").getAsString());
            modulation = da.get("modulation").getAsInt();
        }
        out.addProperty("daType", daType == 1 ? 1 : 2);
        out.addProperty("freq", freq);
        out.addProperty("modulation", modulation);
        if (daType == 1) {
            out.addProperty("info", freq + " MHz " + (modulation == 2 ? "FSK" : "ASK"));
        } else {
            JsonArray data = new JsonArray();
            if (freq == heardFreq && modulation == heardModulation) {
                heardCode.forEach(data::add);
            }
            out.add("data", data);
        }
        reply.addProperty("userId", userId);
        reply.addProperty("type", 109);
        reply.add("da", out);
        return reply;
    }

    private static byte[] frame(JsonObject reply) {
        byte[] text = reply.toString().getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[text.length + 1];
        System.arraycopy(text, 0, out, 0, text.length);
        return out;
    }
}
