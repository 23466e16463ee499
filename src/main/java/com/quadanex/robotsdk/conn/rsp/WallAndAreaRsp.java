/*
 * Builds the payload that sets virtual walls and areas on a robot. The outer object holds a client
 * type that defaults to "ROBOT", a list of integer targets, and a DataBean. The DataBean holds a
 * map id, a plan id, a control word that defaults to "set_virwall", a count, and a list of walls
 * or areas. Each wall or area has an ID, a Type, a Count and points with string coordinates.
 * toString turns the whole tree into JSON with Gson, which uses the field names as keys, so
 * renaming a field changes the output.
 */
package com.quadanex.robotsdk.conn.rsp;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class WallAndAreaRsp implements Serializable {

    private DataBean data;
    /**
     * This default lands in the JSON unless setClientType replaces it.
     */
    private String clientType = "ROBOT";
    private List<Integer> targets;

    public String getClientType() {
        return clientType;
    }

    public DataBean getData() {
        return data;
    }

    public List<Integer> getTargets() {
        return targets;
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
        // Gson writes each non-null field under its own name, for example "clientType":"ROBOT". By
        // default it leaves out null fields such as an unset targets list.
        return new Gson().toJson(this);
    }

    public static class DataBean implements Serializable {

        /**
         * The capitalised name becomes the JSON key "VirwallCount". It is set on its own and never
         * worked out from virwallList, so keep it in step with the list size.
         */
        private int VirwallCount;
        private int clean_plan_id;
        /**
         * getController and setController read and write this field, but Gson names the key after
         * the field, so it comes out as "control" and not "controller".
         */
        private String control = "set_virwall";
        private int map_head_id;
        private List<WallAndAreaListBean> virwallList;

        public int getClean_plan_id() {
            return clean_plan_id;
        }

        public String getController() {
            return control;
        }

        public int getMap_head_id() {
            return map_head_id;
        }

        public int getVirwallCount() {
            return VirwallCount;
        }

        public List<WallAndAreaListBean> getVirwallList() {
            return virwallList;
        }

        public void setClean_plan_id(int clean_plan_id) {
            this.clean_plan_id = clean_plan_id;
        }

        public void setController(String control) {
            this.control = control;
        }

        public void setMap_head_id(int map_head_id) {
            this.map_head_id = map_head_id;
        }

        public void setVirwallCount(int VirwallCount) {
            this.VirwallCount = VirwallCount;
        }

        public void setVirwallList(List<WallAndAreaListBean> virwallList) {
            this.virwallList = virwallList;
        }

        /**
         * A static nested class, so it can be created without an enclosing DataBean or
         * WallAndAreaRsp.
         */
        public static class WallAndAreaListBean implements Serializable {

            /**
             * Like VirwallCount, this count is independent of the PointList size and must be kept
             * matching by the caller.
             */
            private int Count;
            private int ID;
            private int Type;
            private List<PointListBean> PointList;

            public int getCount() {
                return Count;
            }

            public int getID() {
                return ID;
            }

            public List<PointListBean> getPointList() {
                return PointList;
            }

            public int getType() {
                return Type;
            }

            public void setCount(int Count) {
                this.Count = Count;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public void setPointList(List<PointListBean> PointList) {
                this.PointList = PointList;
            }

            public void setType(int Type) {
                this.Type = Type;
            }

            public static class PointListBean implements Serializable {

                /**
                 * Coordinates are kept as strings, so they are written as JSON strings, for
                 * example "PointX":"1.5", and not as numbers.
                 */
                private String PointX;
                private String PointY;

                public String getPointX() {
                    return PointX;
                }

                public String getPointY() {
                    return PointY;
                }

                public void setPointX(String PointX) {
                    this.PointX = PointX;
                }

                public void setPointY(String PointY) {
                    this.PointY = PointY;
                }
            }
        }
    }
}
