package com.alrelix.iotandroid.bean.domain.event;

/**
 * Carries a JSON command text to be sent to a camera over P2P.
 */
public class P2PSendJsonEvent {
    String json;

    public P2PSendJsonEvent(String json) {
        this.json = json;
    }

    public static P2PSendJsonEvent getInstance(String json) {
        return new P2PSendJsonEvent(json);
    }

    public String getJson() {
        return json;
    }
}
