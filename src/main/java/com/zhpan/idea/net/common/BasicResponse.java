package com.zhpan.idea.net.common;

/**
 * Envelope of every backend reply, read with Gson: {"code": 200, "msg": "...", "data": ...}.
 * Code 200 is success; data is the payload (Boolean, Integer, a bean or a list of beans).
 */
public class BasicResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
