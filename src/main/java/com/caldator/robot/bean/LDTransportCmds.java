package com.caldator.robot.bean;

/**
 * One command of an LDS robot's transfer message: its type and data.
 */
public class LDTransportCmds<T> {
    private int infoType;
    private T data;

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
}
