/*
 * Holds one reply envelope: an int code, a message, a trace id, a service name, a tag, a content
 * string and an untyped result object. The only constructor fills all seven fields at once, though
 * any reference among them may be null. Because result is typed Object, callers must cast it to
 * the type they expect.
 */
package com.quadanex.robotsdk.conn.rsp;

public class Response {

    private int code;
    private String msg;
    private String traceId;
    private String service;
    private Object result;
    private String tag;
    private String content;

    public Response(int code, String msg, String traceId, String service, Object result, String tag, String content) {
        this.code = code;
        this.msg = msg;
        this.traceId = traceId;
        this.service = service;
        this.result = result;
        this.tag = tag;
        this.content = content;
    }

    public int getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public String getMsg() {
        return msg;
    }

    public String getService() {
        return service;
    }

    public String getTag() {
        return tag;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    @Override
    public String toString() {
        // result prints through its own toString, so its form depends on the object stored, and it
        // prints null when no result is set.
        return "Response{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", traceId=" + traceId +
                ", service='" + service + '\'' +
                ", result=" + result +
                ", tag='" + tag + '\'' +
                ", content='" + content + '\'' +
                '}';
    }

    /**
     * This is the getter for result even though it sits after toString. It returns the stored
     * object itself, not a copy.
     */
    public Object getResult() {
        return result;
    }
}
