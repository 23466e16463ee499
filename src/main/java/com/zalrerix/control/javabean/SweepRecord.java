package com.zalrerix.control.javabean;

/** A stored map of a cleaning run: its file and its start time (seconds). */
public class SweepRecord {
    private String url;
    private String fileName;
    private String startTime;

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getStartTime() {
        return startTime;
    }
}
