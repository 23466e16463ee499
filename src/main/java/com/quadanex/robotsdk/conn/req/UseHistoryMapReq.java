/*
 * Wraps a UseHistoryMap payload, made of a control string, a map id and a task id, under a
 * clientType of "ROBOT". toString serializes the whole object with Gson.
 */
package com.quadanex.robotsdk.conn.req;

import com.google.gson.Gson;

import java.io.Serializable;

public class UseHistoryMapReq implements Serializable {
    /**
     * This field has no getter or setter, but Gson reads fields directly, so it is still written
     * as "ROBOT".
     */
    private String clientType = "ROBOT";
    private UseHistoryMap data;

    public static class UseHistoryMap implements Serializable {
        private String control;
        /**
         * Ids are longs here, unlike the int map ids in the other requests, so values above
         * 2147483647 are kept intact.
         */
        private long mapid;
        private long taskid;

        public UseHistoryMap(String control, long mapid, long taskid) {
            this.control = control;
            this.mapid = mapid;
            this.taskid = taskid;
        }

        public String getControl() {
            return this.control;
        }

        public long getMapid() {
            return this.mapid;
        }

        public long getTaskid() {
            return this.taskid;
        }

        public void setControl(String control) {
            this.control = control;
        }

        public void setMapid(long mapid) {
            this.mapid = mapid;
        }

        public void setTaskid(long taskid) {
            this.taskid = taskid;
        }
    }

    public UseHistoryMapReq(UseHistoryMap data) {
        this.data = data;
    }

    public UseHistoryMap getData() {
        return this.data;
    }

    public void setData(UseHistoryMap data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Example: new UseHistoryMapReq(new UseHistoryMap("c", 10, 20)) gives
        // {"clientType":"ROBOT","data":{"control":"c","mapid":10,"taskid":20}}.
        return new Gson().toJson(this);
    }
}
