package com.zalrerix.control.javabean;

/** A cleaning area on the map (rectangle in map units). */
public class SweepArea {
    private int left;
    private int top;
    private int right;
    private int bottom;

    public int getLeft() { return left; }
    public int getTop() { return top; }
    public int getRight() { return right; }
    public int getBottom() { return bottom; }
}
