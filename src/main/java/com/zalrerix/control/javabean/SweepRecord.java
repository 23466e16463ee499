package com.zalrerix.control.javabean;

/** A stored map of a cleaning run: its file and its start time (seconds). */
public class SweepRecord {
    private String url;
    private String fileName;
    private String startTime;
    private transient boolean select;

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getStartTime() {
        return startTime;
    }

    /** Picked in the map list, which then offers use and delete for it. */
    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
