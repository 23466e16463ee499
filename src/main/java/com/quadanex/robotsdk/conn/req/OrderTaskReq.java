/*
 * Builds a scheduled-cleaning request from a DataBean payload, a list of target ids and a
 * clientType defaulting to "ROBOT", serialized together by Gson in toString. DataBean has no
 * constructor, so each of its values is set through setters; unset ints stay 0 and the two lists
 * stay null. Callers fill the DataBean, attach it with setData, set targets, and then call
 * toString.
 */
package com.quadanex.robotsdk.conn.req;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class OrderTaskReq implements Serializable {
    private DataBean data;
    /**
     * Targets are a List of Integer here, which Gson writes as a JSON array of numbers.
     */
    private List<Integer> targets;
    private String clientType = "ROBOT";

    /**
     * Payload that Gson writes as the data object; each field name becomes a JSON key exactly as
     * spelled.
     */
    public static class DataBean implements Serializable {
        private int cleanmode;
        private String control;
        private int day_time;
        private int enable;
        private int mapid;
        private int orderid;
        private int planid;
        private int repeat;
        /**
         * Room ids are Bytes, so each must lie in -128..127. Gson writes them as plain numbers,
         * e.g. [1,2].
         */
        private List<Byte> room_id_list;
        /**
         * Kept separate from room_id_list; nothing here ties the two lists to the same length or
         * order.
         */
        private List<String> room_name_list;
        private int twiceclean;
        private int waterlevel;
        private int weekday;
        private int windpower;

        public int getCleanmode() {
            return this.cleanmode;
        }

        public String getControl() {
            return this.control;
        }

        public int getDay_time() {
            return this.day_time;
        }

        public int getEnable() {
            return this.enable;
        }

        public int getMapid() {
            return this.mapid;
        }

        public int getOrderid() {
            return this.orderid;
        }

        public int getPlanid() {
            return this.planid;
        }

        public int getRepeat() {
            return this.repeat;
        }

        public List<Byte> getRoom_id_list() {
            return this.room_id_list;
        }

        public List<String> getRoom_name_list() {
            return this.room_name_list;
        }

        public int getTwiceclean() {
            return this.twiceclean;
        }

        public int getWaterlevel() {
            return this.waterlevel;
        }

        public int getWeekday() {
            return this.weekday;
        }

        public int getWindpower() {
            return this.windpower;
        }

        public void setCleanmode(int cleanmode) {
            this.cleanmode = cleanmode;
        }

        public void setControl(String control) {
            this.control = control;
        }

        public void setDay_time(int day_time) {
            this.day_time = day_time;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        public void setMapid(int mapid) {
            this.mapid = mapid;
        }

        public void setOrderid(int orderid) {
            this.orderid = orderid;
        }

        public void setPlanid(int planid) {
            this.planid = planid;
        }

        public void setRepeat(int repeat) {
            this.repeat = repeat;
        }

        public void setRoom_id_list(List<Byte> room_id_list) {
            this.room_id_list = room_id_list;
        }

        public void setRoom_name_list(List<String> room_name_list) {
            this.room_name_list = room_name_list;
        }

        public void setTwiceclean(int twiceclean) {
            this.twiceclean = twiceclean;
        }

        public void setWaterlevel(int waterlevel) {
            this.waterlevel = waterlevel;
        }

        public void setWeekday(int weekday) {
            this.weekday = weekday;
        }

        public void setWindpower(int windpower) {
            this.windpower = windpower;
        }
    }

    public String getClientType() {
        return this.clientType;
    }

    public DataBean getData() {
        return this.data;
    }

    public List<Integer> getTargets() {
        return this.targets;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setTargets(List<Integer> targets) {
        this.targets = targets;
    }

    @Override
    public String toString() {
        // Unset int fields appear as 0, while null lists and a null data are left out under
        // default Gson settings. For example, a DataBean with only control "c" and orderid 5 gives
        // a data object with "control":"c", "orderid":5 and every other int as 0.
        return new Gson().toJson(this);
    }
}
