/*
 * Holds a paged query for one robot's sweep records over a time range and renders it as a
 * JSON-shaped string. It can be built empty and filled by setters, or built in one constructor
 * call.
 */
package com.quadanex.robotsdk.conn.req;

public class SweepInfoReq {
    private int endTime;
    private int page;
    private int pageSize;
    private int robotId;
    private int startTime;

    public SweepInfoReq() {
    }

    public int getEndTime() {
        return this.endTime;
    }

    public int getPage() {
        return this.page;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public int getRobotId() {
        return this.robotId;
    }

    public int getStartTime() {
        return this.startTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setRobotId(int robotId) {
        this.robotId = robotId;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        // Every value is quoted as a string. For example, robotId 7, endTime 200, startTime 100,
        // page 1 and pageSize 20 give
        // {"robotId":"7","endTime":"200","startTime":"100","page":"1","pageSize":"20"}.
        return "{\"robotId\":\"" + this.robotId + "\",\"endTime\":\"" + this.endTime + "\",\"startTime\":\"" + this.startTime + "\",\"page\":\"" + this.page + "\",\"pageSize\":\"" + this.pageSize + "\"}";
    }

    /**
     * endTime comes before startTime in this parameter list, so swapping them in a call reverses
     * the range without any error.
     */
    public SweepInfoReq(int robotId, int endTime, int startTime, int page, int pageSize) {
        this.robotId = robotId;
        this.endTime = endTime;
        this.startTime = startTime;
        this.page = page;
        this.pageSize = pageSize;
    }
}
