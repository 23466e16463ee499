/*
 * Holds one snapshot of a device's reported status as plain mutable fields, each with a getter and
 * setter, and no logic of its own. Setters accept any int or string; no range checks are made.
 */
package com.quadanex.robotsdk.conn;

import com.quadanex.robotsdk.conn.rsp.BaseRsp;

import java.io.Serializable;

/**
 * No constructor is declared, so the implicit no-arg one leaves fields at their defaults until the
 * setters fill them.
 */
public class DeviceCurrentStatus extends BaseRsp implements Serializable {
    private int areaCleanFlag;
    private int battary;
    private int chargeStatus;
    private int cleanPerference;
    private int cleanSize;
    private int cleanTime;
    /**
     * Both String fields, this and map_head_id, are null until set; this one is reached through
     * getController and setController, not a getControl pair.
     */
    private String control;
    private int dustBox_type;
    private int faultCode;
    private String map_head_id;
    private int mop_type;
    private int repeatClean;
    private int type;
    private int waterlevel;
    /**
     * Starts at -1 while every other field starts at Java's default of 0 or null, so a status
     * whose work mode was never set reads -1 rather than 0.
     */
    private int workMode = -1;

    public int getAreaCleanFlag() {
        return this.areaCleanFlag;
    }

    public int getBattary() {
        return this.battary;
    }

    public int getChargeStatus() {
        return this.chargeStatus;
    }

    public int getCleanPerference() {
        return this.cleanPerference;
    }

    public int getCleanSize() {
        return this.cleanSize;
    }

    public int getCleanTime() {
        return this.cleanTime;
    }

    public String getController() {
        return this.control;
    }

    public int getDustBox_type() {
        return this.dustBox_type;
    }

    public int getFaultCode() {
        return this.faultCode;
    }

    public String getMap_head_id() {
        return this.map_head_id;
    }

    public int getMop_type() {
        return this.mop_type;
    }

    public int getRepeatClean() {
        return this.repeatClean;
    }

    public int getType() {
        return this.type;
    }

    public int getWaterlevel() {
        return this.waterlevel;
    }

    public int getWorkMode() {
        return this.workMode;
    }

    public void setAreaCleanFlag(int areaCleanFlag) {
        this.areaCleanFlag = areaCleanFlag;
    }

    public void setBattary(int battary) {
        this.battary = battary;
    }

    public void setChargeStatus(int chargeStatus) {
        this.chargeStatus = chargeStatus;
    }

    public void setCleanPerference(int cleanPerference) {
        this.cleanPerference = cleanPerference;
    }

    public void setCleanSize(int cleanSize) {
        this.cleanSize = cleanSize;
    }

    public void setCleanTime(int cleanTime) {
        this.cleanTime = cleanTime;
    }

    public void setController(String control) {
        this.control = control;
    }

    public void setDustBox_type(int dustBox_type) {
        this.dustBox_type = dustBox_type;
    }

    public void setFaultCode(int faultCode) {
        this.faultCode = faultCode;
    }

    public void setMap_head_id(String map_head_id) {
        this.map_head_id = map_head_id;
    }

    public void setMop_type(int mop_type) {
        this.mop_type = mop_type;
    }

    public void setRepeatClean(int repeatClean) {
        this.repeatClean = repeatClean;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWaterlevel(int waterlevel) {
        this.waterlevel = waterlevel;
    }

    /**
     * Overwrites the -1 default; nothing stops -1 being set again.
     */
    public void setWorkMode(int workMode) {
        this.workMode = workMode;
    }
}
