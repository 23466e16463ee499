/*
 * Holds the server's record for one robot: its name, a firmware driver as both id and name, and
 * four flags.
 */
package com.caldator.robot.bean;

/**
 * The server's facts on a robot: name, firmware driver, update state, cloud.
 */
public class RoborInfo {
    private String robotName;
    /**
     * Kept apart from serverDriverName; nothing checks that the two describe the same driver.
     */
    private int driverId;
    private String serverDriverName;
    private boolean grey;
    /**
     * The update flags are independent, so upgrading can be true while upgrade is false; readers
     * decide how to combine them.
     */
    private boolean upgrade;
    private boolean upgrading;
    /**
     * A plain flag; the bean does nothing different when it is set.
     */
    private boolean tuyaCloud;

    public String getRobotName() {
        return robotName;
    }

    public void setRobotName(String robotName) {
        this.robotName = robotName;
    }

    public int getDriverId() {
        return driverId;
    }

    public void setDriverId(int driverId) {
        this.driverId = driverId;
    }

    public String getServerDriverName() {
        return serverDriverName;
    }

    public void setServerDriverName(String serverDriverName) {
        this.serverDriverName = serverDriverName;
    }

    public boolean isGrey() {
        return grey;
    }

    public void setGrey(boolean grey) {
        this.grey = grey;
    }

    public boolean isUpgrade() {
        return upgrade;
    }

    public void setUpgrade(boolean upgrade) {
        this.upgrade = upgrade;
    }

    public boolean isUpgrading() {
        return upgrading;
    }

    public void setUpgrading(boolean upgrading) {
        this.upgrading = upgrading;
    }

    public boolean isTuyaCloud() {
        return tuyaCloud;
    }

    public void setTuyaCloud(boolean tuyaCloud) {
        this.tuyaCloud = tuyaCloud;
    }
}
