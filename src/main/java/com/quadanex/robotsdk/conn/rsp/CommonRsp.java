/*
 * A generic response envelope with service name, trace id, status code, message, a typed result
 * and push content and tag, which prints itself as JSON through Gson.
 */
package com.quadanex.robotsdk.conn.rsp;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommonRsp<T> implements Serializable {

    private String service;
    private String traceId;
    private int code;
    private String msg;
    /**
     * When parsed with Gson, T has to be supplied through a type token such as
     * TypeToken<CommonRsp<Foo>>; otherwise result comes back as generic maps, lists or primitives.
     */
    private T result;
    /**
     * Gson maps the JSON key "content" to pushContent and "tag" to pushTag, both when parsing and
     * in the toJson output.
     */
    @SerializedName("content")
    private String pushContent;
    @SerializedName("tag")
    private String pushTag;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getPushContent() {
        return pushContent;
    }

    public String getPushTag() {
        return pushTag;
    }

    public T getResult() {
        return result;
    }

    public String getService() {
        return service;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public void setPushTag(String pushTag) {
        this.pushTag = pushTag;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * Creates a new Gson on each call; by Gson's default, null fields are left out of the output.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
