/*
 * Holds a Wi-Fi remote-control message: detailsId, userId, type and a WifiRemoteControl payload,
 * plus check strings made in the constructor.
 */
package com.alrelix.iotandroid.bean.domain.control;

import com.alrelix.iotandroid.utils.MD5Utils;

/**
 * @ClassName: WiFiRemoteMessage
 * @Description: WiFi遥控器消息
 */
public class WiFiRemoteMessage {
    int sM;
    String detailsId, userId;
    int type;
    WifiRemoteControl hr;
    String time, verify, v;

    public WifiRemoteControl getHr() {
        return hr;
    }

    public void setHr(WifiRemoteControl hr) {
        this.hr = hr;
    }

    public int getsM() {
        return sM;
    }

    public void setsM(int sM) {
        this.sM = sM;
    }

    public WiFiRemoteMessage(String detailsId, String userId, int type, WifiRemoteControl hr) {
        this.detailsId = detailsId;
        this.userId = userId;
        this.type = type;
        this.hr = hr;
        // Only a detailsId of 19 or more characters gets time (seconds, as text) and the two check
        // strings. v also appends userId before hashing, so it changes with the user while verify
        // does not.
        if (detailsId.length() >= 18 + 1) {//身份证的长度大于18位可以进行校验
            time = ""+System.currentTimeMillis() / 1000;
            verify = MD5Utils.encode(detailsId.substring(0, 8) + time + detailsId.substring(8, detailsId.length())).substring(8, 16);
            v = MD5Utils.encode(detailsId.substring(0, 8) + time + detailsId.substring(8, detailsId.length())+userId).substring(8, 16);
        }
    }

    public WiFiRemoteMessage() {
    }
}
