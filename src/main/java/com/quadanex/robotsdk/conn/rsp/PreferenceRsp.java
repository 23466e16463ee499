/*
 * Holds a control string and six int preference values, adding them to whatever BaseRsp supplies.
 * Each field has a plain getter and setter with no range checks, so the ints read 0 and control
 * reads null until they are set. The accessor names follow the field spelling, mixing camel case
 * such as getEcoMode with underscores such as getWater_mode and getMemory_map.
 */
package com.quadanex.robotsdk.conn.rsp;

import java.io.Serializable;

public class PreferenceRsp extends BaseRsp implements Serializable {

    private int brokenClean;
    private String control;
    private int ecoMode;
    private int memory_map;
    private int repeatClean;
    private int water_mode;
    private int carpet_turbo;

    public int getBrokenClean() {
        return brokenClean;
    }

    public int getCarpet_turbo() {
        return carpet_turbo;
    }

    public String getControl() {
        return control;
    }

    public int getEcoMode() {
        return ecoMode;
    }

    public int getMemory_map() {
        return memory_map;
    }

    public int getRepeatClean() {
        return repeatClean;
    }

    public int getWater_mode() {
        return water_mode;
    }

    public void setBrokenClean(int brokenClean) {
        this.brokenClean = brokenClean;
    }

    public void setCarpet_turbo(int carpet_turbo) {
        this.carpet_turbo = carpet_turbo;
    }

    public void setControl(String control) {
        this.control = control;
    }

    public void setEcoMode(int ecoMode) {
        this.ecoMode = ecoMode;
    }

    public void setMemory_map(int memory_map) {
        this.memory_map = memory_map;
    }

    public void setRepeatClean(int repeatClean) {
        this.repeatClean = repeatClean;
    }

    public void setWater_mode(int water_mode) {
        this.water_mode = water_mode;
    }

}
