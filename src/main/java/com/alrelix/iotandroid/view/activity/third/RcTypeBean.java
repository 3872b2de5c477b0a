/*
 * Gson data model for a JSON document with a zones string list and a types list. Each type holds
 * rcType, title, an isOK flag and a list of controls. Each control holds subNum, name, oauthNum
 * and oauthKey as strings. Each level offers static helpers that parse either the whole string or
 * the value stored under one key of a JSON object, as a single object or as a list. The keyed
 * helpers catch JSONException, print its trace, and return null for objects or an empty list for
 * lists. The unkeyed helpers pass the string straight to Gson, so malformed JSON surfaces as a
 * Gson exception.
 */
package com.alrelix.iotandroid.view.activity.third;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RcTypeBean {

    private List<String> zones;
    private List<TypesBean> types;

    public static RcTypeBean objectFromData(String str) {

        // Gson fills fields by matching JSON names to field names through reflection, so JSON keys
        // other than zones and types are ignored. A null string gives null.
        return new Gson().fromJson(str, RcTypeBean.class);
    }

    public static RcTypeBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            // getString throws JSONException when the key is absent. When the key holds a nested
            // object, getString returns that object's JSON text, which Gson then parses as an
            // RcTypeBean.
            return new Gson().fromJson(jsonObject.getString(key), RcTypeBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<RcTypeBean> arrayRcTypeBeanFromData(String str) {

        // The anonymous TypeToken subclass captures ArrayList<RcTypeBean> at runtime, so Gson
        // builds RcTypeBean elements instead of generic maps.
        Type listType = new TypeToken<ArrayList<RcTypeBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<RcTypeBean> arrayRcTypeBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<RcTypeBean>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On a parse failure the caller gets an empty raw ArrayList rather than null, unlike the
        // keyed object helper above.
        return new ArrayList();
    }

    public List<String> getZones() {
        return zones;
    }

    public void setZones(List<String> zones) {
        this.zones = zones;
    }

    public List<TypesBean> getTypes() {
        return types;
    }

    public void setTypes(List<TypesBean> types) {
        this.types = types;
    }

    /**
     * One remote-control type entry. rcType is the code-like key, title is the display text, and
     * controls lists the operations the type offers.
     */
    public static class TypesBean {
        /**
         * isOK : false
         * rcType : SH_KongTiao
         * title : 空调
         * controls : [{"subNum":6,"name":"SH_Send_IR","oauthNum":1508,"oauthKey":"OAUTH_KEY_PLACEHOLDER"}]
         */

        private boolean isOK;
        private String rcType;
        private String title;
        private List<ControlsBean> controls;

        /**
         * The helpers here mirror the outer class's helpers: null from the object form on a JSON
         * error, and an empty list from the list form.
         */
        public static TypesBean objectFromData(String str) {

            return new Gson().fromJson(str, TypesBean.class);
        }

        public static TypesBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), TypesBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static List<TypesBean> arrayTypesBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<TypesBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Like the outer list helper, this one returns an empty list when the string is not a JSON
         * object or lacks the key.
         */
        public static List<TypesBean> arrayTypesBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                Type listType = new TypeToken<ArrayList<TypesBean>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList();
        }

        /**
         * Gson reads and writes the isOK field directly, not through this getter. Renaming the
         * field would therefore stop it from matching the JSON isOK key.
         */
        public boolean isIsOK() {
            return isOK;
        }

        public void setIsOK(boolean isOK) {
            this.isOK = isOK;
        }

        public String getRcType() {
            return rcType;
        }

        public void setRcType(String rcType) {
            this.rcType = rcType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<ControlsBean> getControls() {
            return controls;
        }

        public void setControls(List<ControlsBean> controls) {
            this.controls = controls;
        }

        /**
         * One control of a type. The sample above shows subNum and oauthNum as JSON numbers, and
         * Gson's String handling accepts a number as text: subNum 6 becomes "6".
         */
        public static class ControlsBean {
            /**
             * subNum : 6
             * name : SH_Send_IR
             * oauthNum : 1508
             * oauthKey : OAUTH_KEY_PLACEHOLDER
             */

            private String subNum;
            /**
             * All four control fields are Strings, so numeric comparisons on them need an explicit
             * parse by the caller.
             */
            private String name;
            private String oauthNum;
            private String oauthKey;

            public static ControlsBean objectFromData(String str) {

                return new Gson().fromJson(str, ControlsBean.class);
            }

            public static ControlsBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), ControlsBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            /**
             * Parses a JSON array of controls into ControlsBean elements. Invalid JSON throws from
             * Gson here instead of returning an empty list.
             */
            public static List<ControlsBean> arrayControlsBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<ControlsBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public static List<ControlsBean> arrayControlsBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    Type listType = new TypeToken<ArrayList<ControlsBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList();
            }

            public String getSubNum() {
                return subNum;
            }

            public void setSubNum(String subNum) {
                this.subNum = subNum;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getOauthNum() {
                return oauthNum;
            }

            public void setOauthNum(String oauthNum) {
                this.oauthNum = oauthNum;
            }

            public String getOauthKey() {
                return oauthKey;
            }

            public void setOauthKey(String oauthKey) {
                this.oauthKey = oauthKey;
            }
        }
    }
}
