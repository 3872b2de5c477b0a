/*
 * Represents an entry with a protocol number, name and version, parsed from JSON with Gson either
 * directly or from the value under a given key. By implementing PyEntity it exposes the pinyin of
 * its name to that library. The pinyin is derived lazily from name and then cached.
 */
package com.alrelix.iotandroid.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sahooz.library.PinyinUtil;
import com.sahooz.library.PyEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IRModeBean implements PyEntity {

    private int protocol;
    private String name;
    private String version;
    private String pinyin;
    public static IRModeBean objectFromData(String str) {

        return new Gson().fromJson(str, IRModeBean.class);
    }

    public static IRModeBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), IRModeBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<IRModeBean> arrayIRModeBeanFromData(String str) {

        Type listType = new TypeToken<ArrayList<IRModeBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Parse failures and missing keys give an empty list, whereas the single-object variant
     * returns null.
     */
    public static List<IRModeBean> arrayIRModeBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<IRModeBean>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList();
    }

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String getPinyin(){
        // Computed from name only on the first call and then reused. A later setName does not
        // refresh it, and a pinyin value already present in the parsed JSON is used as it is.
        if(pinyin==null){
            this.pinyin= PinyinUtil.getPingYin(name);
        }
        return pinyin;
    }
}
