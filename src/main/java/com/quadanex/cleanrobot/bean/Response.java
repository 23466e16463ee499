/*
 * Holds a reply to a command: the id of the command it answers, an integer result, an error
 * string, and the payload as a Gson JsonObject whose members callers read by key.
 */
package com.quadanex.cleanrobot.bean;

import com.google.gson.JsonObject;

public class Response {
    private int cmdId;
    private int result;
    private String errstr;
    /**
     * Null until setInfo is called. getInfo returns this same object, so changes made through it
     * are seen by every holder of this Response.
     */
    private JsonObject info;

    public int getCmdId() {
        return cmdId;
    }

    public String getErrstr() {
        return errstr;
    }

    public JsonObject getInfo() {
        return info;
    }

    public int getResult() {
        return result;
    }

    public void setCmdId(int cmdId) {
        this.cmdId = cmdId;
    }

    public void setErrstr(String errstr) {
        this.errstr = errstr;
    }

    public void setInfo(JsonObject info) {
        this.info = info;
    }

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "Response{" +
                "cmdId=" + cmdId +
                ", result=" + result +
                ", errstr='" + errstr + '\'' +
                ", info=" + info +
                '}';
    }
}
