/*
 * Decodes a 44-byte status record of eleven ints, read in the order the fields are declared, with
 * getters for every field but the map head id. MapController builds one whenever a frame's status
 * bit is set, keeps the newest, and passes it to its MapDataListener. The map head id inside is
 * never compared with the controller's own.
 */
package app.map.info;

import java.nio.ByteBuffer;

/**
 * 机器人工作状态数据
 */
public class StatusInfo {

    int mapHeadId;
    int hasHistoryMap;
    int workingMode;
    int batteryPercent;
    int chargeState;
    int faultType;
    int faultCode;
    int cleanPreference;
    int repeatClean;
    int cleanTime;
    int cleanSize;

    /**
     * No value is range-checked; fewer than 44 remaining bytes makes one of the getInt calls throw
     * BufferUnderflowException.
     */
    public StatusInfo(ByteBuffer buffer) {

        this.mapHeadId = buffer.getInt();
        this.hasHistoryMap = buffer.getInt();
        this.workingMode = buffer.getInt();
        this.batteryPercent = buffer.getInt();
        this.chargeState = buffer.getInt();
        this.faultType = buffer.getInt();
        this.faultCode = buffer.getInt();
        this.cleanPreference = buffer.getInt();
        this.repeatClean = buffer.getInt();
        this.cleanTime = buffer.getInt();
        this.cleanSize = buffer.getInt();
    }

    public int getBatteryPercent() {
        return batteryPercent;
    }

    public int getChargeState() {
        return chargeState;
    }

    public int getCleanPreference() {
        return cleanPreference;
    }

    public int getCleanSize() {
        return cleanSize;
    }

    public int getCleanTime() {
        return cleanTime;
    }

    public int getFaultCode() {
        return faultCode;
    }

    public int getFaultType() {
        return faultType;
    }

    public int getHasHistoryMap() {
        return hasHistoryMap;
    }

    public int getRepeatClean() {
        return repeatClean;
    }

    public int getWorkingMode() {
        return workingMode;
    }

    /**
     * Lists every field, including the map head id that has no getter.
     */
    @Override
    public String toString() {
        return "StatusInfo{" +
                "mMapHeadId=" + mapHeadId +
                ", mHasHistoryMap=" + hasHistoryMap +
                ", mWorkingMode=" + workingMode +
                ", mBatteryPercent=" + batteryPercent +
                ", mChargeState=" + chargeState +
                ", mFaultType=" + faultType +
                ", mFaultCode=" + faultCode +
                ", mCleanPreference=" + cleanPreference +
                ", mRepeatClean=" + repeatClean +
                ", mCleanTime=" + cleanTime +
                ", mCleanSize=" + cleanSize +
                '}';
    }

}
