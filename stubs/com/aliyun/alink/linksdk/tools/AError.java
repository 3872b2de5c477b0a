// Stand-in for the Aliyun IoT LinkKit SDK (not served; no cloud here): records what the app publishes.
package com.aliyun.alink.linksdk.tools;

public class AError {
    private int code;
    private String msg;
    private String subMsg;

    public AError(int code, String msg) {
        this.code = code;
        this.msg = msg;
        this.subMsg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getSubMsg() {
        return subMsg;
    }

    @Override
    public String toString() {
        return "AError{code=" + code + ", msg='" + msg + "', subMsg='" + subMsg + "'}";
    }
}
