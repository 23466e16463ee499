package com.zalrerix.control.javabean;

/** Robot presence message (type 21006): type 1 online, other types offline. */
public class SweepExist {
    private int type;

    public int getType() {
        return type;
    }
}
