/*
 * Builds a selection message on top of BaseRsp, with clientType preset to "ROBOT" and a
 * SelectMapPlan payload holding a control string, a map id, a plan id and a type, all set through
 * its constructor. toString serializes the object with Gson, so the JSON keys are the field names
 * clientType, data, control, mapid, planid and type.
 */
package com.quadanex.robotsdk.conn.rsp;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 选择规划图与地图的
 */
public class SelectMapPlanRsp extends BaseRsp implements Serializable {


    /**
     * No getter or setter exists for this field, so it stays "ROBOT" and appears in output only
     * through Gson's field-based toString.
     */
    private String clientType = "ROBOT";

    private SelectMapPlan data;

    public SelectMapPlanRsp(SelectMapPlan data) {
        this.data = data;
    }

    public SelectMapPlan getData() {
        return data;
    }

    public void setData(SelectMapPlan data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static class SelectMapPlan implements Serializable {
        private String control;
        private int mapid;
        private int planid;
        private int type;

        /**
         * The arguments map in order to control, mapid, planid and type. For example, new
         * SelectMapPlan(c, 2, 5, 1) stores mapid 2, planid 5 and type 1.
         */
        public SelectMapPlan(String control, int mapid, int planid, int type) {
            this.control = control;
            this.mapid = mapid;
            this.planid = planid;
            this.type = type;
        }

        public String getControl() {
            return control;
        }

        public int getMapid() {
            return mapid;
        }

        public int getPlanid() {
            return planid;
        }

        public int getType() {
            return type;
        }

        public void setControl(String control) {
            this.control = control;
        }

        public void setMapid(int mapid) {
            this.mapid = mapid;
        }

        public void setPlanid(int planid) {
            this.planid = planid;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

}
