package com.alrelix.iotandroid.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zhpan.idea.net.common.BasicResponse;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * One shared Gson, and readers of the backend envelope BasicResponse.
 */
public class GsonUtils {
    private static final Gson gson = new Gson();

    public static Gson getInstance() {
        return gson;
    }

    /**
     * Reads {"code", "msg", "data"} with data as one clazz object. The result is a raw
     * BasicResponse: callers assign it to BasicResponse<X> of their choice, or cast it.
     */
    public static BasicResponse fromJsonObject(String json, Class<?> clazz) {
        Type type = TypeToken.getParameterized(BasicResponse.class, clazz).getType();
        return gson.fromJson(json, type);
    }

    /**
     * Reads {"code", "msg", "data"} with data as a list of clazz objects.
     */
    public static <T> BasicResponse<List<T>> fromJsonArray(String json, Class<T> clazz) {
        Type listType = TypeToken.getParameterized(List.class, clazz).getType();
        Type type = TypeToken.getParameterized(BasicResponse.class, listType).getType();
        return gson.fromJson(json, type);
    }

    /**
     * True when json is a JSON object or array.
     */
    public static boolean validate(String json) {
        if (json == null) {
            return false;
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            return element.isJsonObject() || element.isJsonArray();
        } catch (JsonSyntaxException e) {
            return false;
        }
    }

    /**
     * Decodes hex digits as UTF-8 text, so "4869" gives "Hi". Spaces are ignored and an odd last
     * digit is dropped.
     */
    public static String hexStringToString(String s) {
        if (s == null || s.isEmpty()) {
            return null;
        }
        s = s.replace(" ", "");
        byte[] bytes = new byte[s.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
