package com.mivevo2.bean;

import app.map.info.HistoryPointInfo;

/** One point of the travelled path in meters; flag 0 starts a new run. */
public class PathPoint {

    private final float x;
    private final float y;
    private final byte flag;

    public PathPoint(float x, float y, byte flag) {
        this.x = x;
        this.y = y;
        this.flag = flag;
    }

    public PathPoint(HistoryPointInfo info) {
        this(info.getPoseX(), info.getPoseY(), info.getFlag());
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public byte getFlag() {
        return flag;
    }
}
