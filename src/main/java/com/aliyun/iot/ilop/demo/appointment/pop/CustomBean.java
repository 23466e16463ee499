/*
 * A fixed title plus a selected flag that changes when the row is tapped.
 */
package com.aliyun.iot.ilop.demo.appointment.pop;

/** A weekday row of the custom repeat picker. */
public class CustomBean {
    private final String title;
    private boolean select;

    public CustomBean(String title, boolean select) {
        this.title = title;
        this.select = select;
    }

    public String getTitle() { return title; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}
