// Stand-in for Mob SMSSDK (cn.smssdk), not served; no SMS cloud here: records the code requests and answers them as the SDK does offline.
package cn.smssdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each code request is kept in {@link #requests}. The SMS service cannot be reached here, so the
 * registered handlers get afterEvent(event, RESULT_ERROR, Throwable) whose message is the SDK's
 * JSON error form {"status":..,"detail":..}.
 */
public class SMSSDK {
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int EVENT_GET_VOICE_VERIFICATION_CODE = 8;

    /** One code request: the template (null for a voice code), the country code and the phone. */
    public static class Request {
        public final String tempCode;
        public final String country;
        public final String phone;
        public final boolean voice;

        Request(String tempCode, String country, String phone, boolean voice) {
            this.tempCode = tempCode;
            this.country = country;
            this.phone = phone;
            this.voice = voice;
        }

        @Override
        public String toString() {
            return (voice ? "voice " : "sms ") + "+" + country + " " + phone;
        }
    }

    public static final List<Request> requests = Collections.synchronizedList(new ArrayList<>());

    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();

    public static void registerEventHandler(EventHandler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getVerificationCode(String tempCode, String country, String phone) {
        requests.add(new Request(tempCode, country, phone, false));
        answer(EVENT_GET_VERIFICATION_CODE);
    }

    public static void getVoiceVerifyCode(String country, String phone) {
        requests.add(new Request(null, country, phone, true));
        answer(EVENT_GET_VOICE_VERIFICATION_CODE);
    }

    private static void answer(int event) {
        Throwable error = new Throwable("{\"status\":0,\"detail\":\"network unavailable: the SMS service cannot be reached\"}");
        for (EventHandler handler : handlers) {
            handler.afterEvent(event, RESULT_ERROR, error);
        }
    }
}
