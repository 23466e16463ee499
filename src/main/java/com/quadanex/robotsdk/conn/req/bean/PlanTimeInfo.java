/*
 * Describes one scheduled cleaning plan: time of day, enable and repeat flags, weekday, a room
 * list, clean settings, and map and plan ids. The fields start at their defaults after the
 * no-argument constructor and are filled through setters. orderid and day_time each have two
 * getter/setter pairs, one camel-case and one with underscores, and both pairs touch the same
 * field. compareTo orders plans by day_time, so a list of plans sorts by time. The class is
 * Serializable together with its RoomInfo entries.
 */
package com.quadanex.robotsdk.conn.req.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PlanTimeInfo implements Comparable, Serializable {

    private int orderid;
    private int day_time;
    private int enable;
    private int repeat;
    private int weekday; // 1-7 周一--周日
    /**
     * Null until setRoominfo is called, and kept by reference, so edits to the list returned by
     * getRoominfo change this plan.
     */
    private ArrayList<RoomInfo> roominfo; // 数组，需要清扫的room_id 可多个
    private int cleanmode; //一键清扫次数 0:x1 ;1:x2
    private int twiceclean; // 二次清扫 0:关闭 1:开启
    private int windpower;
    private int water;
    private int waterlevel;
    private int mode; //1:定点 2区域清扫
    private int mapid;
    private int pref;
    private int planid;

    public PlanTimeInfo() {
    }

    public int getOrderId() {
        return orderid;
    }

    public int getDayTime() {
        return day_time;
    }

    public int getEnable() {
        return enable;
    }

    public int getRepeat() {
        return repeat;
    }

    public int getWeekday() {
        return weekday;
    }

    public ArrayList<RoomInfo> getRoominfo() {
        return roominfo;
    }

    public int getCleanmode() {
        return cleanmode;
    }

    public int getTwiceclean() {
        return twiceclean;
    }

    public int getWindpower() {
        return windpower;
    }

    public int getWater() {
        return water;
    }

    public int getWaterlevel() {
        return waterlevel;
    }

    public int getMode() {
        return mode;
    }

    public int getMapid() {
        return mapid;
    }

    public int getPlanid() {
        return this.planid;
    }

    public int getOrderid() {
        return orderid;
    }

    public int getDay_time() {
        return day_time;
    }

    public int getPref() {
        return pref;
    }

    public void setOrderId(int orderId) {
        this.orderid = orderId;
    }

    public void setDayTime(int dayTime) {
        this.day_time = dayTime;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }

    public void setRoominfo(ArrayList<RoomInfo> roominfo) {
        this.roominfo = roominfo;
    }

    public void setCleanmode(int cleanmode) {
        this.cleanmode = cleanmode;
    }

    public void setTwiceclean(int twiceclean) {
        this.twiceclean = twiceclean;
    }

    public void setWindpower(int windpower) {
        this.windpower = windpower;
    }

    public void setWater(int water) {
        this.water = water;
    }

    public void setWaterlevel(int waterlevel) {
        this.waterlevel = waterlevel;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setMapid(int mapid) {
        this.mapid = mapid;
    }

    public void setPlanid(int planid) {
        this.planid = planid;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    public void setDay_time(int day_time) {
        this.day_time = day_time;
    }

    public void setPref(int pref) {
        this.pref = pref;
    }

    /**
     * Uses explicit comparisons rather than subtraction, so extreme day_time values cannot
     * overflow the result; for example this.day_time 480 against 600 returns -1, and 600 against
     * 480 returns 1. A null argument fails the instanceof check and also returns 0 instead of
     * throwing.
     */
    @Override
    public int compareTo(Object another) {
        // 按 day_time 升序比较，非 PlanTimeInfo 对象视为相等
        PlanTimeInfo o = null;
        if (another instanceof PlanTimeInfo) {
            o = (PlanTimeInfo) another;
        }
        if (null != o) {
            if (this.day_time > o.day_time) {
                return 1;
            } else if (this.day_time == o.day_time) {
                return 0;
            } else {
                return -1;
            }
        }
        return 0;
    }

    /**
     * Includes enable, repeat, orderid, weekday, day_time, mapid, planid, cleanmode, windpower,
     * waterlevel, twiceclean and roominfo, but not water, mode or pref. Rooms print inside list
     * brackets through RoomInfo.toString, for example roominfo=[{room_id=2, room_name='a'}].
     */
    @Override
    public String toString() {
        return "PlanTimeInfo{" +
                "enable=" + enable +
                ", repeat=" + repeat +
                ", orderid=" + orderid +
                ", weekday=" + weekday +
                ", day_time=" + day_time +
                ", mapid=" + mapid +
                ", planid=" + planid +
                ", cleanmode=" + cleanmode +
                ", windpower=" + windpower +
                ", waterlevel=" + waterlevel +
                ", twiceclean=" + twiceclean +
                ", roominfo=" + roominfo +
                '}';
    }

    /**
     * A non-static inner class, so each RoomInfo is tied to an enclosing PlanTimeInfo and is built
     * from Java code as plan.new RoomInfo(id, name); it pairs a room id with its name.
     */
    public class RoomInfo implements Serializable {
        private int room_id;
        private String room_name;

        public RoomInfo(int room_id, String room_name) {
            this.room_id = room_id;
            this.room_name = room_name;
        }

        public int getRoom_id() {
            return room_id;
        }

        public String getRoom_name() {
            return room_name;
        }

        public void setRoom_id(int room_id) {
            this.room_id = room_id;
        }

        public void setRoom_name(String room_name) {
            this.room_name = room_name;
        }

        @Override
        public String toString() {
            return "{" +
                    "room_id=" + room_id +
                    ", room_name='" + room_name + '\'' +
                    '}';
        }
    }

}
