/*
 * Builds a manual movement command giving one direction code for target devices, rendered as JSON
 * by hand.
 */
package com.quadanex.robotsdk.conn.req;

import java.util.Arrays;

public class DeviceManualCtrl {

    private String clientType = "ROBOT";
    private String control;
    private int direction;
    private int[] targets;

    public DeviceManualCtrl(int[] targets, String controller, int currentDirection) {
        this.targets = targets;
        this.control = controller;
        this.direction = currentDirection;

    }

    public String getClientType() {
        return clientType;
    }

    public String getController() {
        return control;
    }

    /**
     * getDirect and setDirect read and write the direction field.
     */
    public int getDirect() {
        return direction;
    }

    public int[] getTargets() {
        return targets;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setController(String controller) {
        this.control = controller;
    }

    public void setDirect(int direct) {
        this.direction = direct;
    }

    public void setTargets(int[] targets) {
        this.targets = targets;
    }

    @Override
    public String toString() {
        // direction goes out as a bare number under the key direction; for example, direction 2
        // with targets {4} gives data {control, direction:2} and targets [4].
        return "{\"clientType\":\"" + clientType + "\",\"data\":{\"control\":\"" + control + "\",\"direction\":" + direction + "},\"targets\":" + Arrays.toString(targets) + "}";
    }
}
