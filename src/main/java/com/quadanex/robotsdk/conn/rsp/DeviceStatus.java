/*
 * Holds a robot's status snapshot: battery, charge state, cleaning settings and results, fault
 * code, map id, a control string and the work mode. It extends BaseRsp and overrides its getDid
 * and setDid. It is the type of DeviceInfo.Stats.data, so DeviceInfo.getStats produces instances
 * of it from JSON. getControl/getController and setControl/setController are alias pairs over the
 * single control field.
 */
package com.quadanex.robotsdk.conn.rsp;

import java.io.Serializable;

/**
 * <p>
 * Description:设备状态信息.
 * </p>
 *
 */
public class DeviceStatus extends BaseRsp implements Serializable {
    /**
     * Held as a String here, while DeviceInfo's MData uses long and GetDeviceStatusDataRsp uses
     * int. Gson reads a JSON number into this field as its text.
     */
    private String map_head_id;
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
     * Set to -1 by the field initializer during construction. The value therefore stays -1 when
     * the parsed JSON omits workMode, which tells it apart from an explicit 0.
     */
    private int workMode = -1;//工作模式
    /**
     * Transient, so both Java serialization and Gson's default settings skip it. After parsing it
     * is 0 until setDid is called.
     */
    private transient int did;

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

    public String getControl() {
        return control;
    }

    public String getController() {
        return control;
    }

    /**
     * Overrides the BaseRsp accessor and returns only this class's own field.
     */
    @Override
    public int getDid() {
        return did;
    }

    public int getDustBox_type() {
        return dustBox_type;
    }

    public int getFaultCode() {
        return faultCode;
    }

    public String getMap_head_id() {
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

    public void setControl(String control) {
        this.control = control;
    }

    public void setController(String controller) {
        this.control = controller;
    }

    @Override
    public void setDid(int did) {
        this.did = did;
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

    public void setWorkMode(int workMode) {
        this.workMode = workMode;
    }

    @Override
    public String toString() {
        // Includes did even though serialization skips it, so a printed value can differ from the
        // JSON form.
        return "DeviceStatus{" +
                "map_head_id=" + map_head_id +
                ", areaCleanFlag=" + areaCleanFlag +
                ", workMode=" + workMode +
                ", battary=" + battary +
                ", chargeStatus=" + chargeStatus +
                ", type=" + type +
                ", faultCode=" + faultCode +
                ", cleanPerference=" + cleanPerference +
                ", repeatClean=" + repeatClean +
                ", cleanTime=" + cleanTime +
                ", cleanSize=" + cleanSize +
                ", waterlevel=" + waterlevel +
                ", dustBox_type=" + dustBox_type +
                ", mop_type=" + mop_type +
                ", control='" + control + '\'' +
                ", did=" + did +
                '}';
    }
}
