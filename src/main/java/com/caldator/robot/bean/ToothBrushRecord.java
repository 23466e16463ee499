/*
 * Holds one day of brushing for a toothbrush: its sn, the day as text, and a duration and a score
 * as plain ints that stay 0 when unset. RemoteService.historyDetailByDay answers with a list of
 * these.
 */
package com.caldator.robot.bean;

/**
 * A toothbrush's brushing record of one day.
 */
public class ToothBrushRecord {
    private String sn;
    private String day;
    private int duration;
    private int score;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
