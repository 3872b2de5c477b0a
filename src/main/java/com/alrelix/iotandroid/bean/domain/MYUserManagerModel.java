/*
 * Stores account and app settings in the shared "user" preferences file through
 * SharedPreferencesUtils2. Strings are kept under fixed keys such as "token" and "baseUrl", and
 * whole objects as Gson JSON under "wifiItem" and "userItem". Object setters go through SaveObJect
 * and object getters through getObject, which pair Gson serialization with a preferences string.
 * Separately, saveBeanByFastJson and getBeanByFastJson read and write any caller-named preferences
 * file.
 */
package com.alrelix.iotandroid.bean.domain;

import android.content.Context;
import android.util.Log;

import com.alrelix.iotandroid.app.BaseApp;
import com.google.gson.Gson;

/**
 * Settings facade over SharedPreferencesUtils2. Setters write straight to preferences and leave the
 * fields untouched. Getters re-read on each call, so the fields only cache the last read.
 */
public class MYUserManagerModel {
    private String baseUrl;
    private String userName;
    private String token;
    private String countryName;
    private String countryDialCode;
    private WIFIItem wifiItem;
    private MyUserItem userItem;
    private static MYUserManagerModel userManagerModel;
    /**
     * Read once when the class is loaded; every helper here uses this context, so whatever
     * BaseApp.getContext() returns at that moment is what later calls rely on.
     */
    private static Context mContext = BaseApp.getContext();
    //BaseURL 的方法
    public void setBaseUrl(String baseUrl) {
        SharedPreferencesUtils2.putString(mContext, "baseUrl", baseUrl);
    }

    /**
     * Returns the empty string, not null, when nothing was ever saved under this key.
     */
    public String getBaseUrl() {
        baseUrl=SharedPreferencesUtils2.getString(mContext, "baseUrl");
        return baseUrl;
    }

    public void setUserName(String userName) {
        SharedPreferencesUtils2.putString(mContext, "userName", userName);
    }

    public String getUserName() {
        userName=SharedPreferencesUtils2.getString(mContext, "userName");
        return userName;
    }

    public void setToken(String token) {
        SharedPreferencesUtils2.putString(mContext, "token", token);
    }

    public String getToken() {
       token= SharedPreferencesUtils2.getString(mContext, "token");
        return token;
    }

    public void setCountryDialCode(String countryDialCode) {
        SharedPreferencesUtils2.putString(mContext, "countryDialCode", countryDialCode);
    }

    public String getCountryDialCode() {
        countryDialCode=SharedPreferencesUtils2.getString(mContext, "countryDialCode");
        return countryDialCode;
    }

    public void setCountryName(String countryName) {
        SharedPreferencesUtils2.putString(mContext, "countryName", countryName);
    }

    public String getCountryName() {
        countryName=SharedPreferencesUtils2.getString(mContext, "countryName");
        return countryName;
    }

    public void setWifiItem(WIFIItem wifiItem) {
        SaveObJect("wifiItem", wifiItem);
    }

    public WIFIItem getWifiItem() {
        return getObject("wifiItem", WIFIItem.class);
    }

    public void setUserItem(MyUserItem userItem) {
        SaveObJect("userItem",userItem);
    }

    /**
     * Deserializes the JSON that setUserItem stored; getUserItemString returns the same stored
     * text without parsing.
     */
    public MyUserItem getUserItem() {
        return getObject("userItem",MyUserItem.class);
    }
    public String getUserItemString(){
        return SharedPreferencesUtils2.getString(mContext, "userItem");
    }


    //Bean 的保存

    public void SaveObJect(String key, Object object) {
        Gson gson = new Gson();
        String t = gson.toJson(object);
        Log.e("toJson", t);
        SharedPreferencesUtils2.putString(mContext, key, t);
    }

    /**
     * Static, so it can be called without an instance; an absent key hands Gson the empty-string
     * default.
     */
    public static <T> T getObject(String key, Class<T> tClass) {
        String t = SharedPreferencesUtils2.getString(mContext, key);
        Log.e("JSon1528088", t);
        Gson gson = new Gson();
        return gson.fromJson(t, tClass);
    }
    /**
     * Same read as getObject but with a raw Class, so the caller must cast the returned Object.
     */
    public Object getObject2(String key, Class tClass) {
        String t = SharedPreferencesUtils2.getString(mContext, key);
        Log.e("JSon1528088", t);
        Gson gson = new Gson();
        return gson.fromJson(t, tClass);
    }

    /**
     * 用于存储对象类型数据，如本项目中javabean类，数据类等
     *
     * @param file    文件名
     * @param key     文件中对应数据存储名称
     * @param any     任何需要存储的数据对象（eg:javabean，List类型数据等）
     */
    public static void saveBeanByFastJson(Context context, String file, String key, Object any) {
        // Writes to the named file, not the "user" file used above; commit writes synchronously on
        // the calling thread.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit()
                .putString(key, new Gson().toJson(any))
                .commit();
    }

    /**
     * 相对应上面的存储方法，此方法用于取出上面方法的存储数据
     *
     * @param file        存储数据文件名
     * @param key         存储数据名称
     * @param anyInstance 取出的数据对象
     */
    public static <T> T getBeanByFastJson(Context context, String file, String key, Class<T> anyInstance) {
        // Must be given the same file and key used with saveBeanByFastJson, e.g. file "cfg" and
        // key "wifi" on both sides; an absent key yields the empty-string default.
        String saveStr = context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");

        return new Gson().fromJson(saveStr, anyInstance);
    }

}
