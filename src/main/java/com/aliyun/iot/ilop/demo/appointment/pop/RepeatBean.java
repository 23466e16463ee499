/*
 * A row of the repeat picker: a fixed title and a selection flag that RepeatAdapter shows as a
 * check mark and that callers flip with setSelect.
 */
package com.aliyun.iot.ilop.demo.appointment.pop;

/** A row of the repeat picker. */
public class RepeatBean {
    private final String title;
    private boolean select;

    public RepeatBean(String title, boolean select) {
        this.title = title;
        this.select = select;
    }

    public String getTitle() { return title; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}
