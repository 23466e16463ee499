package com.caldator.robot.bean;

/**
 * A room of the robot's map as the area lists show it.
 */
public class AreaValueEntity {
    private int id;
    private String tag;
    public boolean selectStuta;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
