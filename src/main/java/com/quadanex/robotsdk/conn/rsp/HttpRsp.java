package com.quadanex.robotsdk.conn.rsp;

/**
 * Plain reply of the cloud's REST calls: a code (0 is success), a message and a string result.
 */
public class HttpRsp {
    private int code;
    private String msg;
    private String result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getResult() {
        return result;
    }
}
