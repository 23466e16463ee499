/*
 * Carries an upgrade control request (client type, controller, control type, operation code and
 * target ids) and turns it into a JSON-shaped string through toString.
 */
package com.quadanex.robotsdk.conn.req.bean;

import java.util.Arrays;

public class DeviceUpgardeReq {
    private String clientType;
    private String controller;
    private int ctrltype;
    private int operation;
    /**
     * Kept by reference: the constructor, setter and getter make no copy, so later changes the
     * caller makes to the array show up in the request and in its string form.
     */
    private int[] targets;

    public DeviceUpgardeReq() {

    }

    public String getClientType() {
        return clientType;
    }

    public String getController() {
        return controller;
    }

    public int getCtrltype() {
        return ctrltype;
    }

    public int getOperation() {
        return operation;
    }

    public int[] getTargets() {
        return targets;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setController(String controller) {
        this.controller = controller;
    }

    public void setCtrltype(int ctrltype) {
        this.ctrltype = ctrltype;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public void setTargets(int[] targets) {
        this.targets = targets;
    }

    /**
     * Builds the text by hand, nesting controller, ctrltype and operation under "data" while
     * targets stays at the top level; for example "app", "c1", 1, 2, {3,4} gives
     * {"clientType":"app","data":{"controller":"c1","ctrltype":1,"operation":2},"targets":[3, 4]},
     * and a null targets prints as null.
     */
    @Override
    public String toString() {
        return "{\"clientType\":\""+clientType + '\"'+
                ",\"data\":{\"controller\":\"" + controller + '\"' +
                ",\"ctrltype\":" + ctrltype +
                ",\"operation\":" + operation +
                '}' +
                ",\"targets\":" + Arrays.toString(targets) +
                '}';
    }

    public DeviceUpgardeReq(String clientType, String controller, int ctrltype, int operation, int[] targets) {
        this.clientType = clientType;
        this.controller = controller;
        this.ctrltype = ctrltype;
        this.operation = operation;
        this.targets = targets;
    }
}
