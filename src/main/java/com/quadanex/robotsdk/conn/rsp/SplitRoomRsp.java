/*
 * Carries one split line for one room of one map, addressed to target IDs, as a BaseRsp that is
 * also Serializable. The flat SplitRoomData holds the line's two endpoints directly rather than in
 * a list, and toString gives the whole object as JSON via Gson, including whatever fields BaseRsp
 * declares.
 */
package com.quadanex.robotsdk.conn.rsp;

import com.google.gson.Gson;

import java.io.Serializable;

public class SplitRoomRsp extends BaseRsp implements Serializable {

    private String clientType;
    /**
     * Gson writes this as a JSON array of ints; a null array is omitted from toString's output.
     */
    private int[] targets;
    private SplitRoomData data;


    public SplitRoomRsp(String clientType, int[] targets, SplitRoomData data) {
        this.clientType = clientType;
        this.data = data;
        this.targets = targets;
    }

    public String getClientType() {
        return clientType;
    }

    public SplitRoomData getData() {
        return data;
    }

    public int[] getTargets() {
        return targets;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setData(SplitRoomData data) {
        this.data = data;
    }

    public void setTargets(int[] targets) {
        this.targets = targets;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * All seven values come in through the constructor, and the setters replace them one at a
     * time.
     */
    public static class SplitRoomData implements Serializable {
        private String control;
        private long mapId;
        private long roomId;
        private float startX;
        private float startY;
        private float endX;
        private float endY;

        public SplitRoomData(String control, long mapId, long roomId, float startX, float startY, float endX, float endY) {
            this.control = control;
            this.mapId = mapId;
            this.roomId = roomId;
            this.startX = startX;
            this.startY = startY;
            this.endX = endX;
            this.endY = endY;
        }

        /**
         * Named getController but reads the field control. Gson goes by the field name, so the
         * JSON key is "control", not "controller".
         */
        public String getController() {
            return control;
        }

        public float getEndX() {
            return endX;
        }

        public float getEndY() {
            return endY;
        }

        public long getMapId() {
            return mapId;
        }

        public long getRoomId() {
            return roomId;
        }

        public float getStartX() {
            return startX;
        }

        public float getStartY() {
            return startY;
        }

        /**
         * Writes the field control; because the JSON key follows the field rather than this
         * method's name, renaming the field changes the key.
         */
        public void setController(String control) {
            this.control = control;
        }

        public void setEndX(float endX) {
            this.endX = endX;
        }

        public void setEndY(float endY) {
            this.endY = endY;
        }

        public void setMapId(long mapId) {
            this.mapId = mapId;
        }

        public void setRoomId(long roomId) {
            this.roomId = roomId;
        }

        public void setStartX(float startX) {
            this.startX = startX;
        }

        public void setStartY(float startY) {
            this.startY = startY;
        }
    }
}
