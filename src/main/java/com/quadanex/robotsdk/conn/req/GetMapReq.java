/*
 * Builds a map-request message. One of two constructors sets control, mask and targets, and
 * optionally mapid and type. The remaining fields are filled by setters before toString turns
 * everything into a JSON-shaped string. clientType starts as "ROBOT" and can be replaced.
 */
package com.quadanex.robotsdk.conn.req;

import java.util.Arrays;

public class GetMapReq {
    private String clientType = "ROBOT";
    private String control;
    private int end_index;
    private int mapid;
    private int mask;
    private int start_index;
    private int[] targets;
    private int taskid;
    private int type;

    /**
     * Leaves mapid, type, start_index, end_index and taskid at 0, and toString still writes those
     * zeros.
     */
    public GetMapReq(String control, int mask, int[] targets) {
        this.control = control;
        this.mask = mask;
        // The array is stored by reference, so later changes the caller makes to it appear in the
        // output.
        this.targets = targets;
    }

    /**
     * Same as the short constructor, plus mapid and type. start_index, end_index and taskid still
     * stay 0 until their setters run.
     */
    public GetMapReq(String control, int mask, int mapid, int type, int[] targets) {
        this.control = control;
        this.mask = mask;
        this.mapid = mapid;
        this.type = type;
        this.targets = targets;
    }

    public String getClientType() {
        return this.clientType;
    }

    public String getControl() {
        return this.control;
    }

    public int getEnd_index() {
        return this.end_index;
    }

    public int getMapid() {
        return this.mapid;
    }

    public int getMask() {
        return this.mask;
    }

    public int getStart_index() {
        return this.start_index;
    }

    public int[] getTargets() {
        return this.targets;
    }

    public int getTaskid() {
        return this.taskid;
    }

    public int getType() {
        return this.type;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setControl(String control) {
        this.control = control;
    }

    public void setEnd_index(int end_index) {
        this.end_index = end_index;
    }

    public void setMapid(int mapid) {
        this.mapid = mapid;
    }

    public void setMask(int mask) {
        this.mask = mask;
    }

    public void setStart_index(int start_index) {
        this.start_index = start_index;
    }

    public void setTargets(int[] targets) {
        this.targets = targets;
    }

    public void setTaskid(int taskid) {
        this.taskid = taskid;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Every data field is written even when it is 0. Example: control "c", mask 1 and targets
        // {2} from the short constructor give
        // {"clientType":"ROBOT","data":{"control":"c","start_index":0,"end_index":0,"taskid":0,"mask":1,"mapid":0,"type":0},"targets":[2]}.
        return "{\"clientType\":\"" + this.clientType + "\",\"data\":{" + "\"control\":\"" + this.control + "\",\"start_index\":" + this.start_index + ",\"end_index\":" + this.end_index + ",\"taskid\":" + this.taskid + ",\"mask\":" + this.mask + ",\"mapid\":" + this.mapid + ",\"type\":" + this.type + "},\"targets\":" + Arrays.toString(this.targets) + "}";
    }
}
