/*
 * Maps one OAuth authorization record from a JSON response onto plain fields through Gson, which
 * matches JSON keys to field names. The static factories either parse the whole string or first
 * pull out the value under a named key with org.json and then hand that text to Gson.
 * Single-object and list forms are provided, and they differ in what they return when the outer
 * JSON cannot be read.
 */
package com.alrelix.iotandroid.bean.response.Oauth;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OauthResopense {

    private long id;
    private long userId;
    private String account;
    private String password;
    private String createTime;
    private String updateTime;
    private int platformType;
    private int type;
    /**
     * Fields typed Object take whatever JSON value arrives, so Gson may fill them with a String, a
     * Double, a map, a list or null, and callers must check the type before casting.
     */
    private Object deviceId;
    private Object detailsId;
    private int authState;
    private Object note;
    /**
     * Kept as a long so that epoch-style numeric values fit, which an int would overflow.
     */
    private long expirationTime;

    public static OauthResopense objectFromData(String str) {

        return new Gson().fromJson(str, OauthResopense.class);
    }

    /**
     * getString on a nested object or array returns its JSON text, which is why it can be passed
     * straight to Gson. A malformed outer document or a missing key raises JSONException, which is
     * printed, and the method then returns null.
     */
    public static OauthResopense objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), OauthResopense.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The anonymous TypeToken subclass keeps the generic element type that erasure would otherwise
     * drop, so Gson builds OauthResopense items rather than untyped maps.
     */
    public static List<OauthResopense> arrayOauthResopenseFromData(String str) {

        Type listType = new TypeToken<ArrayList<OauthResopense>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Unlike the single-object variant, a JSONException here yields an empty list rather than
     * null.
     */
    public static List<OauthResopense> arrayOauthResopenseFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<OauthResopense>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getPlatformType() {
        return platformType;
    }

    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Object deviceId) {
        this.deviceId = deviceId;
    }

    public Object getDetailsId() {
        return detailsId;
    }

    public void setDetailsId(Object detailsId) {
        this.detailsId = detailsId;
    }

    public int getAuthState() {
        return authState;
    }

    public void setAuthState(int authState) {
        this.authState = authState;
    }

    public Object getNote() {
        return note;
    }

    public void setNote(Object note) {
        this.note = note;
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }
}
