/*
 * Builds a device lock command naming a user id and the target devices, all given at construction,
 * and renders it as JSON by hand.
 */
package com.quadanex.robotsdk.conn.req;

import java.util.Arrays;

public class DeviceLockReq{

    private String clientType = "ROBOT";
    private String control;
    private int userid;
    private int[] targets;

    public DeviceLockReq(String controller, int userid, int[] targets) {
        this.control = controller;
        this.userid = userid;
        this.targets = targets;
    }

    public String getClientType() {
        return clientType;
    }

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
        // Produces the same shape as DeviceInfoGet: control and userid under data, with userid as
        // a bare number. Targets come from Arrays.toString, so {9} gives [9].
        return "{\"clientType\":\"" + clientType + "\",\"data\":{\"control\":\"" + control + "\",\"userid\":" + userid + "},\"targets\":" + Arrays.toString(targets) + "}";
    }
}
