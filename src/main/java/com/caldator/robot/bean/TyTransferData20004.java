package com.caldator.robot.bean;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A cleaning record 20004 of an M7 robot: the map of that clean (as in 20002) with its cleaning
 * time, the cleaned area (sweep, square metres) and the path.
 */
public class TyTransferData20004 extends TyTransferData20002 {
    private int cleanTime;
    private String sweep;
    private CopyOnWriteArrayList<Integer[]> posArray = new CopyOnWriteArrayList<>();

    public int getCleanTime() {
        return cleanTime;
    }

    public void setCleanTime(int cleanTime) {
        this.cleanTime = cleanTime;
    }

    public String getSweep() {
        return sweep;
    }

    public void setSweep(String sweep) {
        this.sweep = sweep;
    }

    public CopyOnWriteArrayList<Integer[]> getPosArray() {
        return posArray;
    }

    public void setPosArray(CopyOnWriteArrayList<Integer[]> posArray) {
        this.posArray = posArray;
    }
}
