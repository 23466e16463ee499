/*
 * Holds the state of a firmware update as three ints: a code, the current mode and a progress
 * value, each 0 until set.
 */
package com.caldator.robot.bean;

/**
 * Progress of a firmware update.
 */
public class UpdateProEntity {
    private int code;
    private int curMode;
    private int progress;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCurMode() {
        return curMode;
    }

    public void setCurMode(int curMode) {
        this.curMode = curMode;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
