package com.caldator.robot.bean;

/**
 * A weekday of a repeating timer and whether it is on.
 */
public class EverydayTimerStute {
    private String week;
    private boolean timerStute;

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public boolean isTimerStute() {
        return timerStute;
    }

    public void setTimerStute(boolean timerStute) {
        this.timerStute = timerStute;
    }
}
