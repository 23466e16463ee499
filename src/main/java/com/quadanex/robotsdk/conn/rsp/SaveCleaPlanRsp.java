/*
 * Builds a clean-plan message on top of BaseRsp: a client type, an int array of targets and a
 * SetPlanData payload. SetPlanData names a map and a plan by long id and by name, and carries two
 * lists: MapRoomInfo entries for rooms and RobotAreaDataInfo entries, each area holding a route of
 * RobotRouteData x/y points. Each nested class is filled through its constructor and can be
 * changed later by setters. toString turns the whole tree into JSON with Gson, so renaming any
 * field changes the JSON keys.
 */
package com.quadanex.robotsdk.conn.rsp;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class SaveCleaPlanRsp extends BaseRsp implements Serializable {

    private String clientType;
    private SetPlanData data;
    private int[] targets;

    /**
     * The parameter order (clientType, targets, data) differs from the field declaration order, so
     * callers must follow the parameter order.
     */
    public SaveCleaPlanRsp(String clientType, int[] targets, SetPlanData data) {
        this.clientType = clientType;
        this.data = data;
        this.targets = targets;
    }

    public String getClientType() {
        return clientType;
    }

    public SetPlanData getData() {
        return data;
    }

    public int[] getTargets() {
        return targets;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setData(SetPlanData data) {
        this.data = data;
    }

    public void setTargets(int[] targets) {
        this.targets = targets;
    }

    @Override
    public String toString() {
        // Gson walks the nested objects. For example, a plan with one room and one area of two
        // points yields a data.roomInfo array with one object and a data.areaInfo[0].robotRoute
        // array with two {x, y} objects. Null fields are left out, because Gson skips nulls by
        // default.
        return new Gson().toJson(this);
    }

    public static class SetPlanData implements Serializable {
        private String control;
        /**
         * mapId and planid are long here, unlike the int ids in the room and area classes.
         */
        private long mapId;
        private long planid;
        private String planName;
        private String mapName;
        private List<MapRoomInfo> roomInfo;
        private List<RobotAreaDataInfo> areaInfo;

        /**
         * Takes all seven fields in declaration order and stores the two lists as given.
         */
        public SetPlanData(String control, long mapId, long planid, String planName, String mapName, List<MapRoomInfo> roomInfo, List<RobotAreaDataInfo> areaInfo) {
            this.control = control;
            this.mapId = mapId;
            this.planid = planid;
            this.planName = planName;
            this.mapName = mapName;
            this.roomInfo = roomInfo;
            this.areaInfo = areaInfo;
        }

        public List<RobotAreaDataInfo> getAreaInfo() {
            return areaInfo;
        }

        public String getControl() {
            return control;
        }

        public long getMapId() {
            return mapId;
        }

        public String getMapName() {
            return mapName;
        }

        public String getPlanName() {
            return planName;
        }

        /**
         * getPlanid keeps the field's lowercase spelling, while getMapId and getPlanName use camel
         * case.
         */
        public long getPlanid() {
            return planid;
        }

        public List<MapRoomInfo> getRoomInfo() {
            return roomInfo;
        }

        public void setAreaInfo(List<RobotAreaDataInfo> areaInfo) {
            this.areaInfo = areaInfo;
        }

        public void setControl(String control) {
            this.control = control;
        }

        public void setMapId(long mapId) {
            this.mapId = mapId;
        }

        public void setMapName(String mapName) {
            this.mapName = mapName;
        }

        public void setPlanName(String planName) {
            this.planName = planName;
        }

        public void setPlanid(long planid) {
            this.planid = planid;
        }

        public void setRoomInfo(List<MapRoomInfo> roomInfo) {
            this.roomInfo = roomInfo;
        }

        /**
         * One area of the plan: an id, a type number, a count and the ordered points of its route.
         */
        public static class RobotAreaDataInfo implements Serializable{

            private int id;
            private int type;
            /**
             * count is stored as given, and no code here ties it to the size of robotRoute.
             */
            private int count;
            private List<RobotRouteData> robotRoute;

            public RobotAreaDataInfo(int id, int type, int count, List<RobotRouteData> robotRoute) {
                this.id = id;
                this.type = type;
                this.count = count;
                this.robotRoute = robotRoute;
            }

            public int getCount() {
                return count;
            }

            public int getId() {
                return id;
            }

            public List<RobotRouteData> getRobotRoute() {
                return robotRoute;
            }

            public int getType() {
                return type;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setRobotRoute(List<RobotRouteData> robotRoute) {
                this.robotRoute = robotRoute;
            }

            public void setType(int type) {
                this.type = type;
            }

            /**
             * A single route point stored as two floats, which Gson writes as {"x":1.5,"y":2.0}.
             */
            public static class RobotRouteData implements Serializable{

                private float x;
                private float y;

                public RobotRouteData(float x, float y) {
                    this.x = x;
                    this.y = y;
                }

                public float getX() {
                    return x;
                }

                public float getY() {
                    return y;
                }

                public void setX(float x) {
                    this.x = x;
                }

                public void setY(float y) {
                    this.y = y;
                }
            }
        }

        /**
         * One room of the plan: its id, its name and a cleanStatus number, all set by the
         * constructor unless a setter changes them.
         */
        public static class MapRoomInfo implements Serializable{
            private int roomID;
            private String roomName;
            private int cleanStatus;

            public MapRoomInfo(int roomID, String roomName, int cleanStatus) {
                this.roomID = roomID;
                this.roomName = roomName;
                this.cleanStatus = cleanStatus;
            }

            public int getCleanStatus() {
                return cleanStatus;
            }

            public int getRoomID() {
                return roomID;
            }

            public String getRoomName() {
                return roomName;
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
        }
    }

}
