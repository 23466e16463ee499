package com.mivevo2.bean;

import app.map.info.MapHeadInfo2;

import java.nio.ByteBuffer;

/** The map head of the newer robots; the same record as app.map.info.MapHeadInfo2. */
public class MapHeadInfo extends MapHeadInfo2 {

    /** Pixel offsets of a cut-out drawing of the grid against the whole grid (0: the whole grid is drawn). */
    public int finalX;
    public int finalY;
    public int center_y;

    public MapHeadInfo(ByteBuffer buffer) {
        super(buffer);
    }

    /** The grid, one byte a cell, row by row from the lowest y. */
    public byte[] getMap() {
        return getData();
    }

    public int getWidth() {
        return getSizeX();
    }

    public int getHeight() {
        return getSizeY();
    }
}
