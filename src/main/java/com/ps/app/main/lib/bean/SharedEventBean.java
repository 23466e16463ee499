package com.ps.app.main.lib.bean;

/**
 * Payload of the device events (262 shared, 263 removed, 274 offline): the device id and, for a
 * share, the account it went to.
 */
public class SharedEventBean {
    private String devId;
    private Object dataStr;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public Object getDataStr() {
        return dataStr;
    }

    public void setDataStr(Object dataStr) {
        this.dataStr = dataStr;
    }
}
