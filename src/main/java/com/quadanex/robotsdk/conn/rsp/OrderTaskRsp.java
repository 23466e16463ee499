/*
 * Models a reply that carries a control string, a did number, a list of MapInfo entries and a list
 * of TaskList entries. Each MapInfo nests a list of Planinfo, and each TaskList nests a list of
 * RoomInfo, so the data forms a tree that runs from the reply to a map or task and then to a plan
 * or room. All the classes are mutable holders with plain accessors and no validation, and every
 * list field stays null until it is set. MapInfo, Planinfo and TaskList render themselves through
 * toString, and nested lists print by calling toString on each element.
 */
package com.quadanex.robotsdk.conn.rsp;

import java.io.Serializable;
import java.util.List;

public class OrderTaskRsp implements Serializable {

    private String control;
    private int did;
    private List<MapInfo> mapinfo;
    private List<TaskList> taskList;

    /**
     * The accessor pair is named getController and setController, but it reads and writes the
     * field control.
     */
    public String getController() {
        return control;
    }

    public int getDid() {
        return did;
    }

    public List<MapInfo> getMapinfo() {
        return mapinfo;
    }

    public List<TaskList> getTaskList() {
        return taskList;
    }

    public void setController(String control) {
        this.control = control;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public void setMapinfo(List<MapInfo> mapinfo) {
        this.mapinfo = mapinfo;
    }

    public void setTaskList(List<TaskList> taskList) {
        this.taskList = taskList;
    }

    /**
     * One map entry: an id, a name and the plans that belong to that map. The accessor names
     * getMapId, getMapName and getPlanInfoList differ from the field names mapid, mapname and
     * planinfo.
     */
    public static class MapInfo implements Serializable {

        private int mapid;
        private String mapname;
        private List<Planinfo> planinfo;

        public int getMapId() {
            return mapid;
        }

        public String getMapName() {
            return mapname;
        }

        /**
         * Returns the stored list itself, so a caller's changes to it show in this MapInfo. It
         * returns null if the list was never set.
         */
        public List<Planinfo> getPlanInfoList() {
            return planinfo;
        }

        public void setMapId(int mapid) {
            this.mapid = mapid;
        }

        public void setMapName(String mapname) {
            this.mapname = mapname;
        }

        /**
         * The setter is spelled setPlaninfo, while the matching getter is getPlanInfoList.
         */
        public void setPlaninfo(List<Planinfo> planinfo) {
            this.planinfo = planinfo;
        }

        @Override
        public String toString() {
            // Example: mapid 3, mapname "Home" and one plan give MapInfo{mapid=3, mapname='Home',
            // planinfo=[Planinfo{planid=1, planname='A'}]}. A null name prints as 'null', and a
            // null list prints as planinfo=null.
            return "MapInfo{" +
                    "mapid=" + mapid +
                    ", mapname='" + mapname + '\'' +
                    ", planinfo=" + planinfo +
                    '}';
        }

        public static class Planinfo implements Serializable {

            private int planid;
            private String planname;

            public int getPlanId() {
                return planid;
            }

            public String getPlanName() {
                return planname;
            }

            public void setPlanId(int planid) {
                this.planid = planid;
            }

            public void setPlanName(String planname) {
                this.planname = planname;
            }

            @Override
            public String toString() {
                return "Planinfo{" +
                        "planid=" + planid +
                        ", planname='" + planname + '\'' +
                        '}';
            }
        }
    }

    /**
     * One task entry made of eleven int fields and a list of rooms. Every int is 0 until set, and
     * nothing here checks their ranges.
     */
    public static class TaskList implements Serializable {

        private int enable;
        private int repeat;
        private int orderid;
        private int weekday;
        /**
         * The field day_time is read by getDayTime and written by setDay_time, so the two accessor
         * names differ.
         */
        private int day_time;
        private int mapid;
        private int planid;
        private int cleanmode;
        private int windpower;
        private int waterlevel;
        private int twiceclean;
        private List<RoomInfo> roominfo;

        public int getCleanMode() {
            return cleanmode;
        }

        public int getDayTime() {
            return day_time;
        }

        public int getEnable() {
            return enable;
        }

        public int getMapId() {
            return mapid;
        }

        public int getOrderId() {
            return orderid;
        }

        public int getPlanId() {
            return planid;
        }

        public int getRepeat() {
            return repeat;
        }

        public List<RoomInfo> getRoomInfo() {
            return roominfo;
        }

        public int getTwiceClean() {
            return twiceclean;
        }

        public int getWaterLevel() {
            return waterlevel;
        }

        public int getWeekday() {
            return weekday;
        }

        public int getWindPower() {
            return windpower;
        }

        public void setCleanMode(int cleanmode) {
            this.cleanmode = cleanmode;
        }

        public void setDay_time(int day_time) {
            this.day_time = day_time;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        public void setMapId(int mapid) {
            this.mapid = mapid;
        }

        public void setOrderId(int orderid) {
            this.orderid = orderid;
        }

        public void setPlanId(int planid) {
            this.planid = planid;
        }

        public void setRepeat(int repeat) {
            this.repeat = repeat;
        }

        public void setRoomInfo(List<RoomInfo> roominfo) {
            this.roominfo = roominfo;
        }

        public void setTwiceClean(int twiceclean) {
            this.twiceclean = twiceclean;
        }

        public void setWaterLevel(int waterlevel) {
            this.waterlevel = waterlevel;
        }

        public void setWeekday(int weekday) {
            this.weekday = weekday;
        }

        public void setWindPower(int windpower) {
            this.windpower = windpower;
        }

        @Override
        public String toString() {
            // Prints all twelve fields in declaration order. The rooms print through the list's
            // toString, and because RoomInfo defines no toString, each room shows as Object's
            // default class name and hash code.
            return "TaskList{" +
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
         * A room id and name within a task. Its accessors getRoomid and getRoomname keep the
         * lowercase field spelling, unlike the camel-case accessors of TaskList.
         */
        public static class RoomInfo implements Serializable {

            private int roomid;
            private String roomname;

            public int getRoomid() {
                return roomid;
            }

            public String getRoomname() {
                return roomname;
            }

            public void setRoomid(int roomid) {
                this.roomid = roomid;
            }

            public void setRoomname(String roomname) {
                this.roomname = roomname;
            }
        }
    }

}
