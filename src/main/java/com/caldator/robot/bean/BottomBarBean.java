/*
 * Describes one button of a device screen's bottom bar: the data point it works on and the mode
 * value to send there, the icon as a resource id, its title, and whether it shows as pressed. All
 * fields are plain values reached through getters and setters.
 */
package com.caldator.robot.bean;

/**
 * One button of a device screen's bottom bar: its data point, mode value, icon, title, pressed state.
 */
public class BottomBarBean<T> {
    private int id;
    private String dp;
    private String mode;
    /**
     * An Android drawable resource id; 0 until set.
     */
    private int resource;
    private String title;
    /**
     * Pressed state; false until set.
     */
    private boolean click;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDp() {
        return dp;
    }

    public void setDp(String dp) {
        this.dp = dp;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public int getResource() {
        return resource;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
