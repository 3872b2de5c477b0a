/*
 * Parses JSON with Gson into a response holding an int code, a message and a DeviceListResponse
 * payload. The keyed variants first read one named field from the top-level object with org.json
 * and parse that field's text. On JSONException they print the stack trace and return null for one
 * object or an empty list for many.
 */
package com.alrelix.iotandroid.bean.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceListShowResponse {


    public static DeviceListShowResponse objectFromData(String str) {

        return new Gson().fromJson(str, DeviceListShowResponse.class);
    }

    /**
     * A str that is not a JSON object, or that has no member named key, throws JSONException here,
     * so the result is null.
     */
    public static DeviceListShowResponse objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), DeviceListShowResponse.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<DeviceListShowResponse> arrayDeviceListShowResponseFromData(String str) {

        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // DeviceListShowResponse elements rather than untyped maps.
        Type listType = new TypeToken<ArrayList<DeviceListShowResponse>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<DeviceListShowResponse> arrayDeviceListShowResponseFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<DeviceListShowResponse>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A failed keyed list parse yields an empty mutable list instead of null, so callers can
        // iterate without a null check.
        return new ArrayList<DeviceListShowResponse>();
    }

    private int code;
    private String msg;
    private DeviceListResponse data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DeviceListResponse getData() {
        return data;
    }

    public void setData(DeviceListResponse data) {
        this.data = data;
    }

}
