/*
 * Holds a map-plan message addressed to a list of target IDs and renders it as JSON through Gson
 * in toString. The outer object wraps one SelectMapPlan, which carries a control string, a map id
 * and name, and two lists: room entries and virtual walls. Each wall holds a center Point and a
 * list of Points. Point keeps its coordinates as strings and parses them back to floats on demand.
 * Gson writes every nested object by walking its fields, so the field names here become the JSON
 * keys, and renaming a field changes the message.
 */
package com.quadanex.robotsdk.conn.rsp;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectMapPlanRsp6090 extends BaseRsp implements Serializable {

    /**
     * Starts as "ROBOT" for every instance and has no getter or setter, so it reaches the outside
     * only through the JSON from toString.
     */
    private String clientType = "ROBOT";
    private SelectMapPlan data;
    /**
     * Target IDs from the constructor; like clientType, they leave this object only through
     * toString's JSON.
     */
    private List<Integer> targets;

    /**
     * Stores both references as given, so later edits the caller makes to the targets list or the
     * plan show up in the next toString.
     */
    public SelectMapPlanRsp6090(List<Integer> targets, SelectMapPlan data) {
        this.targets = targets;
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
        // A new Gson per call serializes every field of this object, plus whatever fields BaseRsp
        // declares; Gson's default drops null fields, so a null data or targets is omitted from
        // the output rather than written as null.
        return new Gson().toJson(this);
    }

    public static class SelectMapPlan implements Serializable {
        private String control;
        private int mapid;
        private String mapName;
        /**
         * The constructor replaces these empty-list defaults with its arguments, so passing null
         * leaves the field null and Gson then leaves that key out.
         */
        private List<RoomInfo> roomInfo = new ArrayList<>();
        private List<Virwall> virwallList = new ArrayList<>();

        public SelectMapPlan(String control, int mapid, String mapName, List<RoomInfo> roomInfo, List<Virwall> virwallList) {
            this.control = control;
            this.mapid = mapid;
            this.mapName = mapName;
            this.roomInfo = roomInfo;
            this.virwallList = virwallList;
        }

        public String getControl() {
            return control;
        }

        public String getMapName() {
            return mapName;
        }

        public int getMapid() {
            return mapid;
        }

        public List<RoomInfo> getRoomInfo() {
            return roomInfo;
        }

        public List<Virwall> getVirwallList() {
            return virwallList;
        }

        public void setControl(String control) {
            this.control = control;
        }

        public void setMapName(String mapName) {
            this.mapName = mapName;
        }

        public void setMapid(int mapid) {
            this.mapid = mapid;
        }

        public void setRoomInfo(List<RoomInfo> roomInfo) {
            this.roomInfo = roomInfo;
        }

        public void setVirwallList(List<Virwall> virwallList) {
            this.virwallList = virwallList;
        }


        /**
         * Has only the default constructor, so count, ID and Type stay 0 and name, center and
         * PointList stay null until set. Because Gson uses field names, the JSON keys come out as
         * "ID", "PointList" and "Type" with those capitals.
         */
        public static class Virwall implements Serializable {
            private int count;
            private Point center;
            private int ID;
            private String name;
            private List<Point> PointList;
            private int Type;

            public Point getCenter() {
                return center;
            }

            public int getCount() {
                return count;
            }

            public int getID() {
                return ID;
            }

            public String getName() {
                return name;
            }

            public List<Point> getPointList() {
                return PointList;
            }

            public int getType() {
                return Type;
            }

            public void setCenter(Point center) {
                this.center = center;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPointList(List<Point> pointList) {
                PointList = pointList;
            }

            public void setType(int type) {
                Type = type;
            }


            /**
             * Coordinates are stored as strings, so Gson writes them as JSON strings. For example,
             * Point(1.5f, -2f) holds "1.5" and "-2.0".
             */
            public static class Point implements Serializable {
                private String PointX;
                private String PointY;

                public Point(float x, float y) {
                    PointX = String.valueOf(x);
                    PointY = String.valueOf(y);
                }

                public String getPointX() {
                    return PointX;
                }

                /**
                 * Parses PointX back to a float. Text that is not a number, such as one set
                 * through setPointX, prints a stack trace and yields 0f. A null PointX makes
                 * Float.parseFloat throw NullPointerException, which this catch does not handle.
                 */
                public float getPointXFloat() {
                    float res = 0f;
                    try {
                        res = Float.parseFloat(PointX);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    return res;
                }

                public String getPointY() {
                    return PointY;
                }

                /**
                 * Works like getPointXFloat but on PointY: "3.25" gives 3.25f, and "abc" gives 0f
                 * after the stack trace.
                 */
                public float getPointYFloat() {
                    float res = 0f;
                    try {
                        res = Float.parseFloat(PointY);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    return res;
                }

                public void setPointX(String pointX) {
                    PointX = pointX;
                }

                public void setPointY(String pointY) {
                    PointY = pointY;
                }
            }
        }

        /**
         * Room entry built only through setters; the ints default to 0 and roomName to null until
         * set.
         */
        public static class RoomInfo implements Serializable {
            private int cleanStatus;
            private int roomID;
            private String roomName;
            private int roomTypeId;

            public int getCleanStatus() {
                return cleanStatus;
            }

            public int getRoomID() {
                return roomID;
            }

            public String getRoomName() {
                return roomName;
            }

            public int getRoomTypeId() {
                return roomTypeId;
            }

            public void setCleanStatus(int cleanStatus) {
                this.cleanStatus = cleanStatus;
            }

            public void setRoomID(int roomID) {
                this.roomID = roomID;
            }

            public void setRoomName(String roomName) {
                this.roomName = roomName;
            }

            public void setRoomTypeId(int roomTypeId) {
                this.roomTypeId = roomTypeId;
            }
        }
    }


}
