/*
 * Holds one map message: its ids, the grid size and resolution with the x and y minimums, the map
 * itself as a string, the charger state and position, and its list of areas. TyTransferData20004
 * extends it, so a cleaning record carries all of these fields as well.
 */
package com.caldator.robot.bean;

import java.util.List;
import java.util.Map;

/**
 * Map 20002 of an M7 robot.
 */
public class TyTransferData20002 {
    private int mapId;
    private int pathId;
    /**
     * Boxed, unlike the other ids, so it stays null when the message gives none.
     */
    private Integer autoAreaId;
    /**
     * Width and height stay 0 until set, and nothing here ties them to the length of map.
     */
    private int width;
    private int height;
    private double resolution;
    private double x_min;
    private double y_min;
    private String map;
    private String chargeHandleState;
    /**
     * A boxed array, so both it and its elements can be null; nothing here checks its length.
     */
    private Integer[] chargeHandlePos;
    /**
     * Uses the same area type as TyTransferDataR21004's list, so rooms from either answer can be
     * handled alike.
     */
    private List<TyTransferDataArea> area;

    public int getMapId() {
        return mapId;
    }

    public void setMapId(int mapId) {
        this.mapId = mapId;
    }

    public int getPathId() {
        return pathId;
    }

    public void setPathId(int pathId) {
        this.pathId = pathId;
    }

    public Integer getAutoAreaId() {
        return autoAreaId;
    }

    public void setAutoAreaId(Integer autoAreaId) {
        this.autoAreaId = autoAreaId;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public double getResolution() {
        return resolution;
    }

    public void setResolution(double resolution) {
        this.resolution = resolution;
    }

    public double getX_min() {
        return x_min;
    }

    public void setX_min(double x_min) {
        this.x_min = x_min;
    }

    public double getY_min() {
        return y_min;
    }

    public void setY_min(double y_min) {
        this.y_min = y_min;
    }

    public String getMap() {
        return map;
    }

    public void setMap(String map) {
        this.map = map;
    }

    public String getChargeHandleState() {
        return chargeHandleState;
    }

    public void setChargeHandleState(String chargeHandleState) {
        this.chargeHandleState = chargeHandleState;
    }

    public Integer[] getChargeHandlePos() {
        return chargeHandlePos;
    }

    public void setChargeHandlePos(Integer[] chargeHandlePos) {
        this.chargeHandlePos = chargeHandlePos;
    }

    public List<TyTransferDataArea> getArea() {
        return area;
    }

    public void setArea(List<TyTransferDataArea> area) {
        this.area = area;
    }
}
