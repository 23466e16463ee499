/*
 * Describes a device info query for one user id and its targets, filled through setters and
 * rendered as JSON by hand.
 */
package com.quadanex.robotsdk.conn.req;

import java.util.Arrays;

public class DeviceInfoGet{

    private String clientType = "ROBOT";
    private String control;
    private int userid;
    private int[] targets;

    public String getClientType() {
        return clientType;
    }

    /**
     * Named getController but returns control, the value written under the control key.
     */
    public String getController() {
        return control;
    }

    public int[] getTargets() {
        return targets;
    }

    public int getUserid() {
        return userid;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setController(String controller) {
        this.control = controller;
    }

    public void setTargets(int[] targets) {
        this.targets = targets;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }


    @Override
    public String toString() {
        // Until setTargets is called, targets is null and Arrays.toString writes null; userid
        // defaults to 0.
        return "{\"clientType\":\"" + clientType + "\",\"data\":{\"control\":\"" + control + "\",\"userid\":" + userid + "},\"targets\":" + Arrays.toString(targets) + "}";
    }
}
