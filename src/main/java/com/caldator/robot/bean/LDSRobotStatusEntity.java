/*
 * Holds four int settings of a robot's status as a plain bean. No setter checks its range.
 */
package com.caldator.robot.bean;

/**
 * Status 20001 of an LDS robot: volume, mute, quiet mode, dust station interval.
 */
public class LDSRobotStatusEntity {
    private int vol;
    /**
     * An int, not a boolean, like isInSilenceMode; the bean doesn't say which numbers mean on.
     */
    private int mute;
    private int isInSilenceMode;
    /**
     * Stored as given; zero or negative values are not rejected.
     */
    private int dustCenterFreq;

    public int getVol() {
        return vol;
    }

    public void setVol(int vol) {
        this.vol = vol;
    }

    public int getMute() {
        return mute;
    }

    public void setMute(int mute) {
        this.mute = mute;
    }

    public int getIsInSilenceMode() {
        return isInSilenceMode;
    }

    public void setIsInSilenceMode(int isInSilenceMode) {
        this.isInSilenceMode = isInSilenceMode;
    }

    public int getDustCenterFreq() {
        return dustCenterFreq;
    }

    public void setDustCenterFreq(int dustCenterFreq) {
        this.dustCenterFreq = dustCenterFreq;
    }
}
