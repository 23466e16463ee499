/*
 * Flat status record with the same battery, charge, cleaning, fault and work-mode fields as
 * DeviceStatus. It stands alone, with no base class and no Serializable. Here map_head_id is an
 * int, and workMode has no initializer, so a missing value reads as 0 rather than -1. toString
 * returns Gson JSON, so the keys follow the field names, such as control, rather than the accessor
 * names.
 */
package com.quadanex.robotsdk.conn.rsp;

import com.google.gson.Gson;

public class GetDeviceStatusDataRsp {
    private int areaCleanFlag;
    private int battary;
    private int chargeStatus;
    private int cleanPerference;
    private int cleanSize;
    private int cleanTime;
    private int dustBox_type;
    private int faultCode;
    private int mop_type;
    private int repeatClean;
    private int type;
    private int waterlevel;
    private String control;
    /**
     * Holds only int-range values. A map id in the JSON larger than an int makes Gson parsing
     * fail, while the long in DeviceInfo's MData accepts it.
     */
    private int map_head_id;
    private int workMode;

    public int getAreaCleanFlag() {
        return areaCleanFlag;
    }

    public int getBattary() {
        return battary;
    }

    public int getChargeStatus() {
        return chargeStatus;
    }

    public int getCleanPerference() {
        return cleanPerference;
    }

    public int getCleanSize() {
        return cleanSize;
    }

    public int getCleanTime() {
        return cleanTime;
    }

    /**
     * The only read access to control. setController is the only write access.
     */
    public String getController() {
        return control;
    }

    public int getDustBox_type() {
        return dustBox_type;
    }

    public int getFaultCode() {
        return faultCode;
    }

    public int getMap_head_id() {
        return map_head_id;
    }

    public int getMop_type() {
        return mop_type;
    }

    public int getRepeatClean() {
        return repeatClean;
    }

    public int getType() {
        return type;
    }

    public int getWaterlevel() {
        return waterlevel;
    }

    public int getWorkMode() {
        return workMode;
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

    public void setController(String controller) {
        this.control = controller;
    }

    public void setDustBox_type(int dustBox_type) {
        this.dustBox_type = dustBox_type;
    }

    public void setFaultCode(int faultCode) {
        this.faultCode = faultCode;
    }

    public void setMap_head_id(int map_head_id) {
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

    public void setWorkMode(int workMode) {
        this.workMode = workMode;
    }

    @Override
    public String toString() {
        // A new Gson serializes every field, including control under that field name.
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
