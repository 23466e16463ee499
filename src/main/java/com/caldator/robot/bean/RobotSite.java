/*
 * Holds one place choice with a name, an id and a checked mark.
 */
package com.caldator.robot.bean;

/**
 * A place a robot can be named after.
 */
public class RobotSite {
    /**
     * The only constructor, so every instance needs a name and id; checked starts false.
     */
    public RobotSite(String siteName, int id) {
        this.siteName = siteName;
        this.id = id;
    }
    private String siteName;
    private int id;
    /**
     * Set by the caller; nothing here clears the other sites when one is checked.
     */
    private boolean checked;

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
