/*
 * Holds a map grid's resolution, origin and size, with areas modeled by the nested Area class. The
 * outer class keeps no list of Area, so areas travel separately from the grid they belong to.
 */
package com.caldator.robot.bean;

import java.util.Map;

/**
 * Map frame of a D500 robot: grid resolution and origin, and its areas.
 */
public class MapDataEntity {
    /**
     * A double like the origin, while width and height are ints, so mixing them in arithmetic
     * promotes the ints to double.
     */
    private double resolution;
    /**
     * Underscored names match the getter and setter names, so renaming one means renaming all
     * three.
     */
    private double x_min;
    private double y_min;
    private int width;
    private int height;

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

    /**
     * One area: an int id plus two Strings; active is text, not a boolean, so readers compare
     * strings.
     */
    public static class Area {
        private int id;
        private String active;
        private String tag;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getActive() {
            return active;
        }

        public void setActive(String active) {
            this.active = active;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
