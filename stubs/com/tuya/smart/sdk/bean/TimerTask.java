/*
 * Stand-in for the Tuya device-cloud SDK (not the real one): a plain in-memory replacement with
 * only the members this app calls. No network; callbacks run on the main looper.
 */

package com.tuya.smart.sdk.bean;

public class TimerTask {
    private String timerTaskName;
    private int timerTaskStatus;
    private java.util.List<Timer> timerList;

    public String getTimerTaskName() {
        return timerTaskName;
    }

    public void setTimerTaskName(String timerTaskName) {
        this.timerTaskName = timerTaskName;
    }

    public int getTimerTaskStatus() {
        return timerTaskStatus;
    }

    public void setTimerTaskStatus(int timerTaskStatus) {
        this.timerTaskStatus = timerTaskStatus;
    }

    public java.util.List<Timer> getTimerList() {
        return timerList;
    }

    public void setTimerList(java.util.List<Timer> timerList) {
        this.timerList = timerList;
    }
}
