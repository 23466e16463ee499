package com.aliyun.iot.ilop.demo.network.socketconnect;

/** One message of a robot: its type, a message code and its data (JSON text). */
public class SocketResponse {
    private int infoType;
    private String message;
    private String data;

    public SocketResponse() {
    }

    public SocketResponse(int infoType, String message, String data) {
        this.infoType = infoType;
        this.message = message;
        this.data = data;
    }

    public int getInfoType() {
        return infoType;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public String getData() {
        return data;
    }
}
