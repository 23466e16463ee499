package com.mivevo2.bean;

import java.nio.ByteBuffer;

/**
 * One virtual wall or no-go area as sent to the robot: id, clean type, point count and ten
 * (x, y) slots in meters, unused slots zero (the layout AreaListInfo reads).
 */
public class AreaByteInfo {

    public static final int SLOTS = 10;
    public static final int BYTES = 12 + SLOTS * 8;

    private int id;
    private int type;
    private int count;
    private final float[] point = new float[SLOTS * 2];

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /** The live slot array. */
    public float[] getPoint() {
        return point;
    }

    public void write(ByteBuffer out) {
        out.putInt(id).putInt(type).putInt(count);
        for (float f : point) {
            out.putFloat(f);
        }
    }
}
