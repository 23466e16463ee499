/*
 * Holds one robot error: a long time, a text and an int code.
 */
package com.caldator.robot.bean;

/**
 * An error a robot reported: time in milliseconds and text.
 */
public class RobotErrorInfo {
    private long timestamp;
    private String msg;
    /**
     * Stored alongside msg; the bean doesn't map codes to texts.
     */
    private int code;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
