package com.caldator.robot.bean;

/**
 * A message of an M7 robot's transfer channel: its type, its data (JSON text, or parsed), a message.
 */
public class TyTransferData<T> {
    private int infoType;
    private T data;
    private String message;

    public int getInfoType() {
        return infoType;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
