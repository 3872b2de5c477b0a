/*
 * Models a catalog entry with an ID, Chinese and English names, sort labels and a list of protocol
 * entries, all read from JSON with Gson. The static helpers parse one entry or a list, either from
 * the whole string or from the value stored under a given key. getAll reads the bundled air.json
 * asset once and keeps the parsed list in a static field, so later calls return the same list.
 * ProtocolBean has the same parsing helpers and pairs a protocol number and a model number with a
 * name.
 */
package com.alrelix.iotandroid.bean;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sahooz.library.ExceptionCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AirBean {

    private int ID;
    private String name;
    private String enName;
    private int sort;
    private String enSort;
    private String cnSort;
    private List<ProtocolBean> protocol;


    /**
     * Gson fills fields whose names match the JSON keys exactly, such as ID or enName; an empty
     * string yields null.
     */
    public static AirBean objectFromData(String str) {

        return new Gson().fromJson(str, AirBean.class);
    }

    /**
     * The value under key is taken as JSON text and parsed. If str is not a JSON object or the key
     * is missing, the error is printed and null is returned.
     */
    public static AirBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), AirBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The TypeToken keeps the generic element type, so Gson builds AirBean objects rather than
     * generic maps.
     */
    public static List<AirBean> arrayAirBeanFromData(String str) {

        Type listType = new TypeToken<ArrayList<AirBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * On a parse error or a missing key this returns an empty list instead of null, unlike the
     * single-object variant.
     */
    public static List<AirBean> arrayAirBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<AirBean>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList();
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getEnSort() {
        return enSort;
    }

    public void setEnSort(String enSort) {
        this.enSort = enSort;
    }

    public String getCnSort() {
        return cnSort;
    }

    public void setCnSort(String cnSort) {
        this.cnSort = cnSort;
    }

    public List<ProtocolBean> getProtocol() {
        return protocol;
    }

    public void setProtocol(List<ProtocolBean> protocol) {
        this.protocol = protocol;
    }

    /**
     * A static cache shared by all callers of getAll.
     */
    private static List<AirBean> airs;
    public static List<AirBean> getAll(Context context, ExceptionCallback callback) {
        if(airs!=null)
            return airs;
        // The empty list is cached before reading. If the asset cannot be read, later calls
        // therefore return this empty list without retrying. If the asset is empty, Gson returns
        // null, which clears the cache, so the next call reads the asset again.
        airs=new ArrayList<>();
        try {
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    context.getResources().getAssets().open("air.json")));
            StringBuilder sb=new StringBuilder();
            String json="";
            // Lines are joined without separators, which is harmless for JSON because newlines are
            // only whitespace between tokens.
            while ((json = bf.readLine()) != null){
                sb.append(json);
            }
            bf.close();
            airs =arrayAirBeanFromData(sb.toString());
        } catch (IOException e) {
            // The callback is optional; the exception is reported through it only when one is
            // supplied.
            if(callback!=null)
               callback.onIOException(e);
            e.printStackTrace();
        }
        return airs;
    }

    /**
     * One protocol option, mapped from the JSON keys ID, protocol, model and pName; its helpers
     * behave like the AirBean ones.
     */
    public static class ProtocolBean {

        private int ID;
        private int protocol;
        private int model;
        private String pName;

        public static ProtocolBean objectFromData(String str) {

            return new Gson().fromJson(str, ProtocolBean.class);
        }

        public static ProtocolBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), ProtocolBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static List<ProtocolBean> arrayProtocolBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<ProtocolBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public static List<ProtocolBean> arrayProtocolBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                Type listType = new TypeToken<ArrayList<ProtocolBean>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList();
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getProtocol() {
            return protocol;
        }

        public void setProtocol(int protocol) {
            this.protocol = protocol;
        }

        public int getModel() {
            return model;
        }

        public void setModel(int model) {
            this.model = model;
        }

        public String getPName() {
            return pName;
        }

        public void setPName(String pName) {
            this.pName = pName;
        }
    }
}
