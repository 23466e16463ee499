package com.ps.app.main.lib.api;

/**
 * Envelope of every reply of the app servers: {"code":200,"msg":"...","data":...}. Code 200 means
 * success; any other code is an error whose text is msg.
 */
public class Result<T> {
    public static final int SUCCESS = 200;

    private int code;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return code == SUCCESS;
    }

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
