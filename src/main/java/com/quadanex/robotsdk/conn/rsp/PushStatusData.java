/*
 * Holds one status payload: a control string, ten int values and a float area, each with a plain
 * getter and setter and no validation. PushStatus carries an instance of this class as its data,
 * and PushStatus.toString embeds this class's toString.
 */
package com.quadanex.robotsdk.conn.rsp;

import java.io.Serializable;

public class PushStatusData implements Serializable {

    private String control;
    private int devid;
    private int result;
    private int voice;
    private int direct;
    private int mode;
    private int water;
    private int pref;
    private int fault;
    private int battary;
    private int time;
    /**
     * area is the only float field, and string concatenation prints it in Java's float form, so
     * 12.5f prints as 12.5 and 0 prints as 0.0.
     */
    private float area;

    public float getArea() {
        return area;
    }

    public int getBattary() {
        return battary;
    }

    /**
     * The accessor pair getController and setController works on the field control.
     */
    public String getController() {
        return control;
    }

    public int getDevid() {
        return devid;
    }

    public int getDirect() {
        return direct;
    }

    public int getFault() {
        return fault;
    }

    public int getMode() {
        return mode;
    }

    public int getPref() {
        return pref;
    }

    public int getResult() {
        return result;
    }

    public int getTime() {
        return time;
    }

    public int getVoice() {
        return voice;
    }

    public int getWater() {
        return water;
    }

    public void setArea(float area) {
        this.area = area;
    }

    public void setBattary(int battary) {
        this.battary = battary;
    }

    public void setController(String control) {
        this.control = control;
    }

    public void setDevid(int devid) {
        this.devid = devid;
    }

    public void setDirect(int direct) {
        this.direct = direct;
    }

    public void setFault(int fault) {
        this.fault = fault;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPref(int pref) {
        this.pref = pref;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setVoice(int voice) {
        this.voice = voice;
    }

    public void setWater(int water) {
        this.water = water;
    }

    @Override
    public String toString() {
        // Prints the fields in declaration order with control in quotes. An instance with nothing
        // set prints control='null', every int as 0 and area as 0.0.
        return "PushStatusData{" +
                "control='" + control + '\'' +
                ", devid=" + devid +
                ", result=" + result +
                ", voice=" + voice +
                ", direct=" + direct +
                ", mode=" + mode +
                ", water=" + water +
                ", pref=" + pref +
                ", fault=" + fault +
                ", battary=" + battary +
                ", time=" + time +
                ", area=" + area +
                '}';
    }
}
