/*
 * Holds three int totals as a plain bean, with no unit stated for area or time.
 */
package com.caldator.robot.bean;

/**
 * Totals of the cleaning records.
 */
public class RecordStatsEntity {
    private int cleanCount;
    private int cleanArea;
    /**
     * Not converted here; a reader formats it into hours or minutes.
     */
    private int cleanTime;

    public int getCleanCount() {
        return cleanCount;
    }

    public void setCleanCount(int cleanCount) {
        this.cleanCount = cleanCount;
    }

    public int getCleanArea() {
        return cleanArea;
    }

    public void setCleanArea(int cleanArea) {
        this.cleanArea = cleanArea;
    }

    public int getCleanTime() {
        return cleanTime;
    }

    public void setCleanTime(int cleanTime) {
        this.cleanTime = cleanTime;
    }
}
