/*
 * Holds a client type, a control string, an order id and target ids, and renders them by hand as a
 * JSON-shaped string in toString. Callers fill it through setters before calling toString.
 */
package com.quadanex.robotsdk.conn.req;

import java.util.Arrays;

public class DeviceTimerSetRsp {
    private String control;
    private String clientType;
    private int[] targets;
    private int orderid;

    public String getClientType() {
        return clientType;
    }

    /**
     * getController and setController read and write the field named control, which is the key
     * toString emits.
     */
    public String getController() {
        return control;
    }

    public int[] getTargets() {
        return targets;
    }

    public int getorderid() {
        return orderid;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setController(String control) {
        this.control = control;
    }

    public void setTargets(int[] targets) {
        this.targets = targets;
    }

    public void setorderid(int orderid) {
        this.orderid = orderid;
    }

    @Override
    public String toString() {
        // Example: clientType "ROBOT", control "c", orderid 3 and targets {1, 2} give
        // {"clientType":"ROBOT","data":{"control":"c","orderid":3},"targets":[1, 2]}. Strings are
        // copied verbatim between quotes, and a null targets array prints as null.
        return "{\"clientType\":\"" + this.clientType + "\",\"data\":{" + "\"control\":\"" + this.control + "\",\"orderid\":" + this.orderid + "},\"targets\":" + Arrays.toString(this.targets) + "}";
    }
}
