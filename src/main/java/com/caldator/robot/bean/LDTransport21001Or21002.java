/*
 * Carries the timer list of a timer command with the phone's time-zone offset in two forms, which
 * nothing here keeps consistent.
 */
package com.caldator.robot.bean;

import java.util.List;
import java.util.Map;

/**
 * Timer commands 21001/21002: the timers and the phone's time zone.
 */
public class LDTransport21001Or21002 {
    /**
     * Boxed, so it can stay null when unset, unlike timeZoneSec, which defaults to 0.
     */
    private Integer timeZone;
    private int timeZoneSec;
    /**
     * A raw List of raw Maps, so keys and values have no compile-time types and readers must cast.
     */
    private List<Map> value;

    public Integer getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(Integer timeZone) {
        this.timeZone = timeZone;
    }

    public int getTimeZoneSec() {
        return timeZoneSec;
    }

    public void setTimeZoneSec(int timeZoneSec) {
        this.timeZoneSec = timeZoneSec;
    }

    public List<Map> getValue() {
        return value;
    }

    public void setValue(List<Map> value) {
        this.value = value;
    }
}
