/*
 * Holds one timer schedule setting for a set of target devices and writes it as a JSON string by
 * hand. The setting covers switch, repeat, order id, weekday, time of day, mode, water and
 * preference values. It can be filled by the all-arguments constructor, or by setters after the
 * empty constructor.
 */
package com.quadanex.robotsdk.conn.req;

import java.util.Arrays;

public class DeviceTimerSet {

    /**
     * No default here, unlike the classes preset to ROBOT, so it must be passed in or set.
     */
    private String clientType;
    private String control;
    private int enable;
    private int repeat;
    private int orderid;
    private int weekday;
    private int day_time;
    private int mode;
    private int water;
    private int pref;
    private int[] targets;



    public DeviceTimerSet() {


    }

    /**
     * Parameter order differs from field order: clientType, targets and controller come first,
     * then the eight integers in the order they appear in the JSON.
     */
    public DeviceTimerSet(String clientType, int[] targets, String controller, int enable, int repeat, int orderid, int weekday, int day_time, int mode, int water, int pref) {
        this.clientType = clientType;
        this.targets = targets;
        this.control = controller;
        this.enable = enable;
        this.repeat = repeat;
        this.orderid = orderid;
        this.weekday = weekday;
        this.day_time = day_time;
        this.mode = mode;
        this.water = water;
        this.pref = pref;
    }

    public String getClientType() {
        return clientType;
    }

    public String getController() {
        return control;
    }

    public int getDay_time() {
        return day_time;
    }

    public int getEnable() {
        return enable;
    }

    public int getMode() {
        return mode;
    }

    public int getOrderid() {
        return orderid;
    }

    public int getPref() {
        return pref;
    }

    public int getRepeat() {
        return repeat;
    }

    public int[] getTargets() {
        return targets;
    }

    public int getWater() {
        return water;
    }

    public int getWeekday() {
        return weekday;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setController(String controller) {
        this.control = controller;
    }

    public void setDay_time(int day_time) {
        this.day_time = day_time;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    public void setPref(int pref) {
        this.pref = pref;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public void setTargets(int[] targets) {
        this.targets = targets;
    }

    public void setWater(int water) {
        this.water = water;
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }

    @Override
    public String toString() {
        // All eight integers are bare numbers under data. For example, enable 1, repeat 0, orderid
        // 3 and targets {6} give enable:1, repeat:0, orderid:3 and targets [6]. After the empty
        // constructor alone, every number is 0 and targets is null.
        return "{\"clientType\":\"" + clientType + "\",\"data\":{\"control\":\"" + control + "\",\"enable\":" + enable + ",\"repeat\":" + repeat + ",\"orderid\":" + orderid + ",\"weekday\":" + weekday + ",\"day_time\":" + day_time + ",\"mode\":" + mode + ",\"water\":" + water + ",\"pref\":" + pref + "},\"targets\":"+ Arrays.toString(targets)+"}";
    }
}
