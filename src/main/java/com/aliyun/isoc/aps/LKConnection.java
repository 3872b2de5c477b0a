/*
 * Connects the DAS client code to a LinkKit MQTT channel. Building a connection registers one
 * static push listener with the LinkKit singleton. That listener accepts only topics of the form
 * /sys/…/…/security/downstream and passes their raw payload bytes to the DASClient singleton.
 * subscribe and publish send requests through the LinkKit instance given to the constructor, both
 * at QoS 0, and their outcomes arrive later through listener callbacks that only log. Every log
 * call is gated by DASLogger's enabled flag.
 */
package com.aliyun.isoc.aps;

import android.util.Log;

import com.aliyun.alink.linkkit.api.ILinkKit;
import com.aliyun.alink.linkkit.api.LinkKit;
import com.aliyun.alink.linksdk.cmp.connect.channel.MqttPublishRequest;
import com.aliyun.alink.linksdk.cmp.connect.channel.MqttRrpcRegisterRequest;
import com.aliyun.alink.linksdk.cmp.connect.channel.MqttSubscribeRequest;
import com.aliyun.alink.linksdk.cmp.core.base.AMessage;
import com.aliyun.alink.linksdk.cmp.core.base.ARequest;
import com.aliyun.alink.linksdk.cmp.core.base.AResponse;
import com.aliyun.alink.linksdk.cmp.core.base.ConnectState;
import com.aliyun.alink.linksdk.cmp.core.listener.IConnectNotifyListener;
import com.aliyun.alink.linksdk.cmp.core.listener.IConnectSendListener;
import com.aliyun.alink.linksdk.cmp.core.listener.IConnectSubscribeListener;
import com.aliyun.alink.linksdk.tools.AError;
import com.aliyun.alink.linksdk.tools.log.IDGenerater;

public class LKConnection implements DASConnection {
    private static String TAG = "LKConnection";

    /**
     * Cleared at the start of subscribe and then set by that call's success or failure callback.
     */
    boolean subscribeRet = false;
    /**
     * QoS 0 is used for both subscribe and publish, which in MQTT means at-most-once delivery with
     * no acknowledgement.
     */
    int mDefaultQoS = 0;
    /**
     * subscribe and publish go through this instance, but the push listener is registered on
     * LinkKit.getInstance() instead.
     */
    ILinkKit mLinkkitInstance;
    DASConnectionClient mClient;

    /**
     * Static, so every LKConnection shares this one listener object. It touches no instance fields
     * and reaches the rest of the program only through the DASClient singleton.
     */
    private static IConnectNotifyListener mNotifyListener = new IConnectNotifyListener() {

        @Override
        public void onNotify(String connectId, String topic, AMessage aMessage) {
            String strData = "";
            // The payload must be a byte array, or the cast throws ClassCastException.
            byte[] data = (byte[]) aMessage.getData();
            for (int i = 0; i < data.length; i++) {
                strData += String.format("%02X, ", data[i]);

            }
            if (isDebugEnabled()) {
                Log.i(TAG, "onNotify() called with: connectId = [" + connectId + "], topic = [" + topic + "], aMessage = [" + data + "]");
            }
            // The whole payload goes to the DASClient singleton, not to the mClient of any
            // connection.
            DASClient.getInstance().onMessage(data);
        }

        @Override
        public boolean shouldHandle(String connectId, String s) {
            if (isDebugEnabled()) {
                Log.i(TAG, "shouldHandle() called with: connectId = [" + connectId + "], topic = [" + s + "]");
            }
            // String.matches must match the whole topic, and \S also matches '/'. So
            // "/sys/pk/dn/security/downstream" is accepted and so is a topic with extra segments
            // before "security", while "/sys/pk/dn/security/upstream" is rejected.
            if (s.matches("/sys/\\S+/\\S+/security/downstream")) {
                return true;
            }
            return false;
        }

        @Override
        public void onConnectStateChange(String connectId, ConnectState connectState) {
            if (isDebugEnabled()) {
                Log.i(TAG, "onConnectStateChange() called with: connectId = [" + connectId + "], connectState = [" + connectState + "]");
            }
        }
    };

    /**
     * Registers the push listener at once through init, so messages may arrive as soon as the
     * constructor returns.
     */
    public LKConnection(ILinkKit linkkit, DASConnectionClient client) {
        mLinkkitInstance = linkkit;
        mClient = client;

        init();
    }


    public void addClient(DASConnectionClient client) {

    }

    private boolean init() {
        initMQTT();

        return true;
    }

    public boolean deinit() {

        return true;
    }

    public boolean subscribe(String topic, DASConnectionClient client) {
        // Reset here so an earlier call's success cannot carry over into this call's result.
        subscribeRet = false;
        MqttSubscribeRequest aRequest = new MqttSubscribeRequest();
        aRequest.isSubscribe = true;
        aRequest.topic = topic;
        aRequest.qos = mDefaultQoS;
        if (isDebugEnabled()) {
            Log.i(TAG, "subscribe with topic : " + topic);
        }

        // The listener only records the outcome in subscribeRet and logs it; nothing is retried.
        mLinkkitInstance.subscribe(aRequest, new IConnectSubscribeListener() {

            @Override
            public void onSuccess() {
                if (isDebugEnabled()) {
                    Log.i(TAG, "subscribe success ");
                }
                subscribeRet = true;
            }

            @Override
            public void onFailure(AError aError) {
                if (isDebugEnabled()) {
                    Log.i(TAG, "subscribe failure "
                            + (aError == null ? "" : ("error : " + aError.getCode() + ", error_msg : " + aError.getMsg())));
                }
                subscribeRet = false;
            }
        });

        return subscribeRet;
    }

    /**
     * Sends one MQTT message with the raw bytes as payload, at QoS 0, under a fresh message id.
     */
    public boolean publish(String topic, byte[] msg) {

        MqttPublishRequest aRequest = new MqttPublishRequest();
        aRequest.qos = mDefaultQoS;
        aRequest.isRPC = false;

        aRequest.topic = topic;
        // Each publish takes a new id from IDGenerater, converted to a decimal string.
        aRequest.msgId = String.valueOf(IDGenerater.generateId());
        aRequest.payloadObj = msg;
        mLinkkitInstance.publish(aRequest, new IConnectSendListener() {
            @Override
            public void onResponse(ARequest aRequest, AResponse aResponse) {
                if (isDebugEnabled()) {
                    Log.i(TAG, "publish : onResponse() called with: req = [" + aRequest + "], resp = [" + (aResponse == null ? null : aResponse.data) + "]");

                }

                if (aRequest instanceof MqttPublishRequest) {
                    if (isDebugEnabled()) {
                        Log.i(TAG, "publish : onResponse() : MqttPublishRequest");
                    }
                    MqttPublishRequest req = (MqttPublishRequest) aRequest;
                    if (req.topic != null && req.topic.contains("thing/reset")) {
                    }
                } else if (aRequest instanceof MqttRrpcRegisterRequest) {
                    if (isDebugEnabled()) {
                        Log.i(TAG, "publish : onResponse() : MqttRrpcRegisterRequest");
                    }
                } else if (aRequest instanceof MqttSubscribeRequest) {
                    if (isDebugEnabled()) {
                        Log.i(TAG, "publish : onResponse() : MqttSubscribeRequest");
                    }
                }
            }

            @Override
            public void onFailure(ARequest aRequest, AError aError) {
                if (isDebugEnabled()) {
                    Log.i(TAG, "onFailure() called with: req = [" + aRequest + "], aError = [" + aError + "]");
                }

                if (aRequest instanceof MqttPublishRequest) {
                    if (isDebugEnabled()) {
                        Log.i(TAG, "publish : onFailure : MqttPublishRequest");
                    }
                    MqttPublishRequest req = (MqttPublishRequest) aRequest;
                    if (req.topic != null && req.topic.contains("thing/reset")) {
                    }
                } else if (aRequest instanceof MqttRrpcRegisterRequest) {
                    if (isDebugEnabled()) {
                        Log.i(TAG, "publish : onFailure : MqttRrpcRegisterRequest");
                    }
                } else if (aRequest instanceof MqttSubscribeRequest) {
                    if (isDebugEnabled()) {
                        Log.i(TAG, "publish : onFailure : MqttSubscribeRequest");
                    }
                }
            }
        });

        // Returns as soon as the request is handed to LinkKit, so true says nothing about
        // delivery.
        return true;
    }

    private void initMQTT() {
        if (isDebugEnabled()) {
            Log.i(TAG, "register MQTT listener");
        }
        // Registering again on a later construction passes the same static listener object.
        LinkKit.getInstance().registerOnPushListener(mNotifyListener);
    }

    /**
     * Read on every call, so switching DASLogger takes effect at once for all logging in this
     * class.
     */
    private static boolean isDebugEnabled() {
        return DASLogger.getEnabled();
    }

    private void onMQTTMessage() {

    }
}
