/*
 * Holds a heartbeat reply: a service name and a result kept as a long, with plain accessors.
 * toString prints both, and result reads 0 until set.
 */
package com.quadanex.robotsdk.conn.rsp;

public class HeartRsp {
    private String service;
    private long result;

    public long getResult() {
        return result;
    }

    public String getService() {
        return service;
    }

    public void setResult(long result) {
        this.result = result;
    }

    public void setService(String service) {
        this.service = service;
    }

    @Override
    public String toString() {
        return "HeartRsp{" +
                "service='" + service + '\'' +
                ", result=" + result +
                '}';
    }
}
