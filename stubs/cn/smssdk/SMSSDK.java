// Stand-in for Mob SMSSDK (cn.smssdk), not served; no SMS cloud here: it issues the code itself, records each request with the code sent, and checks codes for the backend as the SMS service's verification API does.
package cn.smssdk;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each code request is kept in {@link #requests} with the code "sent" to the phone; the registered
 * handlers get afterEvent(event, RESULT_COMPLETE, false) as the SDK reports a sent code. The
 * app's backend checks a code the user typed with {@link #verify}: the last code issued for that
 * country and phone, once.
 */
public class SMSSDK {
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int EVENT_GET_VOICE_VERIFICATION_CODE = 8;

    /** One code request: the template (null for a voice code), the country code, the phone and the code sent. */
    public static class Request {
        public final String tempCode;
        public final String country;
        public final String phone;
        public final boolean voice;
        public final String code;
        volatile boolean used;

        Request(String tempCode, String country, String phone, boolean voice, String code) {
            this.tempCode = tempCode;
            this.country = country;
            this.phone = phone;
            this.voice = voice;
            this.code = code;
        }

        @Override
        public String toString() {
            return (voice ? "voice " : "sms ") + "+" + country + " " + phone;
        }
    }

    public static final List<Request> requests = Collections.synchronizedList(new ArrayList<>());

    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    public static void registerEventHandler(EventHandler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getVerificationCode(String tempCode, String country, String phone) {
        issue(new Request(tempCode, country, phone, false, newCode()), EVENT_GET_VERIFICATION_CODE);
    }

    public static void getVoiceVerifyCode(String country, String phone) {
        issue(new Request(null, country, phone, true, newCode()), EVENT_GET_VOICE_VERIFICATION_CODE);
    }

    /** The service's check of a typed code: true for the last unused code sent to +country phone. */
    public static boolean verify(String country, String phone, String code) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                Request request = requests.get(i);
                if (request.country.equals(country) && request.phone.equals(phone)) {
                    if (request.used || !request.code.equals(code)) {
                        return false;
                    }
                    request.used = true;
                    return true;
                }
            }
        }
        return false;
    }

    private static String newCode() {
        return String.format("%04d", RANDOM.nextInt(10000));
    }

    private static void issue(Request request, int event) {
        requests.add(request);
        for (EventHandler handler : handlers) {
            handler.afterEvent(event, RESULT_COMPLETE, false);
        }
    }
}
