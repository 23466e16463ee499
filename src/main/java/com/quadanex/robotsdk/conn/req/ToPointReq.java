/*
 * Builds a move-to-point request: a NavigationData payload holding a control string, a map id, a
 * control value and a target x and y. The payload is wrapped with a clientType defaulting to
 * "ROBOT" and serialized by Gson in toString.
 */
package com.quadanex.robotsdk.conn.req;

import com.google.gson.Gson;

import java.io.Serializable;

public class ToPointReq {
    private String clientType = "ROBOT";
    private NavigationData data;

    /**
     * The constructor sets all five values together; the setters change them afterwards.
     */
    public static class NavigationData implements Serializable {
        private String control;
        private int mapid;
        private int ctrl_value;
        /**
         * Coordinates are floats, and Gson writes them as JSON numbers such as 1.5.
         */
        private float point_x;
        private float point_y;

        public NavigationData(String control, int mapid, int ctrl_value, float point_x, float point_y) {
            this.control = control;
            this.mapid = mapid;
            this.ctrl_value = ctrl_value;
            this.point_x = point_x;
            this.point_y = point_y;
        }

        public String getControl() {
            return this.control;
        }

        public int getCtrl_value() {
            return this.ctrl_value;
        }

        public int getMapid() {
            return this.mapid;
        }

        public float getPoint_x() {
            return this.point_x;
        }

        public float getPoint_y() {
            return this.point_y;
        }

        public void setControl(String control) {
            this.control = control;
        }

        public void setCtrl_value(int ctrl_value) {
            this.ctrl_value = ctrl_value;
        }

        public void setMapid(int mapid) {
            this.mapid = mapid;
        }

        public void setPoint_x(float point_x) {
            this.point_x = point_x;
        }

        public void setPoint_y(float point_y) {
            this.point_y = point_y;
        }
    }

    public ToPointReq(NavigationData data) {
        this.data = data;
    }

    public String getClientType() {
        return this.clientType;
    }

    public NavigationData getData() {
        return this.data;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setData(NavigationData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Example: new ToPointReq(new NavigationData("c", 3, 1, 1.5f, 2.0f)) gives
        // {"clientType":"ROBOT","data":{"control":"c","mapid":3,"ctrl_value":1,"point_x":1.5,"point_y":2.0}}.
        return new Gson().toJson(this);
    }
}
