/*
 * Holds one camera's Wi-Fi settings in public, mutable fields, filled once from the eighteen
 * positional arguments of the constructor or getInstance. The values are stored exactly as passed,
 * with no check or conversion, so a reader gets back what the caller gave.
 */
package com.alrelix.iotandroid.bean.domain.event;

/**
 * The Wi-Fi settings a camera reports. The arguments follow the order of
 * NativeCaller.PPPPWifiSetting.
 */
public class WifICallBackParamsEvent {
    /**
     * did comes first in both argument lists; the rest follow the declared field order.
     */
    public String did;
    public int enable;
    public String ssid;
    public int channel;
    public int mode;
    public int authtype;
    public int encryp;
    public int keyformat;
    public int defkey;
    /**
     * The four key strings pair by number with key1_bits to key4_bits below.
     */
    public String key1;
    public String key2;
    public String key3;
    public String key4;
    public int key1_bits;
    public int key2_bits;
    public int key3_bits;
    public int key4_bits;
    public String wpa_psk;

    /**
     * Forwards all eighteen arguments unchanged. Many neighbours share a type, so swapping two
     * ints or two strings still compiles and silently puts a setting in the wrong field.
     */
    public static WifICallBackParamsEvent getInstance(String did, int enable, String ssid, int channel, int mode, int authtype, int encryp, int keyformat, int defkey, String key1, String key2, String key3, String key4, int key1_bits, int key2_bits, int key3_bits, int key4_bits, String wpa_psk) {
        return new WifICallBackParamsEvent(did, enable, ssid, channel, mode, authtype, encryp, keyformat, defkey, key1, key2, key3, key4, key1_bits, key2_bits, key3_bits, key4_bits, wpa_psk);
    }

    public WifICallBackParamsEvent(String did, int enable, String ssid, int channel, int mode, int authtype, int encryp, int keyformat, int defkey, String key1, String key2, String key3, String key4, int key1_bits, int key2_bits, int key3_bits, int key4_bits, String wpa_psk) {
        this.did = did;
        this.enable = enable;
        this.ssid = ssid;
        this.channel = channel;
        this.mode = mode;
        this.authtype = authtype;
        this.encryp = encryp;
        this.keyformat = keyformat;
        this.defkey = defkey;
        this.key1 = key1;
        this.key2 = key2;
        this.key3 = key3;
        this.key4 = key4;
        this.key1_bits = key1_bits;
        this.key2_bits = key2_bits;
        this.key3_bits = key3_bits;
        this.key4_bits = key4_bits;
        this.wpa_psk = wpa_psk;
    }
}
