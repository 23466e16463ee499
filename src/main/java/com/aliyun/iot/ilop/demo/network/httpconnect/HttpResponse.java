package com.aliyun.iot.ilop.demo.network.httpconnect;

/** Answer of the Ld server: code "0" is success, any other code comes with a message. */
public class HttpResponse<T> {
    private String code;
    private String message;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "HttpResponse{code=" + code + ", message=" + message + ", data=" + data + "}";
    }
}
