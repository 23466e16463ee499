/*
 * Builds the JSON for setting or reading an AI feature switch on target devices. The
 * three-argument constructor and toString form a set request. The two-argument constructor and
 * toStringGet form the matching query without the switch value.
 */
package com.quadanex.robotsdk.conn.req;

import java.util.Arrays;

public class DeviceAiReq {
    private String clientType = "ROBOT";
    private String control;
    private int ai_enable;
    private int[] targets;

    public DeviceAiReq(String controller, int ai_enable, int[] targets) {
        this.control = controller;
        this.ai_enable = ai_enable;
        this.targets = targets;
    }

    public int getAi_enable() {
        return ai_enable;
    }

    public String getClientType() {
        return clientType;
    }

    public String getControl() {
        return control;
    }

    public int[] getTargets() {
        return targets;
    }

    public void setAi_enable(int ai_enable) {
        this.ai_enable = ai_enable;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setControl(String control) {
        this.control = control;
    }

    public void setTargets(int[] targets) {
        this.targets = targets;
    }

    @Override
    public String toString() {
        // ai_enable is written as a bare number; for example, ai_enable 1 and targets {7} give
        // data {control, ai_enable:1} with targets [7].
        return "{\"clientType\":\"" + clientType + "\",\"data\":{\"control\":\"" + control + "\",\"ai_enable\":" + ai_enable + "},\"targets\":" + Arrays.toString(targets) + "}";
    }

    public String toStringGet() {
        // Leaves ai_enable out, so a request made with the two-argument constructor, where it
        // stays 0, sends no value.
        return "{\"clientType\":\"" + clientType + "\",\"data\":{\"control\":\"" + control + "\"},\"targets\":" + Arrays.toString(targets) + "}";
    }

    public DeviceAiReq(String controller, int[] targets) {
        this.control = controller;
        this.targets = targets;
    }
}
